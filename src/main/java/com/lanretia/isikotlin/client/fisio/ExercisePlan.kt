/*
 * Shows a patient's exercise plan as a column of cards built from the shared globalExercises and
 * self-correction state, and wires the video actions on each card. onCreateView builds the page at
 * once, or for an operator first reads the selected patient's video consent. Building the page
 * reads the exercise list only when it is empty, then always reads the self-correction, and hands
 * each result to a response or failure action on an IO coroutine. waitLoading is set when a
 * request starts and cleared once the layout or the error view is in place; the refresh button
 * does nothing while it is set. The self-correction video is looked up on the video host's player
 * config first, then through its API, and either way plays in LanretiaVideoView.
 */
package com.lanretia.isikotlin.client.fisio

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.AutocorrectionOpenHttpCallback
import com.lanretia.isikotlin.ExercisesOpenHttpCallback
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.client.video.CameraX
import com.lanretia.isikotlin.client.video.GalleryVideo
import com.lanretia.isikotlin.client.video.LanretiaVideoView
import com.lanretia.isikotlin.data.ExercisePlanData
import com.lanretia.isikotlin.databinding.FragmentExercisePlanBinding
import com.lanretia.isikotlin.databinding.PopUpPrivacyBinding
import com.lanretia.isikotlin.queries.PrivacyCallback
import com.lanretia.isikotlin.queries.Queries
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
import com.lanretia.isikotlin.takeStatistics
import com.lanretia.isikotlin.tappedBack
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import kotlin.Pair
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject



var refreshExercises: Boolean = false

/** Pairs of strings describing the exercises being loaded. */
var loadingExerciseIndex: MutableList<Pair<String, String>> = ArrayList()
/** Vimeo access token. */
const val vimeoAuthToken = "YOUR_VIMEO_ACCESS_TOKEN"

/**
 * The patient's exercise plan: the plan card, the self-correction card and one card per exercise
 * (picture, description, see/record/upload video). Hosted by StartExercisePlan and HomeClient.
 */
class ExercisePlan : Fragment() {

    /**
     * Static state shared by every instance, so a flag set while another screen is on top is still
     * seen when a plan fragment resumes.
     */
    companion object {
        // Set by SaveVideo when a recorded video is to be uploaded as soon as the plan shows again.
        var uploadVideoNow = false
        /**
         * Compared with the ids in globalExercises by onResume to find the card whose video is
         * uploaded.
         */
        var exerciseIdNow = ""
        var exerciseIndexNow = 0
    }

