/*
 * Reports FTP transfer progress by summing the byte counts passed to transferred and writing a
 * percentage of totalSize into a TextView. Callbacks may arrive off the UI thread, so the text
 * update is posted through the activity. Only progress changes the UI; the remaining events are
 * just logged.
 */
package com.lanretia.isikotlin.client.video

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.lanretia.isikotlin.R
import it.sauronsoftware.ftp4j.FTPDataTransferListener

class MyTransferListener(private val totalSize: Long, private val text: TextView, fragmentActivity: FragmentActivity? = null, appActivity: AppCompatActivity? = null) : FTPDataTransferListener {
    private var totalTransferred: Long = 0
    /**
     * An AppCompatActivity is itself a FragmentActivity and is preferred when given; if both
     * arguments are null, construction throws NullPointerException.
     */
    private val activity: FragmentActivity = if (appActivity != null) appActivity else fragmentActivity!!

    override fun started() {
        println("Trasferimento iniziato.")
        println("totalSize: $totalSize")
        // Resetting on start lets one instance be reused for another transfer without carrying
        // over the previous total.
        totalTransferred = 0
    }

    override fun transferred(amount: Int) {
        totalTransferred += amount
        println("amount: $amount, totalTransferred: $totalTransferred")
        // For example, 500 bytes transferred of a 2000-byte total gives 25.0, shown as "25".
        val percentage = ((totalTransferred.toDouble() / totalSize) * 100).toInt().toString()

        activity.runOnUiThread {
            text.text = activity.getString(R.string.uploading_video).replace("{perc}", percentage)
        }
    }

    override fun completed() {
        println("[FTP] Trasferimento completato.")
    }

    override fun aborted() {
        println("[FTP] Trasferimento interrotto.")
    }

    override fun failed() {
        println("[FTP] Trasferimento fallito.")
    }
}
