/*
 * Downloads a plan's PDF with a signed GET request and writes it to the app's external documents
 * folder. Then, on the UI thread, it closes the loading dialog, deletes the plan's text file under
 * user, and prints, emails or opens the PDF. The print flag is checked first, so when print and
 * email are both true the PDF is only printed. When both are false the file is opened and a toast
 * is shown.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.os.Environment
import android.widget.Toast

import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.Plan
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.generateUrlLanretia

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

import java.io.File

import kotlin.math.floor

suspend fun PlanList.fetchPlanPdf(plan: Plan, print:Boolean, email:Boolean){
    val client = HttpClient{}
    // The request carries this seconds value along with HashTextTest.sha1 of the value followed by
    // the private token, so the computed key changes every second.
    val timestamp = floor(System.currentTimeMillis() / 1000.0).toString()
    val key = HashTextTest.sha1(timestamp+globalUser.privateToken)
    val url = generateUrlLanretia("pdf_piano",
        "appuser_id" to globalUser.appUserId,
        "piano_id" to plan.id,
        "pubblico" to globalUser.publicToken,
        "chiave" to timestamp,
        "calcolato" to key
    )
    val response : HttpResponse = client.get(url)
    val pdfBytes = response.body<ByteArray>()
    // The name depends only on plan.data, and writeBytes replaces the contents of any file that
    // already has that name.
    val pdfFile = File(this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piano_${plan.data}.pdf")
    pdfFile.writeBytes(pdfBytes)

    // The dialog, the toast and the print, email or open step all touch the UI, so they run here
    // and not on the download coroutine.
    runOnUiThread {
        dialog.cancel()
        val dir = this.getExternalFilesDir(null)?.absolutePath
        val folder = File(dir,"user")
        if(!folder.exists()){
            folder.mkdirs()
        }
        val modificatorEmail = File(folder,"${plan.data}.txt")
        if(modificatorEmail.exists()){
            modificatorEmail.delete()
        }
        if(print){
           printPdf(pdfFile)
        }else if(email){
            sendEmailWithPdf(pdfFile, plan)
        }else{
            openPdfFile(pdfFile)
            Toast.makeText(this, "PDF creato con successo!", Toast.LENGTH_SHORT).show()
        }
    }
}
