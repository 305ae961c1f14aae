package com.lanretia.isikotlin.client.fisio

/**
 * Passes the captured flags unchanged to planIdOpenHTTP2 on the given fragment.
 */
internal class PlanIdOpenHTTPOnFailureRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
        operator fun invoke() {
            fragment.planIdOpenHTTP2(
                fromStatistics = fromStatistics,
                fromWhat = fromWhat
            )
        }
    }
