package com.lanretia.isikotlin.client.fisio

/**
 * This matches the failure and not-Ok retry classes line for line. Nothing about the parse error
 * is passed on.
 */
internal class PlanIdOpenHTTPOnResponseParseErrorRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
        /**
         * Delegates to planIdOpenHTTPRetrying with the flags captured at construction, nothing else
         * changed.
         */
        operator fun invoke() {
            fragment.planIdOpenHTTPRetrying(
                fromStatistics = fromStatistics,
                fromWhat = fromWhat
            )
        }
    }
