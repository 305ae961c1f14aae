/*
 * Holds one shared planId and numExercises pair, both kept as strings.
 */
package com.lanretia.isikotlin.classes

class LastPlanId (
    var planId: String,
    var numExercises: String,
)

var globalLastPlanId = LastPlanId("","")
