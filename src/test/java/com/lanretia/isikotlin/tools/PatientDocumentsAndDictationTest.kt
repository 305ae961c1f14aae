package com.lanretia.isikotlin.tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.operator.client.ClientSummary
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standins.StandIns

/** Jobs 5 and 6 of the operator, from the summary of a patient in HomeOperator's agenda: a document, and a dictation of measures. */
@RunWith(RobolectricTestRunner::class)
class PatientDocumentsAndDictationTest {
    @Before
    fun setUp() = AppTest.setUp()

    // the operator's login sets the global; the patient tests that run later in this JVM expect it off
    @After
    fun tearDown() { operator = false }

    /** The operator's saved login, then Mario Rossi's appointment in HomeOperator's agenda, which opens his summary in HomeClient; [beforeOpening] runs before it opens. */
    private fun patientSummary(beforeOpening: () -> Unit = {}): HomeClient {
        val home = AppTest.startLoggedIn("luca.bianchi", "Fisio2024", "operator", "12", HomeOperator::class.java)
        val cards = home.findViewById<LinearLayout>(R.id.listAppointments)
        AppTest.idleUntil { cards.childCount == 2 }
        AppTest.views(cards).filterIsInstance<TextView>().first { it.text.contains("Mario Rossi") }.performClick()
        beforeOpening()
        return AppTest.follow(HomeClient::class.java)
    }

    /** Mario Rossi's summary, once loaded (it holds waitLoading, which the later screens' buttons wait on, until then). */
    private fun loadedSummary(): HomeClient {
        val client = patientSummary()
        AppTest.idleUntil { !waitLoading && AppTest.texts(client.findViewById(R.id.summaryLayout)).isNotEmpty() }
        return client
    }

    /** [button] of Mario Rossi's summary, once loaded, which starts [screen]. */
    private fun <T : Activity> fromPatientSummary(button: Int, screen: Class<T>): T {
        val client = loadedSummary()
        val summary = client.findViewById<View>(button)
        assertTrue(summary.isShown)
        summary.performClick()
        return AppTest.follow(screen)
    }

    /** The dictation from the summary: the stand-in "hears" [heard] (the recording's content), and the measures' sheet opens. */
    private fun measuresSheet(heard: String, beforeRecording: (SpeechToText) -> Unit = {}): SpeechToText {
        shadowOf(AppTest.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val speech = fromPatientSummary(R.id.summarySpeech, SpeechToText::class.java)
        beforeRecording(speech)
        speech.binding.btnStart.performClick()
        File(speech.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "dettatura.m4a").writeText(heard)
        speech.binding.btnStart.performClick()
        AppTest.idleUntil { speech.supportFragmentManager.findFragmentByTag("measures")?.view != null }
        return speech
    }

    private fun dialogView(id: Int): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun aDocumentForADoctorsValuationIsSavedAndUploaded() {
        // the FTP folder outlives the run: a document of an earlier run today would keep this one's name taken
        File(StandIns.ftpRoot, "upload.clinic.example/foto").listFiles { f -> f.name.startsWith("0-") }?.forEach { it.delete() }
        val page = fromPatientSummary(R.id.photoId, PhotoId::class.java)
        AppTest.idleUntil { !page.binding.idPicker.displayedValues.isNullOrEmpty() && !page.binding.docPicker.displayedValues.isNullOrEmpty() }
        page.binding.idPicker.value = page.binding.idPicker.displayedValues.indexOf("Referto")
        page.binding.switchValuation.isChecked = true
        page.binding.docPicker.value = page.binding.docPicker.displayedValues.indexOf("Moretti Chiara")
        page.binding.addNotes.setText("Controllo")
        page.binding.uploadId.performClick()

        AppTest.idleUntil { dialogView(R.id.idFromFile) != null }
        assertEquals("Referto", (dialogView(R.id.idFileCamText) as TextView).text)
        dialogView(R.id.idFromFile)!!.performClick()
        val pick = shadowOf(page).nextStartedActivityForResult
        val pdf = File(AppTest.app.cacheDir, "referto.pdf").apply { writeText("%PDF-1.4 referto ${System.nanoTime()}") }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        AppTest.idleUntil { dialogView(R.id.correctUploadIdOk) != null }

        val saved = StandIns.clinic.stored("photos").last()
        assertEquals(listOf("5001", "62", "42", "Controllo"), listOf(saved["comuneperson_id"], saved["tipofoto_id"], saved["medico_id"], saved["note"]))
        val date = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date())
        val uploaded = "0-$date-IAPP${saved["id"].toString().padStart(4, '0')}.pdf"
        assertEquals(pdf.readText(), File(StandIns.ftpRoot, "upload.clinic.example/foto/$uploaded").readText())
    }

