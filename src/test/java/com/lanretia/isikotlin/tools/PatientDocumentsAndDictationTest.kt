package com.lanretia.isikotlin.tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.text.SimpleDateFormat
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

    /** The operator's saved login, Mario Rossi's appointment in HomeOperator's agenda, then [button] of his summary in HomeClient, which starts [screen]. */
    private fun <T : Activity> fromPatientSummary(button: Int, screen: Class<T>): T {
        val home = AppTest.startLoggedIn("luca.bianchi", "Fisio2024", "operator", "12", HomeOperator::class.java)
        val cards = home.findViewById<LinearLayout>(R.id.listAppointments)
        // Both of the agenda's appointments are loaded before Mario Rossi's is picked.
        AppTest.idleUntil { cards.childCount == 2 }
        AppTest.views(cards).filterIsInstance<TextView>().first { it.text.contains("Mario Rossi") }.performClick()
        val client = AppTest.follow(HomeClient::class.java)
        // the summary loaded (it holds waitLoading, which the later screens' buttons wait on, until then)
        AppTest.idleUntil { !waitLoading && AppTest.texts(client.findViewById(R.id.summaryLayout)).isNotEmpty() }
        val summary = client.findViewById<View>(button)
        // The button must be shown to this operator before it is pressed.
        assertTrue(summary.isShown)
        summary.performClick()
        return AppTest.follow(screen)
    }

    /**
     * Null when the latest dialog is already closed, so a closed dialog is never found again.
     */
    private fun dialogView(id: Int): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun aDocumentForADoctorsValuationIsSavedAndUploaded() {
        // the FTP folder outlives the run: a document of an earlier run today would keep this one's name taken
        File(StandIns.ftpRoot, "upload.clinic.example/foto").listFiles { f -> f.name.startsWith("0-") }?.forEach { it.delete() }
        val page = fromPatientSummary(R.id.photoId, PhotoId::class.java)
        // The pickers' lists come from the server; the picks below need both filled.
        AppTest.idleUntil { !page.binding.idPicker.displayedValues.isNullOrEmpty() && !page.binding.docPicker.displayedValues.isNullOrEmpty() }
        // A picker's value is an index into its displayedValues.
        page.binding.idPicker.value = page.binding.idPicker.displayedValues.indexOf("Referto")
        page.binding.switchValuation.isChecked = true
        page.binding.docPicker.value = page.binding.docPicker.displayedValues.indexOf("Moretti Chiara")
        page.binding.addNotes.setText("Controllo")
        page.binding.uploadId.performClick()

        AppTest.idleUntil { dialogView(R.id.idFromFile) != null }
        // The upload dialog names the document type picked.
        assertEquals("Referto", (dialogView(R.id.idFileCamText) as TextView).text)
        dialogView(R.id.idFromFile)!!.performClick()
        val pick = shadowOf(page).nextStartedActivityForResult
        // nanoTime makes the content unique, so the final compare cannot match an older file.
        val pdf = File(AppTest.app.cacheDir, "referto.pdf").apply { writeText("%PDF-1.4 referto ${System.nanoTime()}") }
        // Answers the file picker with the PDF's URI.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        AppTest.idleUntil { dialogView(R.id.correctUploadIdOk) != null }

        val saved = StandIns.clinic.stored("photos").last()
        // 5001 is Mario Rossi's patient id; 62 and 42 are the ids behind "Referto" and "Moretti
        // Chiara".
        assertEquals(listOf("5001", "62", "42", "Controllo"), listOf(saved["comuneperson_id"], saved["tipofoto_id"], saved["medico_id"], saved["note"]))
        val date = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date())
        // e.g. row id 57 gives "0-<ddMMyyyy>-IAPP0057.pdf".
        val uploaded = "0-$date-IAPP${saved["id"].toString().padStart(4, '0')}.pdf"
        assertEquals(pdf.readText(), File(StandIns.ftpRoot, "upload.clinic.example/foto/$uploaded").readText())
    }

    @Test
    fun aDictationIsTranscribedReadAsNumbersAndSent() {
        // Granted so the start button records without a prompt.
        shadowOf(AppTest.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val speech = fromPatientSummary(R.id.summarySpeech, SpeechToText::class.java)
        // The first press starts the recording and the second stops it; the file is written in
        // between.
        speech.binding.btnStart.performClick()
        // what the stand-in "hears": the recording's content
        File(speech.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "dettatura.m4a")
            .writeText("Peso cinquanta virgola cinque, ATR toracica sette. Ischio crurali normali")
        speech.binding.btnStart.performClick()

        AppTest.idleUntil { speech.supportFragmentManager.findFragmentByTag("measures")?.view != null }
        assertEquals(listOf("peso_kg", "atr_toracica", "ischio_crurali"), speech.totalMeasures)
        // "cinquanta virgola cinque" is read as 50.5 and "sette" as 7.0; a word value is kept as a
        // word.
        assertEquals(listOf("50.5", "7.0", "Normali"), speech.totalValues)
        speech.supportFragmentManager.findFragmentByTag("measures")!!.requireView().findViewById<View>(R.id.exitCompleteSpeech).performClick()
        AppTest.idleUntil { speech.isFinishing }

        val sent = StandIns.clinic.stored("dictations").single()
        // What is sent has the word value lowercased and the full text's spaces turned into
        // underscores.
        assertEquals(listOf("5001", "50.5", "7.0", "normali", "Peso_cinquanta_virgola_cinque,_ATR_toracica_sette._Ischio_crurali_normali"),
            listOf(sent["comuneperson_id"], sent["peso_kg"], sent["atr_toracica"], sent["ischio_crurali"], sent["testo_completo"]))
    }
}
