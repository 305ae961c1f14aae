package com.lanretia.isikotlin.free

import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.elements.WebViewLanretia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The free user's news (leggi_news with free=true, records host): the list, and a news opened in the app's web view. */
@RunWith(RobolectricTestRunner::class)
class NewsFreeTest {

    @Test fun freeNewsAreListedAndOneOpens() {
        AppTest.setUp()
        // globalNews is shared across the process, so it is cleared to make the list hold only
        // what this login loads.
        globalNews.clear()
        val page = AppTest.startLoggedIn("giulia.neri@example.org", "Libera.2024", "free", "9001", FreePage::class.java)
        page.findViewById<android.view.View>(R.id.freeNews).performClick()
        val news = AppTest.follow(NewsFree::class.java)
        val list = news.findViewById<LinearLayout>(R.id.parentNews)
        // The news arrive in the background, so the test waits for the first card before reading
        // the list.
        AppTest.idleUntil { list.childCount > 0 }
        // only the news marked free, in the device's language
        assertEquals(listOf("Online training course", "Enrolment is open for the scoliosis course.", news.getString(R.string.continue_reading)),
            AppTest.texts(list))
        (list.getChildAt(0) as MaterialCardView).performClick()
        // Tapping the first card opens WebViewLanretia with that news' link in the "url" extra.
        val web = AppTest.follow(WebViewLanretia::class.java)
        assertEquals("https://institute.example/training", web.intent.getStringExtra("url"))
    }
}
