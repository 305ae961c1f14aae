/*
 * Tests the patient's physiotherapy tab and the screens it opens: the plan, the guided session,
 * the history, the video player, the gallery and the camera recorder. Before each test, openTab
 * resets shared state, logs a patient in through patientHome, opens the tab and waits until the
 * week's percentage is drawn and nothing is loading. The tests tap views, take over started
 * activities with AppTest.follow, and check the results on screen or in the rows StandIns.clinic
 * has stored. globalExercises and waitLoading are shared top-level state, so each test depends on
 * openTab setting them first.
 */
package com.lanretia.isikotlin.client.fisio

import android.Manifest
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.CancellationSignal
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Range
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.AppTest.texts
import com.lanretia.isikotlin.AppTest.views
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.client.patientHome
import com.lanretia.isikotlin.client.tab
import com.lanretia.isikotlin.client.video.CameraX
import com.lanretia.isikotlin.client.video.GalleryVideo
import com.lanretia.isikotlin.client.video.LanretiaVideoView
import com.lanretia.isikotlin.client.video.SaveVideo
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.waitLoading
import java.io.ByteArrayInputStream
import java.io.File
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.StreamConfigurationMapBuilder
import standins.StandIns

/** The patient's physiotherapy tab in Home and what it opens, against the clinic stand-in (seed plan 802: 3 exercises, 6 × 25 minutes a week). */
@RunWith(RobolectricTestRunner::class)
class FisioTest {
    /**
     * The physiotherapy fragment's root view, set in openTab; the helpers below look ids up under
     * it.
     */
    private lateinit var tab: View

    @Before
    fun openTab() {
        AppTest.setUp()
        // as a new start finds them: nothing loaded, nothing loading
        globalExercises.clear()
        waitLoading = false
        val home = patientHome()
        tab = home.tab(R.id.menu_fisioterapy, FisioFragment::class.java).requireView()
        // The week text ends in % once progress has been worked out, and waitLoading false means
        // no request is pending.
        AppTest.idleUntil { text(R.id.centerTextWeek).endsWith("%") && !waitLoading }
    }

    /**
     * A missing view gives the string "null", because toString is called on a null text.
     */
    private fun text(id: Int) = tab.findViewById<TextView?>(id)?.text.toString()

    private fun tap(id: Int) {
        val view = tab.findViewById<View>(id)
        // Sends DOWN then UP at the view's corner, so touch listeners that read raw events fire;
        // performClick would bypass them.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0))
    }

