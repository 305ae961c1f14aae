/*
 * Builds the logout popup on a Home activity and wires its exit, delete-account and cancel
 * buttons. Exit wipes local state: it clears stored data, deletes the user folder and the private
 * "user" directory, empties the global news, appointment and deadline lists, and resets globalUser
 * to backupUser. It then waits for file deletion on an IO coroutine. Delete account opens a second
 * confirmation popup whose yes button starts deleteAccountOpenHTTP on IO. The builders and dialogs
 * are Home fields (dialogBuilder, dialog, dialogBuilderDelete, dialogDelete) that the click
 * listeners cancel, so each dialog is created and shown on the UI thread before any of its buttons
 * can be pressed.
 */
package com.lanretia.isikotlin.client

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.backupUser
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.scale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

fun Home.showLogoutDialog(folderUser:File)
{
    // Stored on Home so the listeners below can reach the dialog it later creates.
    dialogBuilder = AlertDialog.Builder(this)
    val popupView: View = layoutInflater.inflate(R.layout.pop_up_logout, null)

    val whatDoLogout: TextView = popupView.findViewById(R.id.whatDoLogout)
    val logoutChoice: TextView = popupView.findViewById(R.id.logoutChoice)
    val exitApp: TextView = popupView.findViewById(R.id.exitApp)
    val deleteAccount: TextView = popupView.findViewById(R.id.deleteAccount)
    val logoutChoiceCancel: TextView = popupView.findViewById(R.id.logoutChoiceCancel)

    // textSize is in sp and is divided by scale, so a scale of 1.1 turns 22F into 20 sp.
    whatDoLogout.textSize = 22F / scale
    whatDoLogout.typeface = Typeface.create("Roboto", Typeface.BOLD)

    logoutChoice.textSize = 20F / scale
    logoutChoice.typeface = Typeface.create("Roboto", Typeface.NORMAL)

    exitApp.textSize = 20F / scale
    exitApp.typeface = Typeface.create("Roboto", Typeface.BOLD)

    deleteAccount.textSize = 20F / scale
    deleteAccount.typeface = Typeface.create("Roboto", Typeface.BOLD)

    logoutChoiceCancel.textSize = 20F / scale
    logoutChoiceCancel.typeface = Typeface.create("Roboto", Typeface.BOLD)

    exitApp.setOnClickListener{
        // Local state is wiped before the dialog closes, and the globals go back to backupUser
        // rather than to null.
        clearData()
        folderUser.deleteRecursively()
        getDir("user", Context.MODE_PRIVATE).deleteRecursively() // the saved password
        globalNews.clear()
        NewsFragment().noNewsBoolean = true
        globalAppointments.clear()
        SecretaryFragment().noAppointmentBoolean = true
        globalDeadLines.clear()
        SecretaryFragment().noDeadLinesBoolean = true
        dialog.cancel()
        globalUser = backupUser
        // File deletion is awaited off the main thread, so the click handler returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            waitDeletingFiles()
        }

    }

    deleteAccount.setOnClickListener{
        dialogBuilderDelete = AlertDialog.Builder(this)
        val popupViewDelete: View = layoutInflater.inflate(R.layout.pop_up_delete_acoount, null)
        val toolbarLoginDeleteAccount : TextView = popupViewDelete.findViewById(R.id.deleteAccountTitle)
        val deleteAccountChoice: TextView = popupViewDelete.findViewById(R.id.deleteAccountChoice)
        val yesRequest: TextView = popupViewDelete.findViewById(R.id.yesDeleteAccount)
        val noResult: TextView = popupViewDelete.findViewById(R.id.noDeleteAccount)

        toolbarLoginDeleteAccount.textSize = 22F / scale
        toolbarLoginDeleteAccount.typeface = Typeface.create("Roboto", Typeface.BOLD)

        deleteAccountChoice.textSize = 20F / scale
        deleteAccountChoice.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        yesRequest.textSize = 20F / scale
        yesRequest.typeface = Typeface.create("Roboto", Typeface.BOLD)

        noResult.textSize = 20F / scale
        noResult.typeface = Typeface.create("Roboto", Typeface.BOLD)

        noResult.setOnClickListener{
            dialogDelete.cancel()
        }

        // The request is only launched, not awaited: the confirmation closes immediately while the
        // logout popup stays open.
        yesRequest.setOnClickListener{
            CoroutineScope(Dispatchers.IO).launch {
                deleteAccountOpenHTTP()
            }
            dialogDelete.cancel()
        }

        runOnUiThread{
            dialogBuilderDelete.setView(popupViewDelete)
            dialogDelete = dialogBuilderDelete.create()
            dialogDelete.show()

            // A transparent window background leaves only the inflated layout visible.
            dialogDelete.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    logoutChoiceCancel.setOnClickListener{

        dialog.cancel()
    }
    runOnUiThread{
        dialogBuilder.setView(popupView)
        dialog = dialogBuilder.create()
        dialog.show()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


    }
}
