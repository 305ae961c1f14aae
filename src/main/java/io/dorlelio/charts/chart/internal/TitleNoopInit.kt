package io.dorlelio.charts.chart.internal

/**
 * No-op initialization for a Title
 */
internal object TitleNoopInit : ((TitleImpl) -> Unit) {
    /**
     * A shared singleton whose invoke leaves the title exactly as constructed.
     */
    override fun invoke(title: TitleImpl) {
        // noop
    }
}
