/*
 * Handles a failed privacy update by calling error on the main dispatcher.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.setPrivacyOnFailure() {
    withContext(Dispatchers.Main) {
        error()
    }
}
