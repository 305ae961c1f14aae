/*
 * Reports statistics for fromWhat with the current user id and the shared plan id, which may have
 * been cleared.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.takeStatistics
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser

fun takeStatisticsForFailure(fromWhat: String) =
    takeStatistics(fromWhat, globalUser.appUserId, globalLastPlanId.planId)
