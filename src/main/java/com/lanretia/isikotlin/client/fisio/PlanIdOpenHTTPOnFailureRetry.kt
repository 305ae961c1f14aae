package com.lanretia.isikotlin.client.fisio

/**
 * Passes the captured flags unchanged to planIdOpenHTTPRetrying on the given fragment.
 */
internal class PlanIdOpenHTTPOnFailureRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
        operator fun invoke() {
            // The flags were fixed at construction, so every retry passes the same fromStatistics
            // and fromWhat.
            fragment.planIdOpenHTTPRetrying(
                fromStatistics = fromStatistics,
                fromWhat = fromWhat
            )
        }
    }
