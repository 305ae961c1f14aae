/*
 * Reports one statistics entry through takeStatistics, tagged with the stored fromWhat label and
 * the current user and plan ids.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics

internal class PlanIdOpenHTTPOnResponseNotOkStatistics (
                      private val fromWhat: String

        ){
            operator fun invoke() {
                // The ids come from globals read when invoke runs, not when the object is built.
                takeStatistics(
                    what = fromWhat,
                    appUserId = globalUser.appUserId,
                    planId = globalLastPlanId.planId
                )
            }
        }
