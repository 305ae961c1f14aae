/*
 * Wraps a single takeStatistics call with a fixed label, so it can be passed around and run later.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics

internal class PlanIdOpenHTTPOnResponseStatistics (
                    private val fromWhat: String

    ){
        operator fun invoke() {
            // The ids are read from globals at call time.
            takeStatistics(
                what = fromWhat,
                appUserId = globalUser.appUserId,
                planId = globalLastPlanId.planId
            )
        }
    }
