/*
 * Forwards the body to catchSummary; a null body becomes "null".
 */
package com.lanretia.isikotlin.operator.client

suspend fun ClientSummary.catchSummaryOf(summaryBody: String?) {
    catchSummary(summaryBody.toString())

}