    /**
     * Null between onDestroyView and the next onCreateView; the asynchronous paths read _binding
     * and stop on null, because binding would throw there.
     */
    private var _binding: FragmentExercisePlanBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept on the fragment so the upload dialog outlives the call to uploadVideo that created it.
     */
    internal var dialog: AlertDialog? = null
    /**
     * Set by createPlanLayout before addVideoButtons reads it for the self-correction card, so it
     * holds the plan id of the last layout built.
     */
    internal var selfPianoId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExercisePlanBinding.inflate(inflater, container, false)
        binding.backToFisio.setOnClickListener {
            // FisioFragment finished Home when it opened the plan, so the patient's way back
            // starts it again; an operator's HomeClient stays under this fragment.
            tappedBack = true
            if (activity is StartExercisePlan) {
                startActivity(Intent(requireContext(), Home::class.java))
                activity?.finish()
            } else activity?.onBackPressed()
        }
        // A tap is dropped while a request is in flight, so two loads never rebuild the same
        // container at once.
        binding.refreshFisio.setOnClickListener { if (!waitLoading) PlanLayoutExercisesAction(this).run() }
        binding.privacyButton.setOnClickListener { privacyPopUp() }
        // an operator's tab reads the selected patient's consent first, and that builds the page (setPrivacyOnResponse)
        tappedBack = false
        if (operator) privacyOpenHTTP() else createPage()
        return binding.root
    }

    /**
     * Uploads only when the resumed fragment can find the flagged id in globalExercises; with no
     * match (index -1) the flag is still cleared and nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        if (uploadVideoNow) {
            uploadVideoNow = false
            val index = globalExercises.indexOfFirst { it.id == exerciseIdNow }
            if (index >= 0) uploadVideo(index)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Builds the page from the exercises already loaded, reading them first when there are none; the self-correction is read each time. */
    internal fun createPage() {
        // An empty list goes through exercisesOpenHTTP, which calls autocorrectionOpenHTTP once
        // the list is filled, so the self-correction is read on both paths.
        if (globalExercises.isEmpty()) exercisesOpenHTTP()
        else autocorrectionOpenHTTP()
    }

    /** Reads the plan's self-correction (autocorrezione), then builds the page with or without it. */
    internal fun autocorrectionOpenHTTP() {
        waitLoading = true
        // The key is the current Unix second as a Double string; Double.toString gives values this
        // large with an exponent, so 1700000000 seconds becomes "1.7E9". The same string goes into
        // chiave and, followed by the private token, into the SHA-1 sent as calcolato.
        val key = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia(
            "autocorrezione",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to globalLastPlanId.planId.takeIf { it != "" && it != "null" },
            "comuneperson_id" to if (operator) globalPatient.comunePersonId else globalUser.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken)
        )
        // A new client is built for each request; COMPATIBLE_TLS allows older TLS versions than
        // the modern spec.
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
            .newCall(Request.Builder().url(url).build())
            .enqueue(AutocorrectionOpenHttpCallback { found ->
                CoroutineScope(Dispatchers.IO).launch {
                    if (found) AutocorrectionResponseAction(this@ExercisePlan).run()
                    else AutocorrectionFailureAction(this@ExercisePlan).run()
                }
            })
    }

    /** Fills parentLayoutExercises with the plan card, the self-correction card and the exercises. */
    internal fun createPlanLayout() {
        // Both guards stop the rebuild when a late callback arrives after the fragment lost its
        // context or its view.
        val context = context ?: return
        val parent = _binding?.parentLayoutExercises ?: return
        parent.removeAllViews()
        // The privacy button is shown only while the patient has not given consent to the videos.
        binding.privacyButton.visibility = if (variableExercises.privacy) View.GONE else View.VISIBLE
        // Each card's layout is awaited before the next is added, so the order is always: plan
        // card or no-plan text, self-correction, exercises by index, bottom space.
        CoroutineScope(Dispatchers.Main).launch {
            val planData = ExercisePlanData(context, false, 0)
            if (planData.planCardView == null) {
                val noPlan = TextView(context)
                noPlan.text = getString(R.string.no_plan_exercises)
                parent.addView(noPlan)
            } else parent.addView(planData.planCardView)
            // The self-correction card appears only when one is not switched off and its text is
            // neither empty nor "null".
            if (!variableSelfCorrection.noSelfCorrectionBoolean && globalSelfCorrection.selfCorrection != "null" && globalSelfCorrection.selfCorrection != "") {
                // Uses the first exercise's plan id when there are exercises, otherwise the last
                // plan's id.
                selfPianoId = if (globalExercises.isNotEmpty()) globalExercises[0].planId else globalLastPlanId.planId
                val selfData = ExercisePlanData(context, true, 100, selfPianoId)
                selfData.layoutDeferred.await()?.let { parent.addView(it) }
                addVideoButtons(parent, selfData, 100)
            }
            for (i in globalExercises.indices) {
                val data = ExercisePlanData(context, false, i)
                data.layoutDeferred.await()?.let { parent.addView(it) }
                addVideoButtons(parent, data, i)
            }
            parent.addView(planData.bottomSpace)
            // Cleared only after every card is added, which lets the refresh button work again.
            waitLoading = false
        }
    }

    /** The see / record / upload buttons of a card; index 100 is the self-correction. */
    private fun addVideoButtons(parent: ViewGroup, data: ExercisePlanData, index: Int) {
        // 100 marks the self-correction card, so a plan with 100 or more exercises would also make
        // card 100 look like it.
        val self = index == 100
        // For the self-correction, plan id "1234" becomes "123400".
        val id = if (self) selfPianoId.padEnd(6, '0') else globalExercises[index].id // CameraX and GalleryVideo read a date from six digits
        data.video?.let { button ->
            parent.addView(button)
            button.setOnClickListener {
                if (self) videoSelfCorrectionOpenHTTP()
                else {
                    // A video already recorded on the device is played in place of the exercise's
                    // remote path.
                    val local = takeVideoFile(id)
                    val intent = Intent(requireContext(), LanretiaVideoView::class.java)
                    intent.putExtra("exercisePath", if (local.exists()) local.path else globalExercises[index].path)
                    // Cards are numbered from 1, so index 0 is sent as "1".
                    intent.putExtra("exerciseNumber", (index + 1).toString())
                    startActivity(intent)
                }
            }
        }
        // Without consent the card gets the no-privacy notice in place of its record and upload
        // buttons.
        if (!variableExercises.privacy) {
            parent.addView(data.noPrivacy)
            return
        }
        data.recordVideo?.let { button ->
            parent.addView(button)
            button.setOnClickListener {
                // pop_up_video: record it now (CameraX) or pick one from the gallery (GalleryVideo)
                val choice = layoutInflater.inflate(R.layout.pop_up_video, null)
                val chooser = AlertDialog.Builder(requireContext()).setView(choice).create()
                choice.findViewById<TextView>(R.id.recordVideoButton).text = getString(R.string.record_video)
                choice.findViewById<TextView>(R.id.fromGalleryButton).text = getString(R.string.load_video)
                choice.findViewById<TextView>(R.id.cancelRecord).text = getString(R.string.cancel)
                choice.findViewById<View>(R.id.cancelRecord).setOnClickListener { chooser.cancel() }
                choice.findViewById<View>(R.id.recordVideoButton).setOnClickListener {
                    chooser.cancel()
                    val intent = Intent(requireContext(), CameraX::class.java)
                    intent.putExtra("exId", id)
                    // CameraX receives the number as an Int, GalleryVideo as a String; both use
                    // 100 for the self-correction.
                    intent.putExtra("exerciseNumber", if (self) 100 else index + 1)
                    startActivity(intent)
                }
                choice.findViewById<View>(R.id.fromGalleryButton).setOnClickListener {
                    chooser.cancel()
                    val intent = Intent(requireContext(), GalleryVideo::class.java)
                    intent.putExtra("exerciseId", id)
                    intent.putExtra("number", (if (self) 100 else index + 1).toString())
                    intent.putExtra("from2", "plan")
                    startActivity(intent)
                }
                chooser.show()
            }
        }
        data.uploadVideo?.let { button ->
            parent.addView(button)
            // The self-correction card uploads under index 100 and every exercise card under its
            // own index.
            button.setOnClickListener { if (self) uploadVideo(100) else uploadVideo(index) }
        }
    }

    /** Shows the uploading dialog and sends the recorded video of the exercise (100 = self-correction). */
    private fun uploadVideo(index: Int) {
        val layoutView = layoutInflater.inflate(R.layout.pop_up_uploading_video, null)
        val text = layoutView.findViewById<TextView>(R.id.uploadingVideo)
        // The progress text starts at 0 percent and the text view is passed to the upload action.
        text.text = getString(R.string.uploading_video).replace("{perc}", "0")
        // Not cancelable, so the user cannot dismiss the dialog while the upload runs.
        dialog = AlertDialog.Builder(requireContext()).setView(layoutView).setCancelable(false).create()
        dialog?.show()
        CoroutineScope(Dispatchers.IO).launch {
            // Index 100 goes to the self-correction upload; any other index must be a valid
            // position in globalExercises.
            if (index == 100) SelfVideoUploadAction(this@ExercisePlan, text).run()
            else VideoUploadAction(index, this@ExercisePlan, requireActivity(), text).run()
        }
    }

    /** The file a recorded video of the exercise (or plan, for self-correction) is saved in. */
    internal fun takeVideoFile(id: String): File {
        val padded = id.padEnd(6, '0') // as CameraX names it
        // Only the first six characters are read for the date part, while the full padded id stays
        // in the name.
        val only = padded.substring(0, 6)
        // The pairs are taken in the order 5-6, 3-4, then "20" and 1-2, so "123456" gives
        // "56342012" and the file "<macchina>-56342012-VIDS123456.mp4".
        val date = only.substring(4, 6) + only.substring(2, 4) + "20" + only.substring(0, 2)
        val fileName = globalUser.macchina + "-" + date + "-VIDS" + padded + ".mp4"
        // The file is in the app's own Movies directory on external storage; the method does not
        // check that it exists.
        return File(requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName)
    }

    /** Reads the plan's exercises again (esercizi_video, the operator's selected patient's latest plan), then its self-correction, and rebuilds the page. */
    internal fun exercisesOpenHTTP() {
        waitLoading = true
        val key = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        // An operator asks by the patient's comuneperson id with no plan id; a patient asks by
        // plan id with no comuneperson id.
        val url = generateUrlLanretia(
            "esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to globalLastPlanId.planId.takeIf { !operator && it != "" && it != "null" },
            "comuneperson_id" to if (operator) globalPatient.comunePersonId else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken)
        )
        // The view statistic is sent before the request, whatever its outcome.
        takeStatistics("piano_visualizza", globalUser.appUserId, globalLastPlanId.planId)
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
            .newCall(Request.Builder().url(url).build())
            .enqueue(ExercisesOpenHttpCallback({ list: MutableList<Exercises> ->
                CoroutineScope(Dispatchers.IO).launch {
                    // An empty result leaves globalExercises as it was and shows the failure
                    // layout in place of the page.
                    if (list.isNotEmpty()) {
                        globalExercises.clear()
                        globalExercises.addAll(list)
                        variableExercises.noExercisesBoolean = false
                        // The self-correction request starts only after the new list is stored, so
                        // the layout it leads to sees the fresh exercises.
                        autocorrectionOpenHTTP()
                    } else exercisesOpenFailureLayout()
                }
            }, mutableListOf()))
    }

    /** Reads the consent to the videos (privacy), storing [consent] first when given, then builds the page again. */
    internal fun privacyOpenHTTP(consent: String? = null) {
        // consent is null for a plain read and "1" or "0" when the privacy pop-up stores the
        // answer.
        waitLoading = true
        Queries().privacyOpenHTTP(consent, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The shared PrivacyCallback handles the response before setPrivacyOnResponse
                // runs.
                PrivacyCallback().onResponse(call, response)
                CoroutineScope(Dispatchers.IO).launch { setPrivacyOnResponse() }
            }

            override fun onFailure(call: Call, e: IOException) {
                CoroutineScope(Dispatchers.IO).launch { setPrivacyOnFailure() }
            }
        })
    }

    /** pop_up_privacy: read the notice (PrivacyActivity), accept or not accept the use of the videos. */
    private fun privacyPopUp() {
        val popUp = PopUpPrivacyBinding.inflate(layoutInflater)
        val chooser = AlertDialog.Builder(requireContext()).setView(popUp.root).create()
        popUp.readPrivacy.setOnClickListener { startActivity(Intent(requireContext(), PrivacyActivity::class.java)) }
        // Accepting sends "1" and refusing sends "0"; both close the pop-up before the request.
        popUp.accept.setOnClickListener { chooser.cancel(); privacyOpenHTTP("1") }
        popUp.notAccept.setOnClickListener { chooser.cancel(); privacyOpenHTTP("0") }
        chooser.show()
    }

    /** Finds the progressive URL of the self-correction video on the video config host and plays it. */
    internal fun videoSelfCorrectionOpenHTTP() {
        // The video id is the last path segment of the self-correction URL, so the path
        // "/video/42" gives "42".
        val videoId = URI(globalSelfCorrection.url).path.split("/").last()
        val request = Request.Builder().url("https://player.vimeo.com/video/$videoId/config").build()
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
            .newCall(request).enqueue(object : Callback {
                // A network failure also falls back to selfCorrectionVideoRecovery.
                override fun onFailure(call: Call, e: IOException) {
                    videoSelfCorrectionFailure()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // Any error here, such as a missing body, a missing key, an empty array or
                        // invalid JSON, falls to the API request in the catch.
                        val progressive = JSONObject(response.body!!.string()).getJSONObject("request")
                            .getJSONObject("files").getJSONArray("progressive")
                        val first = progressive.getJSONObject(0).getString("url")
                        // When the first progressive file's URL is on the transcode storage host,
                        // the second entry is played; a missing second entry also ends in the
                        // catch.
                        val url = if (first.contains("vimeo-transcode-storage")) progressive.getJSONObject(1).getString("url") else first
                        playSelfCorrection(url)
                        // The layout is rebuilt on an IO coroutine that switches to the main
                        // thread.
                        CoroutineScope(Dispatchers.IO).launch { videoSelfCorrectionResponse() }
                    } catch (e: Exception) {
                        videoSelfCorrectionResponseRecovery()
                    }
                }
            })
    }

    /** Second way to the self-correction video: its file link from the video API. */
    internal fun selfCorrectionVideoRecovery() {
        val videoId = URI(globalSelfCorrection.url).path.split("/").last()
        val request = Request.Builder().url("https://api.vimeo.com/videos/$videoId")
            .header("Authorization", "bearer $vimeoAuthToken").build()
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
            .newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    CoroutineScope(Dispatchers.IO).launch { selfCorrectionVideoRecoveryOnFailure() }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // Plays the first entry of files; any parse error or empty array goes to
                        // its own handler, not back to the config request.
                        val link = JSONObject(response.body!!.string()).getJSONArray("files")
                            .getJSONObject(0).getString("link")
                        playSelfCorrection(link)
                        CoroutineScope(Dispatchers.IO).launch { selfCorrectionVideoRecoveryOnResponse() }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch { selfCorrectionVideoRecoveryOnResponseSecond() }
                    }
                }
            })
    }

    private fun playSelfCorrection(url: String) {
        // The shared fields are set before the context check, so they change even when the
        // fragment is detached and nothing is started.
        variableSelfCorrection.tokenizedUrlSelfCorrection = Uri.parse(url)
        variableSelfCorrection.videoSelfCorrection = true
        val context = context ?: return
        val intent = Intent(context, LanretiaVideoView::class.java)
        intent.putExtra("tokenizedUrl", url)
        // The string "null" as path and "100" as number tell the player this is the
        // self-correction and not a local exercise file.
        intent.putExtra("exercisePath", "null")
        intent.putExtra("exerciseNumber", "100")
        startActivity(intent)
    }

    /** Shows the connection error in place of the page. */
    internal fun error() {
        val context = context ?: return
        val parent = _binding?.parentLayoutExercises ?: return
        // The error text replaces every card, and waitLoading is cleared so a refresh can retry.
        parent.removeAllViews()
        val text = TextView(context)
        text.text = getString(R.string.internet_not_found)
        parent.addView(text)
        waitLoading = false
    }
}
