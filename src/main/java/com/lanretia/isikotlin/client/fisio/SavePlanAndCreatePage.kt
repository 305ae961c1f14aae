package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalLastPlanId

// Stores the plan id that was found and builds the page
fun savePlanAndCreatePage(fragment: FisioFragment) {
    // Uses the id the plan callback stored globally, so that callback must have set it first.
    fragment.saveLastPlanId(globalLastPlanId.planId)
    fragment.createPage()
}
