package io.dorlelio.charts.chart.internal

/**
 * a noop-initialisation function for the [Cursor]
 */
internal object CursorNoopInit : ((CursorImpl<*>) -> Unit) {
    /**
     * A shared singleton whose invoke leaves the cursor exactly as constructed.
     */
    override fun invoke(cursor: CursorImpl<*>) {
        // noop
    }
}
