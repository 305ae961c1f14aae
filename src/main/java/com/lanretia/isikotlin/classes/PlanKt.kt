package com.lanretia.isikotlin.classes

/*
    it contains the list of plans of the user
 */
var plans: MutableList<Plan> = mutableListOf()

var currentPlan: Plan? = null

/**
 * Nullable and separate from currentPlan, so a cloned copy kept here is unaffected by later edits.
 */
var oldPlanParameters: Plan? = null
