package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics

/**
 * This is identical in body to the other statistics callbacks. No error detail is included in the
 * report.
 */
internal class PlanIdOpenHTTPOnResponseParseErrorStatistics (
                        private val fromWhat: String

        ){
            /**
             * fromWhat is sent as what; user and plan id come from globals read at
             * invocation time.
             */
            operator fun invoke() {
                takeStatistics(
                    what = fromWhat,
                    appUserId = globalUser.appUserId,
                    planId = globalLastPlanId.planId
                )
            }
        }
