/*
 * Shows the device's videos in a three-column grid once media read access is granted, and passes
 * the tapped video to SaveVideo along with the exercise extras this screen received. onCreate
 * reads the extras and checks the permission that fits the Android version. It then either loads
 * MediaStore video URIs through getVideos or opens noPermissionDialog. Accepting in that dialog
 * runs the requestPermissions launcher, whose callback restarts this activity with the same extras
 * so onCreate checks again; a denied request just finishes. The back button and saveVideo both
 * finish this screen before starting the next one.
 */
package com.lanretia.isikotlin.client.video

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.client.fisio.ExercisesGuided
import com.lanretia.isikotlin.client.fisio.StartExercisePlan
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.scale
import kotlin.properties.Delegates

class GalleryVideo : AppCompatActivity() {

    private lateinit var videoAdapter: VideoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var backVideo: ImageView
    private var from2 = ""
    private var exId = ""
    private var numberExercise = "0"
    private var granted = PackageManager.PERMISSION_GRANTED
    /**
     * Delegates.notNull throws IllegalStateException if read before assignment; onCreate assigns
     * all three before any read.
     */
    private var videoPermission by Delegates.notNull<Int>()
    private var selectedVideoPermission by Delegates.notNull<Int>()
    private var storagePermission by Delegates.notNull<Int>()
    private var permissionGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_video)

        recyclerView = findViewById(R.id.recyclerViewVideos)
        backVideo = findViewById(R.id.backVideoGallery)

        // A missing extra becomes the text "null" through the string template, never a Kotlin
        // null.
        from2 = "${intent.getStringExtra("from2")}"
        exId = "${intent.getStringExtra("exerciseId")}"
        numberExercise = "${intent.getStringExtra("number")}"

        videoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
        selectedVideoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        println("videoPermission: $videoPermission")
        println("granted: $granted")

        // From Android 14 on, access to only user-chosen media also counts as granted. Android 13
        // needs the full video permission, and older versions the storage permission.
        permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            videoPermission == granted || selectedVideoPermission == granted
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            videoPermission == granted
        else
            storagePermission == granted

        println("number: $numberExercise")
        println("permissionGranted onCreate: $permissionGranted")

        recyclerView.layoutManager = LinearLayoutManager(this)
        if (permissionGranted) {
            val videos = getVideos()
            for (video in videos) {
                println("video: $video")
            }
            // getVideos passes no sort order, so reversed() flips whatever order the provider
            // returns.
            videoAdapter = VideoAdapter(videos.reversed(), this, object : VideoAdapter.OnItemClickListener {
                override fun onItemClick(videoUri: Uri) {
                    saveVideo(videoUri.toString())
                }
            })
            recyclerView.adapter = videoAdapter
            // Replaces the linear manager set above with a three-column grid; without permission
            // the list keeps the linear manager and has no adapter.
            recyclerView.layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        } else {
            noPermissionDialog()
        }

        backVideo.setOnClickListener {
            // Only an operator coming from "plan" reaches HomeClient; any other source than "plan"
            // goes to ExercisesGuided, whatever the operator flag.
            val inte = when {
                !operator && from2 == "plan" -> StartExercisePlan::class.java
                from2 != "plan" -> ExercisesGuided::class.java
                else -> HomeClient::class.java
            }
            val intent = Intent(this, inte)

            if (from2 == "plan") {
                intent.putExtra("value", "exercise")
                intent.putExtra("loading_exercise_index", numberExercise) // Aggiungi l'indice
            }

            finish()
            startActivity(intent)
        }
    }

    /**
     * Registered as a property so it exists before the activity starts, which the Activity Result
     * API requires. The callback applies the same per-version rule as onCreate, and a permission
     * absent from the result map counts as denied.
     */
    private val requestPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions())
        { permissions -> // Handle Permission granted/rejected
            println("permissions: $permissions")
            val granted = permissions[Manifest.permission.READ_MEDIA_VIDEO] == true
            val selected = permissions[Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED] == true
            val storage = permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == true

            permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                granted || selected
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                granted
            else
                storage

            // Restarting with the received extras lets onCreate re-check the permission and build
            // the grid.
            if (permissionGranted) {
                val intent = Intent(this, GalleryVideo::class.java)
                intent.putExtra("number", numberExercise)
                intent.putExtra("from", "gallery")
                intent.putExtra("from2", from2)
                intent.putExtra("exerciseId", exId)
                finish()
                startActivity(intent)
            } else {
                finish()
            }
        }

    private fun noPermissionDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_no_permission, null)
        val popUpText: TextView = layoutView.findViewById(R.id.noPermissionText)
        val agreed: AppCompatButton = layoutView.findViewById(R.id.backToExercisePlan)
        val disagreed: AppCompatButton = layoutView.findViewById(R.id.acceptPermissions)
        // Text sizes are divided by the shared scale value.
        popUpText.textSize = 18F / scale
        agreed.textSize = 20F / scale
        disagreed.textSize = 20F / scale
        dialogBuilder.setView(layoutView)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
        // The window is read after show(), and its background is made transparent so only the
        // inflated layout is drawn.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Despite its variable name, this is the acceptPermissions button: it asks for the
        // permissions that match this Android version. READ_MEDIA_IMAGES is requested too, but the
        // callback never reads its result.
        disagreed.setOnClickListener {
            alertDialog.cancel()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                requestPermissions.launch(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions.launch(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                )
            } else {
                requestPermissions.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            }
        }

        // The backToExercisePlan button closes the dialog and this screen without asking for
        // anything.
        agreed.setOnClickListener {
            alertDialog.cancel()
            finish()
        }
    }

    private fun saveVideo(uri: String) {
        println("id: $exId")
        // Reorders the first six characters of exId. For "ABCDEF" it takes "EF", then "CD", then
        // "20", then "AB", giving "EFCD20AB". exId needs at least six characters or substring
        // throws.
        val date = exId.substring(0, 6).takeLast(2) + exId.substring(0, 6).takeLast(4).take(2) +
                "20" + exId.substring(0, 6).take(2)
        val fileName = globalUser.macchina + "-$date-VIDS" + exId + ".mp4"
        val intent = Intent(this, SaveVideo::class.java)
        intent.putExtra("exerciseId", exId)
        intent.putExtra("number", numberExercise)
        intent.putExtra("from", "gallery")
        intent.putExtra("from2", from2)
        // path is the literal string "null"; the chosen video travels as videoUri, with gallery
        // set to true.
        intent.putExtra("path", "null")
        intent.putExtra("fileName", fileName)
        intent.putExtra("videoUri", uri)
        intent.putExtra("gallery", true)
        finish()
        startActivity(intent)
    }

    private fun getVideos(): List<Uri> {
        val videoList = mutableListOf<Uri>()
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID)
        // Only _ID is projected because each URI is rebuilt from its id. A null cursor gives an
        // empty list, and use closes the cursor even if reading throws.
        val cursor = contentResolver.query(uri, projection, null, null, null)

        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString())
                videoList.add(videoUri)
            }
        }

        return videoList
    }
}