    /**
     * The most recent alert dialog; each call returns whichever dialog opened last.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    private fun plan(): LinearLayout {
        tap(R.id.planExercises)
        // Opens the plan from the tab and takes over the StartExercisePlan activity the app
        // starts.
        val parent = AppTest.follow(StartExercisePlan::class.java).findViewById<LinearLayout>(R.id.parentLayoutExercises)
        // the self-correction's card and the three exercises', each with its buttons
        AppTest.idleUntil { views(parent).count { it is Button && it.text == "RECORD VIDEO" } == 4 && !waitLoading }
        return parent
    }

    @Test
    fun showsTodayAndWeekMinutes() {
        // The plan id loaded in openTab.
        assertEquals("802", globalExercises[0].planId)
        // seed: 25 minutes two days ago, 20 yesterday, none today; the week starts on Monday
        val weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 // Monday 0
        // Seed days count only if they fall in this week: on Wednesday (2) both count, 45 minutes;
        // on Tuesday only yesterday's 20; on Monday neither.
        val week = (if (weekday >= 2) 25 else 0) + (if (weekday >= 1) 20 else 0)
        assertEquals("0%", text(R.id.centerTextToday))
        // The weekly goal is 6 × 25 = 150 minutes, so 45 minutes shows as 30%.
        assertEquals("${Math.round(week * 100f / 150)}%", text(R.id.centerTextWeek))
    }

    @Test
    fun logsMinutesByHandButNotEmptyOnes() {
        tap(R.id.insertByHand)
        // OK is tapped without picking a day; the 120% check below shows the minutes land on
        // today.
        dialog().findViewById<View>(R.id.popUpCalendarOk).performClick()
        val form = dialog().findViewById<android.view.ViewGroup>(R.id.insertMinutesLayout)
        // empty minutes: nothing is sent (no progress shown), the dialog stays
        val children = form.childCount
        dialog().findViewById<View>(R.id.insertRecord).performClick()
        assertEquals(true, dialog().isShowing)
        assertEquals(children, form.childCount)
        dialog().findViewById<EditText>(R.id.insertMinutes).setText("30")
        dialog().findViewById<View>(R.id.insertRecord).performClick()
        AppTest.idleUntil { dialog().findViewById<View?>(R.id.insertThanks) != null }
        dialog().findViewById<View>(R.id.insertThanks).performClick()
        // 30 of the plan's 25 daily minutes
        AppTest.idleUntil { text(R.id.centerTextToday) == "120%" }
    }

    @Test
    fun minutesByHandOnADayOneToNineCountInThatWeek() {
        // the 1st of the month, three or more days back (before the seed's days): the calendar sends it unpadded, e.g. "2026-12-1"
        val day = LocalDate.now().minusDays(3).withDayOfMonth(1)
        tap(R.id.insertByHand)
        AppTest.pickDay(dialog().findViewById(R.id.popUpCalendar), day)
        dialog().findViewById<View>(R.id.popUpCalendarOk).performClick()
        dialog().findViewById<EditText>(R.id.insertMinutes).setText("30")
        dialog().findViewById<View>(R.id.insertRecord).performClick()
        AppTest.idleUntil { dialog().findViewById<View?>(R.id.insertThanks) != null }
        dialog().findViewById<View>(R.id.insertThanks).performClick()
        // the reload: the seed's two days and this one
        AppTest.idleUntil { globalPhysioHistory.size == 3 && !waitLoading }
        tap(R.id.storicExercises)
        val record = AppTest.follow(FisioRecord::class.java)
        // The history opens on the current week and each back tap moves one week earlier, so it is
        // tapped once per week between the picked day's Monday and this week's.
        repeat(ChronoUnit.WEEKS.between(day.with(DayOfWeek.MONDAY), LocalDate.now().with(DayOfWeek.MONDAY)).toInt()) {
            record.findViewById<View>(R.id.backRecordFisio).performClick()
        }
        // The card starts with the date in dd/MM/yyyy and the minutes followed by a space, so 30
        // does not match 300.
        val card = "${day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))}: 30 "
        assertTrue(texts(record.findViewById(R.id.parentDayCard)).any { it.startsWith(card) })
    }

    @Test
    fun thePlanShowsTheSelfCorrectionFirstThenTheExercises() {
        val parent = plan()
        // Opening the plan leaves three exercises in globalExercises, all of plan 802.
        assertEquals(listOf("802", "802", "802"), globalExercises.map { it.planId })
        // On the plan page the self-correction's card has view id 100 and the first exercise's
        // card has id 0.
        val self = parent.findViewById<LinearLayout>(100)
        assertTrue(texts(self).any { it.startsWith("Allungarsi verso l'alto") })
        val page = views(self).filterIsInstance<WebView>().single()
        // The self-correction image page's url carries the plan id.
        assertEquals("https://portal.example/login/autocorrezione_immagine/?id=802", shadowOf(page).lastLoadedUrl)
        assertTrue(texts(parent.findViewById(0)).any { it.contains("Autocorrezione in piedi") })
    }

    @Test
    fun thePrivacyPopUpShowsTheNoticeAndSendsTheConsentTheVideoButtonsFollow() {
        // Set before the plan opens, so all four cards show Privacy denied in place of their video
        // buttons.
        variableExercises.privacy = false // a patient who has not consented yet
        tap(R.id.planExercises)
        val page = AppTest.follow(StartExercisePlan::class.java)
        val parent = page.findViewById<LinearLayout>(R.id.parentLayoutExercises)
        val button = page.findViewById<TextView>(R.id.privacyButton)
        AppTest.idleUntil { texts(parent).count { it == "Privacy denied" } == 4 && !waitLoading }
        button.performClick()
        dialog().findViewById<View>(R.id.readPrivacy).performClick()
        val notice = AppTest.follow(PrivacyActivity::class.java).findViewById<WebView>(R.id.privacyWebView)
        assertEquals("https://portal.example/login/privacy/", shadowOf(notice).lastLoadedUrl)
        // Fetches the notice from the same url with a plain OkHttp client, because Robolectric's
        // WebView loads nothing.
        val notes = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(shadowOf(notice).lastLoadedUrl).build()).execute()
        assertTrue(notes.body!!.string().contains("video")) // the notice's text
        // Reads patient 5001's privacy_video field as the clinic has stored it, again on each
        // call.
        val consent = { StandIns.clinic.stored("patients").single { it["id"] == "5001" }["privacy_video"] }
        dialog().findViewById<View>(R.id.notAccept).performClick()
        // Refusing stores "0" and leaves the privacy button visible to ask again.
        AppTest.idleUntil { consent() == "0" && !waitLoading }
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        dialog().findViewById<View>(R.id.accept).performClick()
        // the page read again: the self-correction's card and the three exercises', each with its record button
        AppTest.idleUntil { views(parent).count { it is Button && it.text == "RECORD VIDEO" } == 4 && !waitLoading }
        // Accepting stores "1" and hides the button.
        assertEquals(listOf("1", View.GONE), listOf(consent(), button.visibility))
    }

    @Test
    fun aGuidedSessionStepsThroughThePlanAndRecordsItsMinutes() {
        tap(R.id.guided)
        val guided = AppTest.follow(ExercisesGuided::class.java)
        val description = guided.findViewById<TextView>(R.id.exerciseDescription)
        assertEquals("Autocorrezione in piedi", description.text.toString())
        // Two taps move from the first exercise to the third.
        guided.findViewById<View>(R.id.nextExercise).performClick()
        guided.findViewById<View>(R.id.nextExercise).performClick()
        // the third exercise has no video on the video host
        assertEquals("Ponte laterale", description.text.toString())
        // With no video found the look button is disabled; the wait makes sure that lookup
        // finished before moving on.
        AppTest.idleUntil { !guided.lookVideoExercise.isEnabled }
        // Next on the last exercise ends the session, which brings up the completion dialog.
        guided.findViewById<View>(R.id.nextExercise).performClick()
        AppTest.idleUntil { dialog()?.findViewById<View>(R.id.exercisesCompletedButton) != null }
        // The last stored record is the session's, whose duration the clinic stores in ora_2.
        val today = StandIns.clinic.stored("records").last()
        assertEquals(listOf("fisioterapia_new", "00:01:00"), listOf(today["cosa"], today["ora_2"]))
        assertTrue(StandIns.clinic.stored("statistics").any { it["cosa"] == "piano_esegui" })
    }

    @Test
    fun theGuidedChronometerCountsOneSecondAfterStopAndPlayAgain() {
        tap(R.id.guided)
        val guided = AppTest.follow(ExercisesGuided::class.java)
        // Play, stop, play: after one second on the looper's clock the chronometer must show
        // exactly 00:01.
        for (id in listOf(R.id.playChronometer, R.id.stopChronometer, R.id.playChronometer)) guided.findViewById<View>(id).performClick()
        // The paused main looper advances its clock by exactly one second, running every timer due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00:01", guided.findViewById<TextView>(R.id.chronometer).text.toString())
    }

    @Test
    fun aLateVideoAnswerForAnEarlierExerciseIsDropped() {
        tap(R.id.guided)
        // The session start is logged as a piano_esegui statistic; two such rows are awaited
        // before the guided screen is taken over.
        AppTest.idleUntil { StandIns.clinic.stored("statistics").count { it["cosa"] == "piano_esegui" } == 2 }
        // OkHttp names a thread after the url of the call it is running, so such a thread exists
        // while the player host is being asked.
        val asking = { Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp https://player.vimeo.com") } }
        val hold = CountDownLatch(1)
        val guided: ExercisesGuided
        // the stand-in answers one call at a time: the first exercise's video answer waits until "next" is tapped
        synchronized(StandIns.clinic) {
            guided = AppTest.follow(ExercisesGuided::class.java)
            AppTest.idleUntil { asking() }
            // and the second exercise's lookup waits for a free thread of the coroutines' IO pool (64)
            val busy = CountDownLatch(64)
            // Each coroutine occupies an IO thread and parks on hold, so once busy reaches zero
            // all 64 threads, the default limit of Dispatchers.IO, are taken.
            repeat(64) { CoroutineScope(Dispatchers.IO).launch { busy.countDown(); hold.await() } }
            busy.await()
            guided.findViewById<View>(R.id.nextExercise).performClick()
        }
        // Leaving the lock lets the first exercise's answer through; the wait ends once no call to
        // the player host is running.
        AppTest.idleUntil { !asking() }
        // the first exercise's answer has come: the second's button plays nothing yet
        guided.lookVideoExercise.performClick()
        hold.countDown()
        // Releasing the 64 coroutines frees the pool, so the second exercise's lookup runs and
        // sets a click listener.
        AppTest.idleUntil { guided.lookVideoExercise.hasOnClickListeners() }
        guided.lookVideoExercise.performClick()
        val video = AppTest.follow(LanretiaVideoView::class.java).intent
        // The player is given exercise 2 and the second video's url, so the late first answer was
        // not used.
        assertEquals(listOf("2", "https://player.vimeo.com/play/76979872.mp4"), listOf(video.getStringExtra("exerciseNumber"), video.getStringExtra("tokenizedUrl")))
    }

    @Test
    fun theHistoryShowsTheMinutesOfEachWeek() {
        tap(R.id.storicExercises)
        val record = AppTest.follow(FisioRecord::class.java)
        val cards = record.findViewById<LinearLayout>(R.id.parentDayCard)
        val thisWeek = texts(cards)
        // Back shows the previous week; the seed's two days may fall on either side of a Monday.
        record.findViewById<View>(R.id.backRecordFisio).performClick()
        // the seed's days (25 minutes two days ago, 20 yesterday), in this week or the one before
        val days = thisWeek + texts(cards)
        // Each seed amount must appear exactly once across the two weeks.
        assertEquals(listOf(1, 1), listOf(" 25 ", " 20 ").map { m -> days.count { m in it } })
    }

    /** The device's media store as GalleryVideo lists it: one video. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores its arguments and returns one row with id 42, the id whose stream
         * uploadFromGallery registers.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Video.Media._ID)).apply { addRow(arrayOf(42L)) }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The thumbnail the media store makes of a video (Robolectric's ImageDecoder cannot read one from a file descriptor). */
    @Implements(ContentResolver::class)
    class Thumbnails : ShadowContentResolver() {
        @Implementation
        protected fun loadThumbnail(uri: Uri, size: Size, signal: CancellationSignal?): Bitmap =
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
    }

