/*
 * Home screen for the operator role. It builds a bottom toolbar and a ViewPager2 from the three
 * operator flags in globalParameters and keeps the two in step. It also runs a one-by-one upload
 * of pending photos found in the app's external Pictures folder. At creation, files whose names
 * don't split into four " - " parts are deleted. If any photos remain and caricaFoto is set, a
 * dialog starts the chain savePhoto → (dialogWrongDateRx) → uploadPhoto → updateProgressBar, and
 * updateProgressBar calls savePhoto for the next photo until photosUploaded reaches totalPhotos.
 * Any failure stops the chain and shows an error dialog that offers to send the collected log
 * lines by mail.
 */
package com.lanretia.isikotlin.operator

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Camera
import com.lanretia.isikotlin.classes.globalCamera
import com.lanretia.isikotlin.classes.commitmentsAndMeetings
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalMeetings
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.client.ViewPagerAdapter
import com.lanretia.isikotlin.databinding.ActivityHomeOperatorBinding
import com.lanretia.isikotlin.queries.generateUrlLanretia
import it.sauronsoftware.ftp4j.FTPClient
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Every view is reached through binding, so nothing else in the activity may run before onCreate
 * has assigned it; the progress fields are shared by the upload chain across the UI thread, OkHttp
 * callbacks and the upload thread.
 */
