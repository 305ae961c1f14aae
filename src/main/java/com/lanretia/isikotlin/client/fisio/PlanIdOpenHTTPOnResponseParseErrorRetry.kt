package com.lanretia.isikotlin.client.fisio

internal class PlanIdOpenHTTPOnResponseParseErrorRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
        /**
         * Delegates to planIdOpenHTTP2 with the flags captured at construction, nothing else
         * changed.
         */
        operator fun invoke() {
            fragment.planIdOpenHTTP2(
                fromStatistics = fromStatistics,
                fromWhat = fromWhat
            )
        }
    }
