package com.lanretia.isikotlin.client.fisio

/** Hides the donut chart and shows the no-exercises state. */
internal suspend fun FisioFragment.showEmptyPhysioHistory() {
    // Zero alpha hides the chart but keeps its space; a null layout skips this.
    donutLayout?.alpha = 0.0f
    println("VUOTO")

    noExercises()
}