public class HomeOperator : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener is registered; setCalendar, setSearch and setTools
     * read it directly.
     */
    lateinit var binding: ActivityHomeOperatorBinding
    /**
     * Counts photos fully uploaded in this activity and doubles as the index of the next photo in
     * the list, because photos are sent strictly in list order and the counter only grows after a
     * success.
     */
    private var photosUploaded = 0
    /**
     * Set once in onCreate, after malformed names are dropped; used as the denominator of the
     * progress percentage and as the end condition of the chain.
     */
    private var totalPhotos = 0
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var uploadingPhotos: LinearLayout

    /**
     * ColorStateList takes the first state set that matches, so the checked state must come first;
     * the empty set matches any state and acts as the fallback.
     */
    private val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )

    /**
     * Paired by index with states: checked toolbar items are opaque white, all others white with
     * 0x80 alpha.
     */
    private val colors = intArrayOf(
        Color.parseColor("#FFFFFF"),
        Color.parseColor("#80FFFFFF")
    )

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeOperatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Items for disabled flags are removed, so the remaining menu keeps the order calendar,
        // search, tools, which is the same order used for the pager fragments below.
        val tollbarItems = binding.bottomOperatorTollBar.menu

        if (!globalParameters.operatore_calendario)
            tollbarItems.removeItem(R.id.menu_calendar)

        if (!globalParameters.operatore_cerca)
            tollbarItems.removeItem(R.id.menu_search_patient)

        if (!globalParameters.operatore_strumenti)
            tollbarItems.removeItem(R.id.menu_tools)

        // Guards getItem(0) for the case where all three flags are off and the menu is empty.
        if (binding.bottomOperatorTollBar.menu.size() > 0)
            binding.bottomOperatorTollBar.menu.getItem(0).isCheckable = true

        progressBar = binding.progressBar
        progressText = binding.progressText
        uploadingPhotos = binding.uploadingPhotos
        // Determinate with max 100, matching the percentage that updateProgressBar computes.
        progressBar.isIndeterminate = false
        progressBar.max = 100

        // Each name is only checked for four " - " separated parts; the parsed values are
        // discarded. On failure the file is deleted and removed from the list without advancing
        // index, so the same index then points at the next file. For example, a name with only
        // three parts throws IndexOutOfBoundsException on [3] and is dropped.
        val photos = photosFolder().toMutableList()
        var index = 0
        while (index < photos.size) {
            try {
                val codeID = photos[index].name.split(" - ")[0]
                val useRx = photos[index].name.split(" - ")[1].toBoolean()
                val dateRx = photos[index].name.split(" - ")[2]
                val patientID = photos[index].name.split(" - ")[3]
                index++
            } catch (e: Exception) {
                photos[index].delete()
                photos.removeAt(index)
                println("error: $e")
                println("Failed to get camera")
            }
        }
        // count only the photos left after discarding malformed file names
        totalPhotos = photos.size

        // Starts the counter at "0/N", where N is the number of valid photos.
        progressText.text = "0" + "/" + photos.size + " " + getString(R.string.photo_uploaded)
        println("photos: $photos")

        // The upload dialog appears only when valid photos exist and caricaFoto is true; with no
        // photos the banner is hidden straight away.
        if (photos.size > 0) {
            if (caricaFoto)
                uploadPhotoDialog(photos)
        } else
            uploadingPhotos.visibility = View.GONE

        // Also hides the banner when photos exist but caricaFoto is false, so no upload runs in
        // that case.
        if (!caricaFoto)
            uploadingPhotos.visibility = View.GONE

        // Starting background; every set* call replaces it according to the selected tab.
        binding.layoutOperator.background =
            ContextCompat.getDrawable(this@HomeOperator, R.color.white)

        // The three shared agenda lists are cleared on an IO coroutine. Removing the list views
        // has to be posted to the UI thread, and then commitmentOpenHTTP reloads the data.
        binding.refreshCalendar.setOnClickListener()
        {
            CalendarFragment.newInstance().binding?.imageBlack?.alpha = 0f
            CalendarFragment.newInstance().binding?.noAppointmentText?.alpha = 0f
            CalendarFragment.newInstance().binding?.logoImage?.alpha = 0f

            CoroutineScope(Dispatchers.IO).launch {
                globalCommitment.clear()
                globalMeetings.clear()
                commitmentsAndMeetings.clear()
                this@HomeOperator.runOnUiThread {
                    CalendarFragment.newInstance().binding?.listAppointments?.removeAllViews()
                }
                CalendarFragment.newInstance().commitmentOpenHTTP()
            }
        }

        // Deletes the stored user data in three places and resets the login flag and the shared
        // lists. waitDeletingFiles then waits until the saved username is gone before returning to
        // MainActivity.
        binding.exitButton.setOnClickListener()
        {
            File(this@HomeOperator.getExternalFilesDir(null), "user").deleteRecursively()
            File(this@HomeOperator.filesDir, "user").deleteRecursively() // the saved agenda
            getDir("user", Context.MODE_PRIVATE).deleteRecursively() // the saved password
            userLogged = false

            CalendarFragment.newInstance().noCommitmentBoolean = true
            CalendarFragment.newInstance().noMeetingBoolean = true
            globalCommitment.clear()
            globalMeetings.clear()

            CoroutineScope(Dispatchers.IO).launch {
                waitDeletingFiles()
            }

        }

        // Views with alpha 0 still receive clicks, so this check makes the button act only while
        // the calendar tab is checked, or when there is no calendar item at all.
        binding.calendarButton.setOnClickListener() {
            val calendarButton = binding.bottomOperatorTollBar.menu.findItem(R.id.menu_calendar)
            if (calendarButton == null || calendarButton.isChecked) {
                val intent = Intent(this@HomeOperator, CalendarButton::class.java)
                startActivity(intent)
            }
        }

        // Formatted once with the default locale, so the toolbar title keeps the date on which the
        // activity was created.
        val simpleDateFormat = SimpleDateFormat("EEEE dd MMMM")
        val currentDateTime: String = simpleDateFormat.format(
            Date()
        )

        // With the "tools" extra, the calendar, exit and toolbar views are made visible but
        // transparent, so a later setCalendar can reveal them by alpha alone. Otherwise the first
        // enabled tab is opened, in the order calendar, search, tools.
        if (intent.getStringExtra("value") == "tools") {
            binding.bottomOperatorTollBar.menu.findItem(R.id.menu_tools).isChecked = true

            //make calendar button visible
            binding.calendarButton.visibility = View.VISIBLE
            binding.calendarButton.alpha = 0f
            binding.exitButton.visibility = View.VISIBLE
            binding.exitButton.alpha = 0f

            binding.toolbarOperatorClient.visibility = View.VISIBLE
            binding.toolbarOperatorClient.alpha = 0f
            binding.toolbarTitleOperator.text = getString(R.string.title_activity_tools)
            binding.viewOperatorToolBar2.visibility = View.VISIBLE
            binding.viewOperatorToolBar2.alpha = 0f

            binding.layoutOperator.background =
                ContextCompat.getDrawable(this@HomeOperator, R.color.background)

            setTools()

        } else if (globalParameters.operatore_calendario) {
            setCalendar(currentDateTime)
            binding.toolbarTitleOperator.text = currentDateTime
        } else
            if (globalParameters.operatore_cerca)
                setSearch()
            else
                if (globalParameters.operatore_strumenti)
                    setTools()

        // Each set* call returns its flag, and that return value decides whether the bottom bar
        // marks the item as selected; unknown ids return false.
        binding.bottomOperatorTollBar.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.menu_calendar -> setCalendar(currentDateTime)
                R.id.menu_search_patient -> setSearch()
                R.id.menu_tools -> setTools()
                else -> false
            }
        }

        val bindingAdapter: ViewPagerAdapter = ViewPagerAdapter(this)
        val fragmentList: MutableList<Fragment> = ArrayList()

        // Maps pager position to tab id. Disabled ids are removed by value (remove, not removeAt),
        // so the list stays aligned with fragmentList. Example: with calendar off and the others
        // on it becomes [1, 2], and position 0 opens search.
        val configuration = mutableListOf(0, 1, 2)

        if (globalParameters.operatore_calendario) {
            fragmentList.add(CalendarFragment())
        } else {
            configuration.remove(0)
        }

        if (globalParameters.operatore_cerca) {
            fragmentList.add(SearchPatientFragment())
        } else {
            configuration.remove(1)
        }

        if (globalParameters.operatore_strumenti) {
            fragmentList.add(ToolsOperatorFragment())
        } else {
            configuration.remove(2)
        }


        bindingAdapter.setFragmentList(fragmentList)
        binding.viewPagerOperator.adapter = bindingAdapter

        // Swiping the pager updates the bottom bar and the toolbar state to match the page now
        // shown.
        binding.viewPagerOperator.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                println("position: $position")
                when (configuration[position]) {
                    0 -> {
                        if (globalParameters.operatore_calendario) {
                            binding.bottomOperatorTollBar.selectedItemId = R.id.menu_calendar
                            binding.bottomOperatorTollBar.menu.findItem(R.id.menu_calendar).isChecked =
                                true
                            setCalendar(currentDateTime)
                        }
                    }

                    1 -> {
                        if (globalParameters.operatore_cerca) {
                            binding.bottomOperatorTollBar.selectedItemId = R.id.menu_search_patient
                            binding.bottomOperatorTollBar.menu.findItem(R.id.menu_search_patient)
                                .isChecked = true
                            setSearch()
                        }
                    }

                    2 -> {
                        if (globalParameters.operatore_strumenti) {
                            binding.bottomOperatorTollBar.selectedItemId = R.id.menu_tools
                            binding.bottomOperatorTollBar.menu.findItem(R.id.menu_tools).isChecked = true
                            setTools()
                        }
                    }
                }
            }
        })


    }

    /**
     * Polls every 200 ms until username.txt no longer exists, then finishes this activity and
     * opens MainActivity with message "exit". delay suspends rather than blocks the main thread,
     * and each retry nests one more withContext call inside the previous one.
     */
    suspend fun waitDeletingFiles() {
        val fileLogin = File(this@HomeOperator.getExternalFilesDir(null)?.absolutePath, "user/username.txt")

        withContext(Dispatchers.Main) {
            if (!fileLogin.exists()) {
                val intent = Intent(this@HomeOperator, MainActivity::class.java).apply {
                    putExtra("message", "exit")
                }
                userLogged = false
                finish()
                startActivity(intent)
            } else {
                delay(200) // Aspetta 200ms
                waitDeletingFiles() // Richiama la funzione dopo il delay
            }
        }
    }



    /**
     * Shows the refresh, calendar and exit buttons and the toolbar by alpha, then moves to page 0,
     * because the calendar fragment is always first when enabled. Returns false when the flag is
     * off, so the bar does not select the item.
     */
    fun setCalendar(currentDateTime: String): Boolean {
        if (globalParameters.operatore_calendario) {
            binding.refreshCalendar.alpha = 1f
            binding.calendarButton.alpha = 1f
            binding.exitButton.alpha = 1f
            binding.viewOperatorToolBar2.alpha = 1f
            binding.toolbarOperatorClient.alpha = 1f
            binding.layoutOperator.background =
                ContextCompat.getDrawable(this@HomeOperator, R.color.background)

            val myList = ColorStateList(states, colors)
            binding.bottomOperatorTollBar.itemIconTintList = myList
            binding.bottomOperatorTollBar.itemTextColor = myList

            binding.calendarButton.setImageResource(R.drawable.white_calendar)
            binding.toolbarTitleOperator.text = currentDateTime
            binding.viewPagerOperator.setCurrentItem(0)

            return true
        } else return false
    }

    /**
     * Hides the calendar-only buttons by alpha. The search page is index 1 when a calendar page
     * precedes it and 0 otherwise, and the jump is not animated.
     */
    fun setSearch(): Boolean {
        if (globalParameters.operatore_cerca) {
            binding.refreshCalendar.alpha = 0f
            binding.calendarButton.alpha = 0f
            binding.exitButton.alpha = 0f
            binding.viewOperatorToolBar2.alpha = 1f
            binding.toolbarOperatorClient.alpha = 1f
            binding.layoutOperator.background =
                ContextCompat.getDrawable(this@HomeOperator, R.color.background)

            val myList = ColorStateList(states, colors)
            binding.bottomOperatorTollBar.itemIconTintList = myList
            binding.bottomOperatorTollBar.itemTextColor = myList

            binding.toolbarTitleOperator.text = getString(R.string.search_patient)
            // set viewPage number position
            val calendarPos = if (globalParameters.operatore_calendario) 1 else 0

            binding.viewPagerOperator.setCurrentItem(calendarPos, false)
            return true
        } else return false
    }

    /**
     * Hides the whole toolbar by alpha and switches to the sfondo background. Tools is always the
     * last page, so its index equals the number of enabled tabs before it. Example: with search
     * and calendar both on, the count is 2.
     */
    fun setTools(): Boolean {
        if (globalParameters.operatore_strumenti) {
            binding.refreshCalendar.alpha = 0f
            binding.calendarButton.alpha = 0f
            binding.exitButton.alpha = 0f
            binding.toolbarOperatorClient.alpha = 0f
            binding.toolbarTitleOperator.text = getString(R.string.title_activity_tools)
            binding.viewOperatorToolBar2.alpha = 0f

            val myList2 = ColorStateList(states, colors)
            binding.bottomOperatorTollBar.itemIconTintList = myList2
            binding.bottomOperatorTollBar.itemTextColor = myList2

            binding.layoutOperator.background =
                ContextCompat.getDrawable(this@HomeOperator, R.drawable.sfondo)

            var screens = listOf(
                globalParameters.operatore_cerca,
                globalParameters.operatore_calendario
            ).count { it }

            binding.viewPagerOperator.setCurrentItem(screens, false)

            return true
        } else return false
    }

    // disable back button
    override fun onBackPressed() {
        // disable back button
    }

    /**
     * Shared by every dialog in this class and reassigned each time a dialog is built. Click
     * listeners read dialog when clicked, so they cancel whichever dialog was created most
     * recently.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    /**
     * Returns the regular files in the app's external Pictures folder. Files whose name contains
     * "photoFile" are deleted instead of returned. A missing folder, or a null listing, gives an
     * empty list.
     */
    @SuppressLint("SdCardPath")
    private fun photosFolder(): MutableList<File> {
        val file =
            File("${this@HomeOperator.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}")
        val filesList = mutableListOf<File>()
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.forEach {
                if (it.isFile && !it.name.contains("photoFile")) {
                    filesList.add(it)
                } else if (it.isFile && it.name.contains("photoFile")) {
                    it.delete()
                }
            }
        }
        return filesList
    }

    /**
     * Log lines are kept only between startLogging and the end of the activity; sendEmail puts
     * them into the mail body.
     */
    private val logs = mutableListOf<String>()
    private var isLogging = false
    /**
     * Restarts the log with the pending file names. The dialog is made non-cancelable after show,
     * so the user must pick one of its two buttons. "Upload" starts the chain with the first
     * photo; "later" turns caricaFoto off and hides the banner.
     */
    private fun uploadPhotoDialog(photos: List<File>) {
        startLogging()
        addLog("${photos.joinToString("\n") { it.name }}")
        dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.pop_up_upload_photo_background, null)
        val textUploadPhotoBackground: TextView = dialogView.findViewById(R.id.textUploadPhotoBackground)
        val updatePhotoBackground: TextView = dialogView.findViewById(R.id.updatePhotoBackground)
        val remindMeLaterUploadPhotoBackground: TextView = dialogView.findViewById(R.id.remindMeLaterUploadPhotoBackground)

        textUploadPhotoBackground.textSize = 22f / scale
        updatePhotoBackground.textSize = 22f / scale
        remindMeLaterUploadPhotoBackground.textSize = 22f / scale

        updatePhotoBackground.setOnClickListener {
            addLog("updatePhotoBackground")
            dialog.cancel()
            caricaFoto = true
            this@HomeOperator.uploadingPhotos.visibility = View.VISIBLE

            // Index 3 is known to exist here, because onCreate already dropped every name with
            // fewer than four parts.
            val codeID = photos[0].name.split(" - ")[0]
            val useRx = photos[0].name.split(" - ")[1].toBoolean()
            val dateRx = photos[0].name.split(" - ")[2]
            val patientID = photos[0].name.split(" - ")[3]
            savePhoto(codeID, useRx, dateRx, photos[0], patientID, photos)


        }
        remindMeLaterUploadPhotoBackground.setOnClickListener {
            addLog("remindMeLaterUploadPhotoBackground")
            caricaFoto = false
            this@HomeOperator.uploadingPhotos.visibility = View.GONE
            dialog.cancel()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.show()

        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Clears any previous log, so each upload session mails only its own lines.
     */
    private fun startLogging() {
        isLogging = true
        logs.clear()
    }

    /**
     * Each entry is followed by a separate "\n" entry, which keeps lines apart in the mail body.
     */
    private fun addLog(log: String) {
        if (isLogging) {
            logs.add(log)
            logs.add("\n")
        }
    }

    /**
     * Called from the OkHttp callback thread and from the upload thread, so everything is posted
     * to the UI thread. Each call builds a new non-cancelable dialog whose OK button opens the
     * mail chooser and then closes the dialog.
     */
    private fun errorUploadPhoto() {
        runOnUiThread {
            dialogBuilder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView: View =
                inflater.inflate(R.layout.pop_up_upload_error_send_mail, null)
            val errorPhotoTitle: TextView = dialogView.findViewById(R.id.errorPhotoTitle)
            val errorPhotoText: TextView =
                dialogView.findViewById(R.id.errorPhotoText)
            val errorOk: TextView = dialogView.findViewById(R.id.errorOk)

            errorPhotoTitle.textSize = 24f / scale
            errorPhotoText.textSize = 20f / scale

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)

            errorOk.setOnClickListener {
                sendEmail()
                dialog.cancel()
            }
        }
    }

    /**
     * Sends the log with ACTION_SEND and the message/rfc822 type. joinToString uses its default ",
     * " separator, so the "\n" entries show up as lines between commas. If no app resolves the
     * intent, nothing happens.
     */
    private fun sendEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Problema caricamento foto")
        intent.putExtra(Intent.EXTRA_TEXT, "Log dei problemi: \n\n${logs.joinToString()} \n\n")
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(intent, "Scegli un'app di posta"))
        }
    }

    /**
     * Asks the server to register one photo. The request is signed with chiave, the current epoch
     * seconds, and with calcolato, the SHA-1 of chiave followed by the private token. An "Ok"
     * reply fills globalCamera with the photo number and camera id, after which the file is
     * uploaded or the wrong-date dialog appears.
     */
    private fun savePhoto(
        codeID: String,
        useRx: Boolean,
        dateRx: String,
        fileToUpload: File,
        patientID: String,
        photos: List<File>
    ) {
        var newDateRx: String = dateRx

        // A dateRx shorter than 6 characters is replaced by today's date as yyyy-MM-dd. Later,
        // newDateRx differing from dateRx is exactly the sign that this replacement happened.
        if (newDateRx.length < 6) {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            newDateRx = df.format(c.time)
        }

        // chiave is the string form of a Double. The same string is sent as the chiave parameter
        // and used as the hash input.
        val seconds = Math.floor((System.currentTimeMillis() / 1000).toDouble())
        val chiave = "$seconds"

        val token = chiave + globalUser.privateToken
        val final = HashTextTest.sha1(token)

        val url = generateUrlLanretia(
            "foto_salva",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to patientID,
            "tipofoto_id" to codeID,
            "datarx" to if (useRx) newDateRx else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to chiave,
            "calcolato" to final
        )

        val request = Request.Builder().url(url).build()

        println("passed with url: $url")

        // A new client is built for every photo, restricted to the COMPATIBLE_TLS spec. enqueue
        // runs the callbacks on an OkHttp background thread, not on the UI thread.
        val client: OkHttpClient =
            OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val body: String? = response.body?.string()
                val bodyJSONObj = body?.let { getJsonFromString(it) }

                // Success is a plain substring test on the JSON text. A null body becomes the text
                // "null" and is treated like any other failure.
                if (!"$bodyJSONObj".contains("\"code\":\"Ok\"")) {
                    addLog("Failed to get camera in body: $bodyJSONObj\n")
                    errorUploadPhoto()
                } else {
                    try {
                        // Removes the code entry, then reads the entry under key "0" with Jackson,
                        // which accepts unquoted field names. A non-numeric "macchina" makes toInt
                        // throw, and that lands in the catch below.
                        val jsonObject = JSONObject("$bodyJSONObj".replace("\"code\":\"Ok\",", ""))
                        val mapper = ObjectMapper()
                        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        val typeRef = object : TypeReference<Map<Any, Any>>() {}
                        val map: Map<Any, Any> = mapper.readValue(jsonObject.get("0").toString(), typeRef)

                        globalCamera = Camera(
                            photoNumber = "${map["numero"]}",
                            camera = "${map["macchina"]}".toInt()
                        )

                        // When the returned number equals "1000000", nothing further happens: no
                        // upload, no error dialog, and the chain stops.
                        if (globalCamera.photoNumber != "1000000") {
                            this@HomeOperator.runOnUiThread {
                                // Without useRx the file is uploaded directly. With useRx it is
                                // uploaded only if the date was not replaced; otherwise the user
                                // first sees the wrong-date dialog.
                                if (!useRx) {
                                    uploadPhoto(fileToUpload, photos)
                                } else {
                                    if (newDateRx == dateRx) {
                                        uploadPhoto(fileToUpload, photos)
                                    } else {
                                        dialogWrongDateRx(fileToUpload, photos)
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                        addLog("Failed to get camera in catch, e: $e")
                        errorUploadPhoto()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                addLog("Failed to execute request onFailure, e: $e")
                errorUploadPhoto()
            }
        })
    }

    /**
     * Splits the file name on single "-" and takes the last two pieces as date and time.
     * Underscores in the time become colons and ".jpg" is removed. The date piece must have at
     * least 10 characters, or substring throws. The pieces replace {day} and {time} in the layout
     * text.
     */
    private fun dialogWrongDateRx(fileToUpload: File, photos: List<File>) {
        dialogBuilder = AlertDialog.Builder(this@HomeOperator)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.pop_up_wrong_date_rx, null)
        val wrongRxText = dialogView.findViewById<TextView>(R.id.wrongRxText)
        val wrongRxButton = dialogView.findViewById<Button>(R.id.wrongRxButton)

        println("fileToUpload: $fileToUpload")
        val fileToUploadSplit = fileToUpload.name.split("-")

        val date = fileToUploadSplit[fileToUploadSplit.size - 2]
        val time = fileToUploadSplit[fileToUploadSplit.size - 1].replace("_", ":").replace(".jpg", "")
        println("date: $date")
        println("time: $time")

        val day = date.substring(0, 3) + "-" + date.substring(3, 5) + "-" + date.substring(5, 10)
        wrongRxText.text = wrongRxText.text.toString().replace("{day}", day).replace("{time}", time)

        wrongRxText.textSize = 20f / scale
        wrongRxButton.textSize = 18f / scale
        // The dialog only informs: its single button uploads the photo anyway.
        wrongRxButton.setOnClickListener {
            dialog.cancel()
            uploadPhoto(fileToUpload, photos)
        }

        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.setCancelable(false)

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Starts a background thread that uploads one photo over FTP, checks the result, then drops a
     * marker file. Only after both steps succeed is the local file deleted and the chain advanced.
     */
    private fun uploadPhoto(fileToUpload: File, photos: List<File>) {
        addLog("uploadPhoto")
        var upload = false

        // Ensure that the global camera's photo number has 4 digits
        val photoNumber = when (globalCamera.photoNumber.length) {
            1 -> "000" + globalCamera.photoNumber
            2 -> "00" + globalCamera.photoNumber
            3 -> "0" + globalCamera.photoNumber
            else -> globalCamera.photoNumber
        }

        // Get the current date and format it as "ddMMyyyy"
        val currentDate = Calendar.getInstance().time
        // The date in the remote name is the upload day, not the day the photo was taken.
        val dateFormat = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
        val dateFileName = dateFormat.format(currentDate)

        // Upload photo on a separate thread
        val uploadPhotoThread = Thread {
            val path = this@HomeOperator.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            addLog("path: $path")
            println("path: $path")
            try {
                // Get the size of the file to be uploaded
                val fileToUploadSize: Long = fileToUpload.length() / 1024 // get size in KB

                // Worked example: a 500000-byte file is 488 KB, so sizeFile is 463.6. The check
                // below multiplies by 0.95 again (440.42), so the remote copy must reach about 90%
                // of the local size.
                val sizeFile = (fileToUploadSize.toString()).toInt() * 0.95 // get 95% of the size

                println("sizeFile: $sizeFile")
                // Connect to the FTP server
                val mFtpClient = FTPClient()
                mFtpClient.connect("ftp.photo-upload.example")
                mFtpClient.login("fotoapp", "FTP_PASSWORD_PLACEHOLDER")
                mFtpClient.type = FTPClient.TYPE_BINARY

                // The server root is listed, and a folder named after the camera id is created
                // only if it is missing before changing into it.
                val folderList = mFtpClient.listNames()
                folderList.forEach { println("Folder name = $it") }

                // Create a new directory for the camera
                if (!folderList.contains(globalCamera.camera.toString())) {
                    mFtpClient.createDirectory("/" + globalCamera.camera)
                }
                mFtpClient.changeDirectory("/" + globalCamera.camera)

                // Example: camera 12 with photo number "0007" gives "12-<ddMMyyyy>-IAPP0007.jpg".
                // The file is uploaded under its local name, then renamed to this on the server,
                // which skips both steps when the number is empty or "null".
                val fileName = globalCamera.camera.toString() + "-" + dateFileName + "-IAPP" + photoNumber + ".jpg"

                // Upload the file
                if (photoNumber != "" && photoNumber != "null") {
                    // Upload the photo
                    mFtpClient.upload(fileToUpload)

                    println("fileToUpload: $fileToUpload")
                    addLog("fileToUpload: $fileToUpload")

                    // Rename the photo on the FTP server
                    mFtpClient.rename(
                        fileToUpload.toString().substringAfterLast("/"),
                        fileName
                    )
                }

                // Verify that the photo has been uploaded correctly
                val fileFTPSize = mFtpClient.fileSize(fileName) / 1024
                println("fileFTPSize: $fileFTPSize")

                val fileFTPList = mFtpClient.listNames()
                fileFTPList.forEach { println("File name = $it") }

                // The photo counts as uploaded only if the renamed file appears in the folder
                // listing and passes the size check below.
                if (fileFTPList.contains(fileName))
                    upload = true
                else
                    throw Exception("File not uploaded")

                // A remote copy that is too small is deleted from the server before failing, so no
                // partial photo stays under the final name.
                if (sizeFile * 0.95 > fileFTPSize) {
                    mFtpClient.deleteFile(fileName)
                    throw Exception("File not uploaded correctly")
                } else {
                    addLog("File uploaded correctly")
                }

                mFtpClient.disconnect(true)

            } catch (e: Exception) {
                // Any FTP error marks the photo as not uploaded, so the local file is kept, the
                // marker step is skipped, and the chain stops at the error dialog.
                e.printStackTrace()
                addLog("Failed to upload photo FTP, e: $e")
                errorUploadPhoto()
                upload = false
            }

            // Second FTP session: after a verified upload, an empty file named after the camera id
            // is uploaded into /semafori.
            if (upload) {
                // create empty file local
                try {
                    // Connect to the FTP server
                    val mFtpClient = FTPClient()
                    mFtpClient.connect("ftp.photo-upload.example")
                    mFtpClient.login("fotoapp", "FTP_PASSWORD_PLACEHOLDER")
                    mFtpClient.type = FTPClient.TYPE_BINARY

                    val semafori: String = globalCamera.camera.toString()

                    // mkdirs creates "empty_file" as a local directory, and the marker is an empty
                    // file inside it named after the camera id.
                    val emptyFile = File(this@HomeOperator.getExternalFilesDir(null)?.absolutePath, "empty_file")
                    emptyFile.mkdirs()

                    // create file
                    val file = File(emptyFile, semafori)

                    // write to file
                    file.writeText("")

                    println("semafori exists: ${file.exists()}")
                    println("semafori: ${file.path}")
                    println("semafori name: ${file.name}")
                    //change directory to /semafori
                    mFtpClient.changeDirectory("/semafori")

                    println("mFtpClient.currentDirectory() for empty_file: ${mFtpClient.currentDirectory()}")
                    // upload empty_file
                    mFtpClient.upload(file)

                    mFtpClient.disconnect(true)

                    println("File uploaded correctly")
                    addLog("File uploaded correctly")
                    upload = true

                } catch (e: Exception) {
                    // A failed marker upload also keeps the local photo and stops the chain, even
                    // though the photo itself is already on the server.
                    upload = false

                    println("ERROR FOR EMPTY FILE: $e")
                    addLog("Failed to upload empty file FTP, e: $e")
                    errorUploadPhoto()
                }
            }

            // This line should always execute after all the above code, including error handling
            runOnUiThread {
                // Runs on the UI thread because updateProgressBar touches views and starts the
                // request for the next photo.
                if (upload) {
                    fileToUpload.delete()
                    updateProgressBar(photos)
                }
            }
        }
        uploadPhotoThread.start()
    }

    /**
     * Moves to the next photo, because photosUploaded now indexes it. Example: with totalPhotos 4,
     * the first success animates the bar from its current value to 25 over one second and shows
     * "1/4".
     */
    private fun updateProgressBar(photos: List<File>) {
        photosUploaded++
        val progress = (photosUploaded.toDouble() / totalPhotos.toDouble()) * 100
        val progressAnimation =
            ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress.toInt())
        progressAnimation.duration = 1000 // Durata animazione in millisecondi
        progressAnimation.interpolator = AccelerateDecelerateInterpolator() // Interpolator per l'animazione
        progressAnimation.start()

        progressText.text = "$photosUploaded" + "/" + totalPhotos + " " + getString(R.string.photo_uploaded)

        // After the last photo, the completion text stays for 2 seconds before the banner is
        // hidden.
        if (photosUploaded == totalPhotos) {
            progressText.text = getString(R.string.photo_uploaded_complete)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                uploadingPhotos.visibility = View.GONE
            }, 2000)
        } else {
            // Parses the next name and continues the chain; if parsing fails, the banner is hidden
            // and the chain stops without an error dialog.
            try {
                uploadingPhotos.visibility = View.VISIBLE
                val codeID = photos[photosUploaded].name.split(" - ")[0]
                val useRx = photos[photosUploaded].name.split(" - ")[1].toBoolean()
                val dateRx = photos[photosUploaded].name.split(" - ")[2]
                val patientID = photos[photosUploaded].name.split(" - ")[3]
                savePhoto(codeID, useRx, dateRx, photos[photosUploaded], patientID, photos)
            } catch (e: Exception) {
                println("error: $e")
                println("Failed to get camera")
                uploadingPhotos.visibility = View.GONE
            }

        }
    }
}
