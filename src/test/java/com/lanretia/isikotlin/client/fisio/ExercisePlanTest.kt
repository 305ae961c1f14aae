package com.lanretia.isikotlin.client.fisio

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.squareup.picasso.Picasso
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standins.StandIns

/** The exercise plan opened from the tab reads the plan's exercises from the clinic stand-in and shows the self-correction first. */
@RunWith(RobolectricTestRunner::class)
class ExercisePlanTest {
    @Test
    fun showsThePlanWithSelfCorrection() {
        StandIns.start()
        try {
            Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
            // already set by an earlier test in this JVM
        }
        StandIns.reset()
        globalUser = User("101", "7", "null", "Mario", "Rossi", "b81e44c0-patient-public", "3f9c2a7d-patient-private",
            "5001", "null", "null", "null", "Paziente", "P", "0", "1", "2", "0")
        globalLastPlanId.planId = "802"
        globalExercises.clear()
        variableExercises.noExercisesBoolean = false
        variableExercises.privacy = true
        // as the self-correction reply (autocorrezione) is stored at login
        variableSelfCorrection.noSelfCorrectionBoolean = false
        globalSelfCorrection = SelfCorrection("Allungarsi verso l'alto", "1", "https://vimeo.com/76979880")
        val activity = Robolectric.buildActivity(StartExercisePlan::class.java).setup().get()
        val parent = activity.findViewById<LinearLayout>(R.id.parentLayoutExercises)
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            if (parent.findViewById<View?>(2) != null) break
            Thread.sleep(50)
        }
        assertEquals(listOf("802", "802", "802"), globalExercises.map { it.planId })
        val self = parent.findViewById<LinearLayout>(100)
        val texts = (0 until self.childCount).map { self.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(true, texts.contains("Allungarsi verso l'alto"))
        val page = (0 until self.childCount).map { self.getChildAt(it) }.filterIsInstance<WebView>().single()
        assertEquals("https://portal.example/login/autocorrezione_immagine/?id=802", shadowOf(page).lastLoadedUrl)
        val first = parent.findViewById<LinearLayout>(0)
        assertEquals(true, (0 until first.childCount).map { first.getChildAt(it) }.filterIsInstance<TextView>()
            .any { it.text.contains("Autocorrezione in piedi") })
    }
}
