/*
 * Records exercise progress on the main thread: it shows 78%, logs the time, and saves the size of
 * globalExercises to user/exercisesNumber.txt.
 */
package com.lanretia.isikotlin.queries

import android.content.Context
import android.widget.TextView
import com.lanretia.isikotlin.classes.globalExercises
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exercisesProgress (textView: TextView, context: Context?) {
    withContext(Dispatchers.Main) {
        textView.text = "78%"

        val calendar = Calendar.getInstance()
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val currentTime = timeFormat.format(calendar.time)
        println("after catch exercise : $currentTime")

        //Save exercisesNumber
        val userDirectory = File(context?.getExternalFilesDir(null), "user")
        // The result of mkdirs is ignored, so a missing folder shows up as a write error in the
        // catch block.
        userDirectory.mkdirs()
        val exercisesFile = File(userDirectory, "exercisesNumber.txt")
        try {
            // Writes the count as plain text, replacing any earlier contents; for example, 12
            // exercises are stored as "12".
            exercisesFile.writeText(globalExercises.size.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
