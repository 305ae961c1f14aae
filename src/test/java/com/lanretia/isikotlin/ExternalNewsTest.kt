/*
 * Hosts the ExternalNews fragment in a plain AppCompatActivity and waits for the news answer to
 * appear as text. globalNews is cleared first so the fragment has to fetch the news again instead
 * of reusing what an earlier test loaded. Tapping the single card must start WebViewLanretia with
 * the news link in its url extra.
 */
package com.lanretia.isikotlin

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.homepage.external_news.ExternalNews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The public news (leggi_news, free=false, in the device language) as cards; a card opens its link in WebViewLanretia. */
@RunWith(RobolectricTestRunner::class)
class ExternalNewsTest {
    @Test
    fun publicNewsOpenInTheWebView() {
        AppTest.setUp()
        globalNews.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's theme is applied so the fragment's Material views can inflate.
        activity.setTheme(R.style.Theme_IsiKotlin)
        // as MainActivity.createPage measures them
        deviceWidth = activity.resources.displayMetrics.widthPixels
        deviceHeight = activity.resources.displayMetrics.heightPixels
        // commitNow attaches the fragment at once, so its request is already running when the wait
        // starts.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ExternalNews()).commitNow()
        val root = activity.window.decorView
        AppTest.idleUntil { "New opening hours" in AppTest.texts(root) }
        assertTrue(AppTest.texts(root).containsAll(listOf("New opening hours", "From Monday the Milan office opens at 8:00.")))
        // single fails if the answer produced more or fewer than one card.
        val card = AppTest.views(root).filterIsInstance<MaterialCardView>().single()
        card.performClick()
        // Under Robolectric the click only records the start request; the activity is not
        // launched, so its intent is read from the shadow.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewLanretia::class.java.name, web.component?.className)
        assertEquals("https://institute.example/news/hours", web.getStringExtra("url"))
    }
}
