package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.type.TypeReference
import com.lanretia.isikotlin.classes.Plan

/**
 * This subclass fixes Plan as the generic type, so Jackson can see it at runtime.
 */
class PlanTypeReference : TypeReference<Plan>() {
    // Non c'è bisogno di implementare nulla qui, basta specificare il tipo
}
