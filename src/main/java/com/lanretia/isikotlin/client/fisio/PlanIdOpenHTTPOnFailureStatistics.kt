/*
 * Sends one statistics entry through takeStatistics, labelled with the fromWhat given at
 * construction and paired with the app user id and last plan id.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics

internal class PlanIdOpenHTTPOnFailureStatistics (
                        private val fromWhat: String

        ){
            operator fun invoke() {
                // The globals are read on each call, so later changes show up.
                takeStatistics(
                    what = fromWhat,
                    appUserId = globalUser.appUserId,
                    planId = globalLastPlanId.planId
                )
            }
        }
