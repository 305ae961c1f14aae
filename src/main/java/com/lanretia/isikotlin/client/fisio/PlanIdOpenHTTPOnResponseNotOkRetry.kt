package com.lanretia.isikotlin.client.fisio

internal class PlanIdOpenHTTPOnResponseNotOkRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
            /**
             * Each invocation triggers planIdOpenHTTP2 again with the flags fixed at construction
             * time.
             */
            operator fun invoke() {
                fragment.planIdOpenHTTP2(
                    fromStatistics = fromStatistics,
                    fromWhat = fromWhat
                )
            }
        }
