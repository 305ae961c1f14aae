/*
 * Drives the corset-ordering screens end to end under Robolectric, clicking views and following
 * the activities each click starts. Each test resets the app with AppTest.setUp, clears the global
 * brace and measure lists, and logs in as a free user. It then walks OrderCorset, the measurement
 * explanation popup and CorsetMeasurementsPage in that order. The global lists outlive any one
 * screen, so clearing them before a load is what gives the idleUntil waits on them meaning.
 * Results are checked in three places: what the screens show, the files received in the brace
 * portal folder, and the rows the records host stored.
 */
package com.lanretia.isikotlin.free

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.AppTest.follow
import com.lanretia.isikotlin.AppTest.idleUntil
import com.lanretia.isikotlin.AppTest.views
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalBraces
import com.lanretia.isikotlin.classes.globalBracesMeasures
import com.lanretia.isikotlin.classes.globalCorsetMeasurements
import com.lanretia.isikotlin.register
import com.lanretia.isikotlin.tools.orderCorset.CorsetMeasurementsPage
import com.lanretia.isikotlin.tools.orderCorset.OrderCorset
import com.lanretia.isikotlin.tools.orderCorset.PopUpCorsetMeasurementsExplanation
import com.lanretia.isikotlin.tools.orderCorset.measuresList
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standins.StandIns

/** Ordering a corset (records host, brace portal FTP): new order with measures and a photo, then its review; a newly registered user's order. */
@RunWith(RobolectricTestRunner::class)
class OrderCorsetTest {

    /**
     * Collects every EditText below the measurement container, in the order views() walks them,
     * and picks one by index; the tests use index 0 for the brace's name and 1 and 2 for the first
     * two measures.
     */
    private fun CorsetMeasurementsPage.field(index: Int) =
        views(findViewById(R.id.parentCorestMeasurements)).filterIsInstance<EditText>()[index]

    /** From the free user's page to a new brace's measurements, past the explanation. */
    private fun newBracePage(free: FreePage): CorsetMeasurementsPage {
        free.findViewById<android.view.View>(R.id.orderCorset).performClick()
        follow(OrderCorset::class.java).findViewById<Button>(R.id.newCorsetButton).performClick()
        val explanation = follow(PopUpCorsetMeasurementsExplanation::class.java)
        // The popup fills its text after it starts, so the wait keeps OK from being pressed on a
        // popup that has not loaded yet.
        idleUntil { explanation.findViewById<TextView>(R.id.explanationText).text.isNotEmpty() }
        explanation.findViewById<Button>(R.id.explanationOk).performClick()
        return follow(CorsetMeasurementsPage::class.java)
    }

