/*
 * Opens a web view on the grafico_campioni page that generateUrlLanretia builds for the current
 * user and patient, passing on the tipo, piano and totale extras set by the launching activity.
 * The request carries the public token, a time-based key and a calcolato value made from that key
 * and the user's private token, the same signing that the upload uses.
 */
package com.lanretia.isikotlin.tools.continuous

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityContinuousChartBinding
import com.lanretia.isikotlin.queries.generateUrlLanretia
import kotlin.math.floor

/**
 * Shows the chart of the patient's continuous measures just saved with salva_campioni: the page
 * the server draws for the same plane (piano), posture (tipo) and whole/sector run (totale).
 */
class ContinuousChart : AppCompatActivity() {
    private lateinit var binding: ActivityContinuousChartBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContinuousChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is the current time in whole seconds, turned into text by Double.toString. For
        // values of this size that gives exponent form (1234567891.0 becomes "1.234567891E9"), and
        // calcolato is computed over exactly that text.
        val chiave = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val url = generateUrlLanretia("grafico_campioni",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "tipo" to intent.getStringExtra("tipo"),
            "piano" to intent.getStringExtra("piano"),
            "totale" to intent.getStringExtra("totale"),
            "pubblico" to globalUser.publicToken,
            "chiave" to chiave,
            "calcolato" to HashTextTest.sha1(chiave + globalUser.privateToken))

        // JavaScript is turned on for the server-drawn chart page. A plain WebViewClient makes
        // links the page follows load inside this view instead of being handed to a browser.
        binding.continuousChart.settings.javaScriptEnabled = true
        binding.continuousChart.webViewClient = WebViewClient()
        binding.continuousChart.loadUrl(url)

        binding.backContinuousChart.setOnClickListener { finish() }
    }
}
