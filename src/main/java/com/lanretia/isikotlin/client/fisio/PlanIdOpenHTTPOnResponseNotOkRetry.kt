package com.lanretia.isikotlin.client.fisio

/**
 * The body is identical to the failure and parse-error retry classes; only the class differs.
 */
internal class PlanIdOpenHTTPOnResponseNotOkRetry (
            private val fragment: FisioFragment,
            private val fromStatistics: Boolean,
            private val fromWhat: String

        ){
            /**
             * Each invocation triggers planIdOpenHTTPRetrying again with the flags fixed at construction
             * time.
             */
            operator fun invoke() {
                fragment.planIdOpenHTTPRetrying(
                    fromStatistics = fromStatistics,
                    fromWhat = fromWhat
                )
            }
        }
