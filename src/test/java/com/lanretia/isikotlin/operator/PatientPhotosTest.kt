/*
 * Tests the patient photo screens reached from an agenda card in HomeOperator, through HomeClient,
 * into HomePhotoUpload and its bottom-bar pages. Every photo goes through shoot, which plays the
 * camera app: it reads the output Uri from the capture intent, writes a small JPEG at that name,
 * answers RESULT_OK and turns down the crop. A successful send is checked both in the rows
 * StandIns.clinic stores for photos and in the FTP folders under StandIns.ftpRoot; a failed one is
 * forced by leaving folders where the files must go. FileProvider's static root cache is cleared
 * before and after each test, so Uris resolve against this test's files dir.
 */
package com.lanretia.isikotlin.operator

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.tools.photo_upload.AltreFoto
import com.lanretia.isikotlin.tools.photo_upload.CollaudoUpload
import com.lanretia.isikotlin.tools.photo_upload.HomePhotoUpload
import com.lanretia.isikotlin.tools.photo_upload.PhotoUpload
import com.lanretia.isikotlin.tools.photo_upload.RxPhotoUpload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standins.StandIns
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO

/** Job 4: the patient's photos of each kind, taken from HomeOperator › agenda › HomeClient › HomePhotoUpload, sent with foto_salva + FTP, or queued offline and sent at the next start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PatientPhotosTest {
    @Before
    fun setUp() {
        AppTest.setUp()
        // With the camera permission already granted, a photo button can start the capture intent
        // straight away.
        shadowOf(AppTest.app).grantPermissions(Manifest.permission.CAMERA)
        clearFileProviderRoots()
    }

    /** FileProvider keeps each authority's roots in a static cache: drop this test's files dir, and what an earlier test's left. */
    @After
    fun clearFileProviderRoots() {
        // sCache is a private static field, so it is reached by reflection and made accessible
        // before the map is cleared.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * Same start as the operator tests: saved login, then MainActivity, then the HomeOperator it
     * opens.
     */
    private fun start(): HomeOperator {
        AppTest.saveLogin("luca.bianchi", "Fisio2024", "operator", "12")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return AppTest.follow(HomeOperator::class.java)
    }

    /**
     * Waits for the two agenda cards, opens the patient's HomeClient, waits for its photo button
     * to exist, then follows into HomePhotoUpload.
     */
    private fun photoPage(): HomePhotoUpload {
        val home = start()
        val cards = home.findViewById<LinearLayout>(R.id.listAppointments)
        AppTest.idleUntil { cards.childCount == 2 }
        AppTest.views(cards).filterIsInstance<TextView>().first { it.text.contains("Mario Rossi") }.performClick()
        val client = AppTest.follow(HomeClient::class.java)
        AppTest.idleUntil { client.findViewById<View>(R.id.photoButton) != null }
        client.findViewById<View>(R.id.photoButton).performClick()
        return AppTest.follow(HomePhotoUpload::class.java)
    }

    /**
     * T is reified so filterIsInstance can pick the page's fragment type at run time.
     */
    private inline fun <reified T : Fragment> page(activity: FragmentActivity, item: Int): View {
        activity.findViewById<BottomNavigationView>(R.id.bottomPhotoUpload).selectedItemId = item
        var page: T? = null
        // Only a fragment whose view is shown counts, so a page that exists but is hidden is not
        // returned.
        AppTest.idleUntil { page = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view?.isShown == true }; page != null }
        return page!!.requireView()
    }

    /** The camera app: writes a picture where the app asked for it and answers OK; then the picture is sent uncropped. */
    private fun shoot(activity: Activity) {
        // The photo button must have started an image capture for a result; the test takes that
        // request and answers it itself.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val uri = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The picture is written under the external Pictures dir with the Uri's last path segment
        // as its name, where the app looks for it.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
        // A 64x48 RGB image written as JPEG, enough to be a real picture file.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // After the result the app offers a crop; clicking notCutPhoto sends the picture as taken.
        AppTest.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.notCutPhoto)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notCutPhoto).performClick()
    }

    /**
     * Returns the parent of the TextView whose text matches exactly, which is the card that takes
     * the click.
     */
    private fun card(page: View, text: String) = AppTest.views(page).filterIsInstance<TextView>().first { it.text.toString() == text }.parent as View

    @Test
    fun photosOfEachKindAreSentAndAnOfflineOneAtTheNextStart() {
        val today = SimpleDateFormat("ddMMyyyy").format(Date())
        // Four expected file names, one per kind, numbered 0002 to 0005 in upload order; sent[0]
        // is the visit photo and sent[3] the other-photos one.
        val sent = (2..5).map { "3-$today-IAPP000$it.jpg" }
        // The FTP folder outlives the run, so files of an earlier run today are deleted first, or
        // contains could pass on an old file.
        sent.forEach { File(StandIns.ftpRoot, "upload.clinic.example/foto/$it").delete() }
        val photos = photoPage()

        val visit = page<PhotoUpload>(photos, R.id.menu_visita)
        visit.findViewById<View>(R.id.firstButtonPhoto).performClick()
        shoot(photos)
        AppTest.idleUntil { StandIns.uploads("upload.clinic.example", "foto").contains(sent[0]) }
        // After the upload the card's label turns to uploaded_complete.
        AppTest.idleUntil { visit.findViewById<TextView>(R.id.textPhotoButton1).text == photos.getString(R.string.uploaded_complete) }

        val test = page<CollaudoUpload>(photos, R.id.menu_collaudo)
        test.findViewById<View>(R.id.firstButtonPhoto).performClick()
        shoot(photos)
        AppTest.idleUntil { StandIns.uploads("upload.clinic.example", "foto").contains(sent[1]) }

        val rx = page<RxPhotoUpload>(photos, R.id.menu_rx)
        // The rx card first asks for a date in a dialog; only after OK does the camera start, and
        // that date is stored as datarx.
        card(rx, "Piedi").performClick()
        val date = ShadowDialog.getLatestDialog()
        date.findViewById<EditText>(R.id.rxDateEditText).setText("2026-11-30")
        date.findViewById<View>(R.id.okDateRx).performClick()
        shoot(photos)
        AppTest.idleUntil { StandIns.uploads("upload.clinic.example", "foto").contains(sent[2]) }

        val other = page<AltreFoto>(photos, R.id.menu_altre_foto)
        card(other, "Profilo destro").performClick()
        shoot(photos)
        AppTest.idleUntil { StandIns.uploads("upload.clinic.example", "foto").contains(sent[3]) }
        // drop(1) leaves the four rows added here, in upload order; only the rx photo carries a
        // date.
        assertEquals(listOf("1" to null, "26" to null, "10" to "2026-11-30", "3" to null),
            StandIns.clinic.stored("photos").drop(1).map { it["tipofoto_id"] to it["datarx"] })

        // offline: the photo is kept in the pictures folder under its type and patient
        photos.findViewById<View>(R.id.toggleButton).performClick()
        val offline = AppTest.follow(HomePhotoUpload::class.java)
        page<PhotoUpload>(offline, R.id.menu_visita).findViewById<View>(R.id.secondButtonPhoto).performClick()
        shoot(offline)
        val pictures = offline.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // Offline, the file stays in the Pictures dir under a name that begins with its type and
        // patient fields.
        AppTest.idleUntil { pictures.list()!!.any { it.startsWith("2 - false - null - 5001 - ") } }
        // Still five rows: nothing reached the server while offline.
        assertEquals(5, StandIns.clinic.stored("photos").size)

        // the next start offers to send it
        val queued = "3-$today-IAPP0006.jpg"
        // The queued photo goes to another FTP host and folder, with the next number, 0006; an old
        // copy is deleted first.
        File(StandIns.ftpRoot, "ftp.photo-upload.example/3/$queued").delete()
        val home = start()
        var offer: View? = null
        // The offer to send queued photos is a dialog; the shown dialogs are polled until one
        // holds updatePhotoBackground.
        AppTest.idleUntil { offer = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.updatePhotoBackground) }; offer != null }
        offer!!.performClick()
        AppTest.idleUntil { home.findViewById<TextView>(R.id.progressText).text == home.getString(R.string.photo_uploaded_complete) }
        assertTrue(StandIns.uploads("ftp.photo-upload.example", "3").contains(queued))
        // Once sent, the queued file is gone from the Pictures dir, and the newest stored row has
        // the offline photo's type.
        assertTrue(pictures.list()!!.none { it.startsWith("2 - ") })
        assertEquals("2", StandIns.clinic.stored("photos").last()["tipofoto_id"])
    }

    @Test
    fun aPhotoOrItsSemaphoreTheServerDoesNotTakeIsShownAsNotSent() {
        // The name the first photo of this test will get.
        val name = "3-${SimpleDateFormat("ddMMyyyy").format(Date())}-IAPP0002.jpg"
        File(StandIns.ftpRoot, "upload.clinic.example/semafori/$name").delete()
        // a folder where the photo would go: the server refuses the upload; then one where the next photo's semaphore would go
        val taken = File(StandIns.ftpRoot, "upload.clinic.example/foto/$name").apply { delete(); mkdirs() }
        // A directory where the second photo's semaphore must go: that photo can be sent but its
        // semaphore is refused.
        val semaphoreTaken = File(StandIns.ftpRoot, "upload.clinic.example/semafori/${name.replace("0002", "0003")}").apply { delete(); mkdirs() }
        try {
            val photos = photoPage()
            val visit = page<PhotoUpload>(photos, R.id.menu_visita)
            visit.findViewById<View>(R.id.firstButtonPhoto).performClick()
            shoot(photos)
            // The first card must end on loading_error.
            AppTest.idleUntil { visit.findViewById<TextView>(R.id.textPhotoButton1).text == photos.getString(R.string.loading_error) }
            // the upload's thread has ended: the card still reads the error
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(photos.getString(R.string.loading_error), visit.findViewById<TextView>(R.id.textPhotoButton1).text)
            // A refused photo gets no semaphore on the server.
            assertTrue(StandIns.uploads("upload.clinic.example", "semafori").none { it == name })

            // The second photo goes up but its semaphore is refused, and its card must still read
            // as not sent.
            visit.findViewById<View>(R.id.secondButtonPhoto).performClick()
            shoot(photos)
            AppTest.idleUntil { visit.findViewById<TextView>(R.id.textPhotoButton2).text == photos.getString(R.string.loading_error) }
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(photos.getString(R.string.loading_error), visit.findViewById<TextView>(R.id.textPhotoButton2).text)
        } finally {
            // The directories are removed even when an assertion fails, so later runs can use
            // those names.
            taken.delete()
            semaphoreTaken.delete()
        }
    }
}
