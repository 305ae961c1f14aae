package com.lanretia.isikotlin.client.fisio

import android.view.View
import android.widget.TextView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.globalExercises
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A guided session steps through the plan's exercises; an exercise without a video id offers no video. */
@RunWith(RobolectricTestRunner::class)
class ExercisesGuidedTest {
    private fun exercise(id: String, text: String) = Exercises(id, "1", text, "null", "10", "3", "30", "", "", "", "7", "", 5, 20,
        "null", "", "null", "", "", "", "")

    @Test
    fun stepsThroughThePlan() {
        globalExercises.clear()
        globalExercises.add(exercise("1", "Bridge"))
        globalExercises.add(exercise("2", "Plank"))
        val activity = Robolectric.buildActivity(ExercisesGuided::class.java).setup().get()
        val description = activity.findViewById<TextView>(R.id.exerciseDescription)
        assertEquals("Bridge", description.text.toString())
        activity.findViewById<View>(R.id.nextExercise).performClick()
        assertEquals("Plank", description.text.toString())
        activity.findViewById<View>(R.id.backExercise).performClick()
        assertEquals("Bridge", description.text.toString())
        // the video lookup runs on a worker and ends on the main thread
        for (i in 0 until 50) { Thread.sleep(20); ShadowLooper.idleMainLooper(); if (!activity.lookVideoExercise.isEnabled) break }
        assertFalse(activity.lookVideoExercise.isEnabled)
    }
}
