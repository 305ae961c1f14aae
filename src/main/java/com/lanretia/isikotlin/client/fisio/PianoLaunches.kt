/*
 * Starts two coroutines in the caller's scope with no ordering between them: one sends the action
 * event, the other sends statistics for the stored plan id or, without one, passes the same event
 * name to the fragment's planIdOpenHTTP.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.actionFree
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Records the plan view; the plan id is fetched first when it is missing. */
internal fun CoroutineScope.launchPianoTasks(fragment: FisioFragment) {
    launch {
        actionFree("piano_visualizza")
    }

    launch {
        // Both an empty id and the literal text "null" count as missing.
        if(globalLastPlanId.planId != "" && globalLastPlanId.planId != "null") {
            takeStatistics("piano_visualizza", globalUser.appUserId, globalLastPlanId.planId)
        } else {
            fragment.planIdOpenHTTP(true, "piano_visualizza")
        }
    }
}