    @Test
    @Config(shadows = [Thumbnails::class])
    fun aVideoPickedFromTheGalleryIsUploadedForItsExercise() =
        // the first exercise's record button (the self-correction's comes before it); the exercise (240610102) is from 10-06-2024
        uploadFromGallery(1, "2-10062024-VIDS240610102.mp4", "video_240610102")

    @Test
    @Config(shadows = [Thumbnails::class])
    fun aVideoPickedFromTheGalleryIsUploadedForTheSelfCorrection() =
        // the self-correction's video takes its plan's id (802), padded to six digits for the date read from it
        uploadFromGallery(0, "2-00202080-VIDS802000.mp4", "video_802000_auto")

    @Test
    fun aSelfCorrectionVideoRecordedWithTheCameraIsUploadedFromItsCard() {
        val parent = plan()
        // the recording CameraX makes for the self-correction (its id 802, padded to six), which Robolectric can't record
        val recorded = File(AppTest.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "2-00202080-VIDS802000.mp4")
        recorded.writeBytes(ByteArray(4096) { it.toByte() })
        ShadowMediaMetadataRetriever.addMetadata(recorded.path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        File(StandIns.ftpRoot, "media-upload-b.example/vids/${recorded.name}").delete() // an earlier run's upload stays there
        // The match ignores case; the first such button is on the self-correction's card, which
        // comes first.
        views(parent).filterIsInstance<Button>().filter { it.text.toString().equals("Load video", true) }[0].performClick()
        // Waits up to 30 seconds for the file to show up among the uploads.
        AppTest.idleUntil(30) { recorded.name in StandIns.uploads("media-upload-b.example", "vids") }
    }

    private fun uploadFromGallery(card: Int, name: String, record: String) {
        // Puts the one-video provider under the media store authority, so GalleryVideo's query
        // reaches it; its row id 42 matches the stream uri registered next.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(AppTest.app.contentResolver).registerInputStream(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "42"),
            ByteArrayInputStream(ByteArray(4096) { it.toByte() }))
        // Granted up front, so GalleryVideo can list videos without a permission request.
        shadowOf(AppTest.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // the copy SaveVideo uploads holds a video track
        ShadowMediaMetadataRetriever.addMetadata(File(AppTest.app.cacheDir, name).path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        // card picks the RECORD VIDEO button: 0 is the self-correction's, 1 the first exercise's.
        views(plan()).filterIsInstance<Button>().filter { it.text == "RECORD VIDEO" }[card].performClick()
        dialog().findViewById<View>(R.id.fromGalleryButton).performClick()
        val gallery = AppTest.follow(GalleryVideo::class.java).findViewById<RecyclerView>(R.id.recyclerViewVideos)
        // One child for the provider's one row.
        AppTest.idleUntil { gallery.childCount == 1 }
        gallery.getChildAt(0).performClick()
        val save = AppTest.follow(SaveVideo::class.java)
        // The save button is found by its string resource, not by its position.
        views(save.window.decorView).filterIsInstance<Button>().single { it.text == save.getString(R.string.video_save) }.performClick()
        // The save screen finishes once it is done; 30 seconds bounds the wait.
        AppTest.idleUntil(30) { save.isFinishing }
        // the uploads of both tests stay on the FTP stand-in
        assertTrue(listOf("vids", "semafori").all { name in StandIns.uploads("ftp.corvale.example", it) })
        // The last stored record links the file name to the exercise's record id.
        val stored = StandIns.clinic.stored("records").last()
        assertEquals(listOf("video", record, name), listOf(stored["cosa"], stored["app_record_id"], stored["app_record_value"]))
    }

    @Test
    fun theCameraButtonOpensTheRecorderAsFarAsRobolectricsCameraGoes() {
        // a back camera as Robolectric's camera shadows give it; Robolectric has no video encoder, so binding the recorder fails (logged)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30), Range(60, 60)))
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
            // the HAL's formats: JPEG's blob, private, YUV
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .apply { for (format in 0x21..0x23) addOutputSize(format, Size(1920, 1080)) }.build())
        }
        // Registers the described camera under id 0, so the camera provider finds a back camera.
        shadowOf(AppTest.app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        shadowOf(AppTest.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Index 1 is the first exercise's record button.
        views(plan()).filterIsInstance<Button>().filter { it.text == "RECORD VIDEO" }[1].performClick()
        dialog().findViewById<View>(R.id.recordVideoButton).performClick()
        val camera = AppTest.follow(CameraX::class.java)
        val record = camera.findViewById<Button>(R.id.video_capture_button)
        // a tap does nothing until the camera provider has answered; then it asks for a recording and waits for its start
        AppTest.idleUntil { record.performClick(); !record.isEnabled }
        // Recording never starts, so the chronometer stays hidden and the screen stays open.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.videoChronometer).visibility)
        assertFalse(camera.isFinishing)
    }

    @Test
    fun anExerciseVideoIsDownloadedAndPlayed() {
        tap(R.id.guided)
        val guided = AppTest.follow(ExercisesGuided::class.java)
        // the first exercise's video (76979871): its file link from the video config host
        AppTest.idleUntil { guided.lookVideo }
        guided.lookVideoExercise.performClick()
        val player = AppTest.follow(LanretiaVideoView::class.java)
        val file = File(player.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video.mp4")
        // Waits until the player is given the downloaded file's path.
        AppTest.idleUntil { shadowOf(player.findViewById<VideoView>(R.id.exerciseVideoView)).videoPath == file.path }
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so the download begins with an MP4
        // header.
        assertEquals("ftyp", String(file.readBytes(), 4, 4))
        // The latest dialog, the download's, is no longer showing once the video is in place.
        assertFalse(dialog().isShowing)
    }
}