    @Test
    fun aDictationIsTranscribedReadAsNumbersAndSent() {
        val speech = measuresSheet("Peso cinquanta virgola cinque, ATR toracica sette. Ischio crurali normali")
        assertEquals(listOf("peso_kg", "atr_toracica", "ischio_crurali"), speech.totalMeasures)
        assertEquals(listOf("50.5", "7.0", "Normali"), speech.totalValues)
        speech.supportFragmentManager.findFragmentByTag("measures")!!.requireView().findViewById<View>(R.id.exitCompleteSpeech).performClick()
        AppTest.idleUntil { speech.isFinishing }

        val sent = StandIns.clinic.stored("dictations").single()
        assertEquals(listOf("5001", "50.5", "7.0", "normali", "Peso_cinquanta_virgola_cinque,_ATR_toracica_sette._Ischio_crurali_normali"),
            listOf(sent["comuneperson_id"], sent["peso_kg"], sent["atr_toracica"], sent["ischio_crurali"], sent["testo_completo"]))
    }

    @Test
    fun aRefusedDictationKeepsTheValuesSavedOnTheDevice() {
        // values an earlier dictation saved on the device, then a send the server refuses (its signature)
        val saved = File(File(AppTest.app.getExternalFilesDir(null), "user"), "recordingValues.txt")
        val speech = measuresSheet("ATR toracica sette") { saved.apply { parentFile!!.mkdirs(); writeText("&peso_kg=48") } }
        globalUser.privateToken = "wrong"
        speech.supportFragmentManager.findFragmentByTag("measures")!!.requireView().findViewById<View>(R.id.exitCompleteSpeech).performClick()
        AppTest.idleUntil { dialogView(R.id.transcriptionErrorText) != null }
        assertEquals("&peso_kg=48", saved.readText())
    }

    @Test
    fun theMeasuresSheetIsMadeAgainWithItsScreen() {
        val speech = measuresSheet("ATR toracica sette")
        // the device turns: Android makes the screen again, and the open sheet with it
        speech.recreate()
        AppTest.idleUntil { speech.isDestroyed }
    }

    @Test
    fun measuresKeptOnTheDeviceAreSentAndOnlyTheSentOnesDeleted() {
        // two measures a tool kept when they could not be sent: the server takes one and refuses the other (its signature)
        val dir = File(AppTest.app.getExternalFilesDir(null), "5001/Scoliometro").apply { mkdirs() }
        fun query(privateToken: String) = generateUrlLanretia("salva_campioni", "appuser_id" to "12", "comuneperson_id" to "5001",
            "piano" to "sagittale", "pubblico" to "c2f7a1b3-operator-public", "chiave" to "1.0", "calcolato" to HashTextTest.sha1("1.0$privateToken"))
        val sent = File(dir, "sagittale_ortostatica_totale.txt").apply { writeText(query("7ad0e915-operator-private")) }
        val refused = File(dir, "frontale_flessione_totale.txt").apply { writeText(query("wrong")) }
        val client = loadedSummary()
        AppTest.views(client.window.decorView).first { it.tag == "uploadMeasuresImage" }.performClick()
        AppTest.idleUntil { !sent.exists() }
        assertTrue(refused.exists())
        // each answer's dialog closes: the taken one by itself, the refused one by its button
        var refusal: android.app.Dialog? = null
        AppTest.idleUntil { refusal = ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.errorCancelUploadMeasure) != null }; refusal != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        refusal!!.findViewById<View>(R.id.errorCancelUploadMeasure).performClick()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun thePatientsNumberOpensTheDialerAndHisAddressAMailApp() {
        val client = loadedSummary()
        fun tap(text: String) = AppTest.views(client.findViewById(R.id.summaryLayout)).filterIsInstance<TextView>().first { it.text == text }.performClick()
        tap(globalSummary.mobile)
        assertEquals(Intent.ACTION_DIAL to "tel:${globalSummary.mobile}", shadowOf(client).nextStartedActivity.let { it.action to it.dataString })
        tap(globalSummary.mail)
        val mail = shadowOf(client).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", globalSummary.mail), listOf(mail.action, mail.dataString, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single()))
    }

    @Test
    fun aSummaryRefusedAfterItsScreenClosedIsLeftAlone() {
        val client = patientSummary { globalUser.privateToken = "wrong" }
        // closed before the server's refusal comes back
        var summary: androidx.fragment.app.Fragment? = null
        AppTest.idleUntil { summary = client.supportFragmentManager.fragments.firstOrNull { it is ClientSummary && it.view != null }; summary != null }
        client.supportFragmentManager.beginTransaction().remove(summary!!).commitNow()
        AppTest.idleUntil(10) { !waitLoading }
    }
}
