/*
 * Handles the OkHttp reply to an access request, branching on the from code. When the reply is Ok,
 * it marks the user as logged in, parses the user with catchUser, sets operator, and then
 * continues in a way that depends on from. A reply that is not Ok retries through scoliosisAccess,
 * while a network failure shows an error or opens HomePage.
 */
package com.lanretia.isikotlin.queries

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.TextView
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.classes.free
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.homepage.HomePage
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class LanretiaAccessCallback(private val from: Int,
                          private val queries: Queries,
                          private val username: String,
                          private val password: String,
                          private val activity: Activity?,
                          private val text: TextView?,
                          private val loadingDialog: AlertDialog?,
                          private val dialog: AlertDialog?)
    : Callback {

    override fun onResponse(call: Call, response: Response) {
        val bodyString: String? = response.body?.string()
        // A missing body turns into the string "null", which has no Ok code, so it counts as a
        // failed log-in.
        val json: String = bodyString?.let { getJsonFromString(it) }.toString()
        println("body access user: $json")

        // Success is found by a plain substring match on "code":"Ok", without parsing the JSON.
        if (!json.contains("\"code\":\"Ok\"")) {
            println("Failed Log-in")
            // When from is 3 or 4, there is no retry.
            if (from in 1..2)
                queries.scoliosisAccess(from, username, password, activity, text, loadingDialog)
        } else {
            if (from == 2)
                activity?.runOnUiThread { text?.text = "10%" }
            userLogged = true
            free = false

            // globalUser is read only after catchUser has handled this reply.
            queries.catchUser(json, from)

            println("from: $from")
            // For example, from 1 with typology Lanretia gives true, while from 3 or 4 always
            // gives false.
            operator =  ! ( from in 3..4 ) && ( globalUser.typology == "Lanretia" )

            when (from) {
                1 -> {
                    queries.setExternalIdOneSignal(globalUser.appUserId)
                    queries.newAccess(activity, username, password, loadingDialog)
                }
                2 -> {
                    (activity as MainActivity).setExternalIdOneSignal(globalUser.appUserId)
                    activity.newAccessOpenHTTP(text!!)
                }
                3 -> {
                    dialog?.cancel()
                    activity?.finish()
                }
                4 -> {
                    val intent = Intent(activity, Home::class.java)
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * This runs only on a transport error, not on a reply that is not Ok, and it clears userLogged
     * for every caller.
     */
    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request for access")
        userLogged = false

        // Only from 1 and 2 react here; the error is posted to the UI thread, but HomePage is
        // started directly.
        if (from == 1)
            activity?.runOnUiThread {
                queries.error(loadingDialog, activity)
            }

        else if (from == 2) {
            val intent = Intent(activity, HomePage::class.java)
            activity?.startActivity(intent)
        }
    }

}