    @Test fun newOrderWithMeasuresAndPhotoThenReview() {
        AppTest.setUp()
        // These lists are process-wide, so leftovers from a previous test would make the
        // globalBraces wait below pass at once.
        globalBraces.clear(); globalCorsetMeasurements.clear(); globalBracesMeasures.clear(); measuresList.clear()
        val free = AppTest.startLoggedIn("giulia.neri@example.org", "Libera.2024", "free", "9001", FreePage::class.java)
        free.findViewById<android.view.View>(R.id.orderCorset).performClick()
        val order = follow(OrderCorset::class.java)
        // The brace list arrives asynchronously; the seed gives Giulia exactly one brace.
        idleUntil { globalBraces.isNotEmpty() }
        assertEquals(listOf("Lyon - Verdi"), globalBraces.map { it.braceName })
        order.findViewById<Button>(R.id.newCorsetButton).performClick()
        val explanation = follow(PopUpCorsetMeasurementsExplanation::class.java)
        idleUntil { explanation.findViewById<TextView>(R.id.explanationText).text.isNotEmpty() }
        assertEquals("Misurare sotto le ascelle", explanation.findViewById<TextView>(R.id.explanationText).text.toString())
        // and the first measure's picture, from the media host (Picasso hands it on after its batch delay, on the clock)
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); explanation.findViewById<ImageView>(R.id.explanationImagePopUp).drawable != null }
        explanation.findViewById<Button>(R.id.explanationOk).performClick()
        val page = follow(CorsetMeasurementsPage::class.java)
        // Field 0 holds the brace's name; the save and the photo file are both tied to the order
        // this creates.
        page.field(0).setText("Cheneau - Neri")
        // the photo, taken with the camera into the file the page names
        views(page.findViewById(R.id.parentCorestMeasurements)).filterIsInstance<Button>().first { it.text == "Upload" }.performClick()
        // Picking the shoot option starts the camera for a result; Robolectric records that intent
        // instead of launching anything.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.shootPhotoButton).performClick()
        val camera = shadowOf(page).nextStartedActivityForResult
        // the file the page named for the camera: <worker id>_<measure id>_<day>.jpg under Pictures/LANRETIA (Giulia's worker id: 401)
        val day = java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date())
        // Writes a non-empty file at the exact path the page chose, since the result below carries
        // no data; ByteArray(4000) { it.toByte() } wraps past 127, so index 128 becomes -128 and
        // 256 becomes 0.
        File("${page.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)}/LANRETIA/000401_3_$day.jpg").writeBytes(ByteArray(4000) { it.toByte() })
        // RESULT_OK with null data, so the page can only find the photo through the path it named
        // itself.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // once the photo is on the brace portal, in her folder, the page reopens on the order it was saved under
        val reloaded = follow(CorsetMeasurementsPage::class.java)
        // The upload lands in a folder named by the padded worker id, 000401, on the portal host.
        assertEquals(listOf("000401_3_$day.jpg"), StandIns.uploads("www.brace-portal.example", "000401"))
        reloaded.field(1).setText("80")
        reloaded.field(2).setText("70")
        // Saving opens a dialog that lists the saved measures once the host answers.
        reloaded.findViewById<TextView>(R.id.saveMeasurements).performClick()
        val saved = ShadowAlertDialog.getLatestAlertDialog().findViewById<LinearLayout>(R.id.savedBracesMeasures)
        // Counting exactly two matches waits until both "80" and "70" are shown, not just one of
        // them.
        idleUntil { views(saved).filterIsInstance<TextView>().count { it.text.toString() in listOf("80", "70") } == 2 }

        // review: the new order is listed and opens with its measures filled in
        globalBraces.clear(); globalBracesMeasures.clear(); globalCorsetMeasurements.clear(); measuresList.clear()
        free.findViewById<android.view.View>(R.id.orderCorset).performClick()
        val again = follow(OrderCorset::class.java)
        idleUntil { globalBraces.any { it.braceName == "Cheneau - Neri" } }
        again.findViewById<Button>(R.id.reviewCorsetButton).performClick()
        val list = ShadowAlertDialog.getLatestAlertDialog().findViewById<LinearLayout>(R.id.bracesList)
        (views(list).filterIsInstance<TextView>().first { it.text == "Cheneau - Neri" }.parent.parent as LinearLayout).performClick()
        val reviewExplanation = follow(PopUpCorsetMeasurementsExplanation::class.java)
        // Opening an existing order loads its measurements into globalCorsetMeasurements; pressing
        // OK before that would show empty fields.
        idleUntil { globalCorsetMeasurements.isNotEmpty() }
        reviewExplanation.findViewById<Button>(R.id.explanationOk).performClick()
        val review = follow(CorsetMeasurementsPage::class.java)
        // The review page prefills the fields from the saved order, so the values typed before
        // saving come back unchanged.
        assertEquals(listOf("80", "70"), listOf(review.field(1).text.toString(), review.field(2).text.toString()))
    }

    @Test fun aNewFreeUsersBraceIsNamedByTheirOwnWorkerId() {
        AppTest.setUp()
        globalBraces.clear(); globalCorsetMeasurements.clear(); globalBracesMeasures.clear(); measuresList.clear()
        // register creates the account on the records host, which hands it the next worker id,
        // before the login.
        register("anna.bruni@example.org")
        val free = AppTest.startLoggedIn("anna.bruni@example.org", "Scelta 1!", "free", "9002", FreePage::class.java)
        val page = newBracePage(free)
        page.field(0).setText("Boston - Bruni")
        page.field(1).setText("80")
        page.findViewById<TextView>(R.id.saveMeasurements).performClick()
        // The save is asynchronous, so the test polls the stored braces rows until the new name
        // shows up.
        idleUntil { StandIns.clinic.stored("braces").any { it["brace_name"] == "Boston - Bruni" } }
        // her first brace, under the worker id the records host gave her (the next after Giulia's 401)
        assertEquals("000402_000001", StandIns.clinic.stored("braces").single { it["brace_name"] == "Boston - Bruni" }["appfpsbrace_id"])
    }

    @Test fun aCancelledCameraLeavesThePageFree() {
        AppTest.setUp()
        globalBraces.clear(); globalCorsetMeasurements.clear(); globalBracesMeasures.clear(); measuresList.clear()
        val free = AppTest.startLoggedIn("giulia.neri@example.org", "Libera.2024", "free", "9001", FreePage::class.java)
        val page = newBracePage(free)
        page.field(0).setText("Cheneau - Neri")
        views(page.findViewById(R.id.parentCorestMeasurements)).filterIsInstance<Button>().first { it.text == "Upload" }.performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.shootPhotoButton).performClick()
        // A cancelled camera result reaches the page with no file written for it.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // Running the main looper dry lets any dialog the page opens or closes in reaction settle
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // firstOrNull gives null only when no recorded dialog is still showing, so any leftover
        // open dialog fails the test.
        assertEquals(null, ShadowDialog.getShownDialogs().firstOrNull { it.isShowing })
    }
}
