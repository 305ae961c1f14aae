/*
 * Starts MainActivity with share intents, the way another app would. With an operator's saved
 * login the app reaches HomeOperator, and a shared video then opens ExternalFile. That screen
 * copies the stream to a file, searches for a patient by name, lists that patient's exercises and
 * uploads the copy for the exercise tapped. When a patient shares a photo, the app instead shows a
 * dialog saying the activity is not available.
 */
package com.lanretia.isikotlin

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.client.patientHome
import com.lanretia.isikotlin.operator.HomeOperator
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import standins.StandIns
import java.io.ByteArrayInputStream
import java.io.File

/** A file shared into the app (MainActivity with ACTION_SEND) by a logged-in operator, for a patient's exercise. */
@RunWith(RobolectricTestRunner::class)
class ExternalFileTest {
    @Before
    fun setUp() = AppTest.setUp()

    @Test
    fun anOperatorSharesAVideoOfAPatientsExercise() {
        AppTest.saveLogin("luca.bianchi", "Fisio2024", "operator", "12")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for the login to finish, so the share below reaches a logged-in app.
        AppTest.follow(HomeOperator::class.java)

        val video = Uri.parse("content://media/external/video/media/42")
        // 4096 bytes of counting data are the shared stream; the resolver shadow returns them for
        // this uri.
        shadowOf(AppTest.app.contentResolver).registerInputStream(video, ByteArrayInputStream(ByteArray(4096) { it.toByte() }))
        Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video)).setup()
        val screen = AppTest.follow(ExternalFile::class.java)
        // externalPath is ExternalFile's local copy of the stream; the metadata is keyed by that
        // path, so it can only be added once the copy exists, and it makes the copy read as
        // holding a video track.
        val file = File(screen.externalPath!!)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppTest.app, Uri.parse(file.path)),
            MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")

        // The search by surname answers with one MaterialCardView per matching patient, which
        // arrives from the server later, hence the wait.
        screen.binding.whichPatientIdEditText.setText("Rossi")
        screen.binding.whichPatientIdSearchButton.performClick()
        AppTest.idleUntil { AppTest.views(screen.binding.whichPatientLinearLayout).any { it is MaterialCardView } }
        AppTest.views(screen.binding.whichPatientLinearLayout).first { it is MaterialCardView }.performClick()
        // The exercise list is only filled after a patient card is tapped; while the layout is
        // missing the child count is taken as zero.
        AppTest.idleUntil { screen.binding.whichPatientLinearLayout.findViewById<LinearLayout>(R.id.exercisesVideos)?.childCount ?: 0 > 0 }
        // Taps the button of the first exercise listed, which starts the upload.
        AppTest.views(screen.findViewById(R.id.exercisesVideos)).filterIsInstance<Button>().first().performClick()
        // the loading dialog stays up until the upload is through
        AppTest.idleUntil(60) { screen.dialog?.isShowing == false }
        // The uploaded file keeps the local copy's name.
        assertTrue(StandIns.uploads("media-upload-b.example", "vids").contains(file.name))
    }

    @Test
    fun aPatientSharingAPhotoIsToldTheAppCantTakeIt() {
        // patientHome logs a patient in first.
        patientHome()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"))).setup()
        // The photo is refused: the wait ends once the dialog holding activityNotAvailableText is
        // shown.
        AppTest.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.activityNotAvailableText)?.isShown == true }
    }
}
