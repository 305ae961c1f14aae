/*
 * Starts the asynchronous lookup of the video for one exercise. The last path segment of the
 * exercise's videoUrl is used as the video id, and that id's player config is requested.
 * ExercisesGuidedSearchVideoCallback then handles the answer. An out-of-range index or an id of
 * "null" goes straight to searchVideoRecovery.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.waitLoading
import java.net.URI
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun ExercisesGuided.searchVideoExercise(index: Int) {

    if (globalExercises.size > 0 && index < globalExercises.size) {
        try {
            val videoUrl = globalExercises[index].videoUrl
            val videoPath = URI(videoUrl).path
            val listSections = videoPath.split("/")

            // For a path "/video/123", split gives ["", "video", "123"] and the id is "123".
            val videoId = listSections[listSections.size - 1]
            println("videoId: $videoId")
            println("globalExercises.path: ${globalExercises[index].path}")

            if (videoId == "null") searchVideoRecovery(index)
            else
            {
                val uri: String = "https://player.vimeo.com/video/$videoId/config"
                val request: Request = Request.Builder()
                    .url(uri)
                    .build()

                println("Video exercise num $index passed with url: $uri")

                val client = OkHttpClient.Builder()
                    .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
                    .build()
                // enqueue returns at once; the callback runs later on an OkHttp thread.
                client.newCall(request).enqueue(ExercisesGuidedSearchVideoCallback(this, index))
            }
        } catch (e: Exception) {

            // Only errors thrown here are caught; this path shows the no-video state rather than
            // retrying.
            waitLoading = false
            runOnUiThread {
                videoLayout.removeView(progressIndicator)
                noVideo()
                noInternetVideo()
            }
        }

    } else {
        searchVideoRecovery(index)
    }
}
