package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanretia.isikotlin.classes.globalLastPlanId

internal class PlanIdOpenHTTPOnResponseCreatePage (
        private val fragment: FisioFragment

    ){
        /**
         * Suspends until both main-thread steps return, so the caller resumes only after
         * createPage has run.
         */
        suspend operator fun invoke() {
            // Saving the plan id and rebuilding the page touch the UI, so switch to the main thread
            withContext(Dispatchers.Main) {
                // Both steps run in one Main block, and the plan id is saved before createPage
                // runs.
                fragment.saveLastPlanId(planId = globalLastPlanId.planId)
                fragment.createPage()
            }
        }
    }
