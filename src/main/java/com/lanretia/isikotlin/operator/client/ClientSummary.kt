/*
 * Shows an operator the summary of one patient. It fetches the patient record over HTTP and turns
 * it into rows of bordered text views, and it offers buttons that open the measuring tools, photo
 * and document screens, voice dictation and plan lists. Measures waiting to be sent are text files
 * in a per-patient folder under the app's external files dir, and each file holds a full request
 * URL. uploadMeasures sends them, and on success the matching file is deleted and the upload
 * button is removed. The shared waitLoading flag is raised when the summary request starts and
 * lowered by createSummary or internetNotFound, and leaving the patient is refused while it is
 * raised. Network answers arrive on OkHttp threads and reach the UI through Dispatchers.Main or
 * runOnUiThread, and all dialogs share the dialog and dialogBuilder fields.
 */
package com.lanretia.isikotlin.operator.client

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.offlineMode
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis
import com.lanretia.isikotlin.utf8
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.classes.Summary
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.SecretaryFragment
import com.lanretia.isikotlin.databinding.FragmentClientSummaryBinding
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.operator.TextViewBorder
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
import com.lanretia.isikotlin.tools.PhotoId
import com.lanretia.isikotlin.tools.Scoliometer
import com.lanretia.isikotlin.tools.SpeechToText
import com.lanretia.isikotlin.tools.Torsiometer
import com.lanretia.isikotlin.tools.continuous.ContinuousScoliometer
import com.lanretia.isikotlin.tools.continuous.ContinuousTorsiometer
import com.lanretia.isikotlin.tools.create_exercise_plan.PlanList
import com.lanretia.isikotlin.tools.photo_upload.HomePhotoUpload

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no model of its own. It reads and writes app-wide globals (globalSummary, globalPatient,
 * globalUser, waitLoading, offlineMode), so any code that reads globalSummary after a load sees
 * the record fetched here.
 */
class ClientSummary : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window, which is why internetNotFound checks _binding before it touches any view.
     */
    private var _binding: FragmentClientSummaryBinding? = null
    private val binding get() = _binding!!

    private lateinit var summaryView: View
    private lateinit var summarySpeech: androidx.appcompat.widget.AppCompatButton
    /**
     * This upload button is built in code, not in the layout. Its tag "uploadMeasuresImage" is how
     * onCreateView and updateView recognise it among the children of summaryMeasuresLayout before
     * adding or removing it.
     */
    private lateinit var uploadMeasuresImage: ImageView
    /**
     * Shared by every dialog this fragment opens, and each dialog method overwrites both fields. A
     * handler that needs its own dialog later keeps a local copy instead, as correctUpload and
     * errorUpload do.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Bound to the offline-mode button from the layout; onCreateView gives it the outlined
     * background and then hides it.
     */
    private lateinit var offlineModeButton: androidx.appcompat.widget.AppCompatButton
    /**
     * offlineMode is global, so clearing it here means a later onCreateView picks the normal
     * background unless something sets the flag again.
     */
    override fun onDestroy() {
        super.onDestroy()
        offlineMode = false
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentClientSummaryBinding.inflate(inflater, container, false)
        summaryView = binding.root
        summarySpeech = binding.summarySpeech
        offlineModeButton = binding.offlineMode
        // The colour follows offlineMode as it stands when the view is created; changing the flag
        // later does not repaint it.
        if (offlineMode) {
            binding.parentLinearLayoutSummary.background = ContextCompat.getDrawable(requireContext(), R.color.background_offline)
        } else {
            binding.parentLinearLayoutSummary.background = ContextCompat.getDrawable(requireContext(), R.color.background)
        }
        val uploadImage = if (deviceNight) {
            R.drawable.upload_from_file_white
        } else {
            R.drawable.upload_from_file_blue
        }
        // Built with the fragment's context and not yet attached anywhere; the block below decides
        // whether it joins summaryMeasuresLayout.
        val uploadMeasuresImageParam = ImageButton(context).apply {
            tag = "uploadMeasuresImage"
            setImageResource(uploadImage)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
        var uploadMeasuresImageExists = false
        uploadMeasuresImage = uploadMeasuresImageParam

        // Looks among the children of summaryMeasuresLayout for an ImageButton that carries the
        // upload tag.
        for (j in 0 until binding.summaryMeasuresLayout.childCount) {
            val childView = binding.summaryMeasuresLayout.getChildAt(j)
            uploadMeasuresImageExists = childView is ImageButton && childView.tag == "uploadMeasuresImage"
        }
        // The patient folder is used as the sign that measures are waiting to be sent, since
        // deleteFilesCreated removes it once it is empty. With no folder the button is removed,
        // and with a folder it is added if it is missing.
        if (!checkPatientDirExistence() && uploadMeasuresImageExists) {
            // Remove the ImageView from the LinearLayout
            binding.summaryMeasuresLayout.removeView(uploadMeasuresImage)
        } else if (checkPatientDirExistence() && !uploadMeasuresImageExists) {
            // Add the ImageView to the LinearLayout
            binding.summaryMeasuresLayout.addView(uploadMeasuresImage)
        }
        // Text sizes here and elsewhere are a base size divided by the global scale. With scale
        // 1.25, for example, 20f becomes 16f and 15f becomes 12f.
        binding.photoId.textSize = 15f / scale
        binding.photoId.typeface =  Typeface.create("Roboto",  Typeface.BOLD)
        binding.summaryScoliometer.textSize = 20f / scale
        binding.summaryTorsiometer.textSize = 20f / scale
        binding.summaryContinuous.textSize = 20f / scale

        // deviceNight picks the white camera icon, otherwise the default one.
        if (deviceNight) {
            binding.photoButton.setImageResource(R.drawable.camera_white)
        } else {
            binding.photoButton.setImageResource(R.drawable.camera)
        }

        // One line with a trailing ellipsis, so a long name is cut short instead of wrapping onto
        // a second line.
        binding.titleNameClient.text = globalPatient.nameSurname
        binding.titleNameClient.maxLines = 1
        binding.titleNameClient.ellipsize = TextUtils.TruncateAt.END
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.background_offline)
        val backgroundOn = ContextCompat.getDrawable(requireContext(), R.drawable.background_outlined_button_on)
        val backgroundOff = ContextCompat.getDrawable(requireContext(), R.drawable.background_outlined_button)
        offlineModeButton.background = backgroundOff

        offlineModeButton.visibility = View.GONE

        // activity is null once the fragment is detached, and the click then does nothing.
        binding.photoId.setOnClickListener{
            val context = activity
            if (context != null) {
                val intent = Intent(context, PhotoId::class.java)
                startActivity(intent)
            }
        }

        // Opens the photo upload screen with the string "free" under the "value" extra.
        binding.photoButton.setOnClickListener{
            val intent = Intent(context, HomePhotoUpload::class.java)
            intent.putExtra("value", "free")
            startActivity(intent)
        }

        summarySpeech.setOnClickListener {
            val intent = Intent(requireContext(), SpeechToText::class.java)
            startActivity(intent)
        }
        // These parameter checks run only while the view is being built, so a change to
        // globalParameters takes effect the next time this view is created.
        if (!globalParameters.operatore_dettatura_vocale){
            summarySpeech.visibility = View.GONE
        }
        // Single-shot scoliometer and torsiometer screens open directly, while continuous measures
        // first go through the dialog in goToContinuousMeasures.
        binding.summaryScoliometer.setOnClickListener {
            val intent = Intent(requireContext(), Scoliometer::class.java)
            startActivity(intent)
        }
        binding.summaryTorsiometer.setOnClickListener {
            val intent = Intent(requireContext(), Torsiometer::class.java)
            startActivity(intent)
        }
        binding.summaryContinuous.setOnClickListener {
            goToContinuousMeasures()
        }
        // Sends every pending measure file for the current patient; see uploadMeasures.
        uploadMeasuresImage.setOnClickListener {
            println("uploadMeasuresImage clicked")
            uploadMeasures()
        }
        // While the summary request is in flight (waitLoading is true), the exit button does
        // nothing. Otherwise the per-patient globals (exercises, self-correction, appointments,
        // deadlines, summary name) are reset, so the next patient starts from empty lists.
        binding.exitClient.setOnClickListener {
            if (!waitLoading) {
                globalExercises.clear()
                variableExercises.noExercisesBoolean = true
                variableSelfCorrection.noSelfCorrectionBoolean = true
                globalExercises.clear()
                globalAppointments.clear()
                SecretaryFragment().noAppointmentBoolean = true
                globalDeadLines.clear()
                SecretaryFragment().noDeadLinesBoolean = true
                globalSelfCorrection.selfCorrection = ""
                globalSummary.patientName = ""
                // finish() only schedules the close, so the fragment is still attached when
                // startActivity runs on the next line and HomeOperator opens as a new screen.
                val intent = Intent(requireContext(), HomeOperator::class.java)
                activity?.finish()
                startActivity(intent)
            }
        }
        // The exit label uses a base size of 16 rather than 20 before dividing by scale.
        binding.exitClient.textSize = 16f / scale

        if (!globalParameters.operatore_dettatura_vocale) {
            binding.summarySpeech.visibility = View.GONE
        }
        if (!globalParameters.operatore_paziente_strumenti) {
            binding.patientTools.visibility = View.GONE
        }
        if (!globalParameters.operatore_paziente_foto) {
            binding.photoButton.visibility = View.GONE
        }
        if (!globalParameters.operatore_paziente_documenti) {
            binding.photoId.visibility = View.GONE
        }
        // The whole photo row goes only when both the photo button and the document button are
        // hidden; if only one is hidden, the row stays with the other.
        if (!globalParameters.operatore_paziente_foto && !globalParameters.operatore_paziente_documenti) {
            binding.photoLayout.visibility = View.GONE
        }
        if (!(globalUser.appUserId == "") && !(globalUser.appUserId == "")) {
            binding.planListLayout.visibility = View.GONE
        } else {
            // The plan list button gets its listener and its label only in this branch. The label
            // is the plan_list string with every colon removed, so a text ending in ":" loses it.
            binding.planListButton.setOnClickListener {
                val intent = Intent(requireContext(), PlanList::class.java)
                startActivity(intent)
            }
            binding.planListButton.text = ContextCompat.getString(requireContext(), R.string.plan_list).replace(":", "")
        }

        // The summary request runs off the main thread and its callbacks fill summaryLayout later,
        // so the screen first appears without the summary rows.
        CoroutineScope(Dispatchers.IO).launch {
            summaryOpenHTTP()
        }

        return summaryView
    }

    /**
     * Views are destroyed before the fragment. Dropping the binding here means later callbacks
     * must check _binding or isAdded before touching views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Checks the upload button again every time this screen returns, because a measuring activity
     * opened from here may have written files, or an upload may have removed them meanwhile.
     */
    override fun onResume() {
        super.onResume()
        updateView()

    }
    /**
     * Builds the offline-mode notice from pop_up_offline_mode. Its single button cancels the
     * dialog, and the transparent window background lets the layout's own shape show through.
     */
    private fun offlineDialog() {
        dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogOfflineModeView = layoutInflater.inflate(R.layout.pop_up_offline_mode, null)
        val titleTextView = dialogOfflineModeView.findViewById<TextView>(R.id.offlineTitle)
        val textViewBody = dialogOfflineModeView.findViewById<TextView>(R.id.offlineText)
        val yesButton = dialogOfflineModeView.findViewById<TextView>(R.id.closeOfflineMode)

        textViewBody.textSize = 18f / scale
        titleTextView.textSize = 23f / scale
        yesButton.textSize = 18f / scale

        yesButton.setOnClickListener {
            dialog.cancel()
        }


        // An AlertDialog has its window from creation onward, so the non-null assertion on window
        // holds after create() and show().
        dialogBuilder.setView(dialogOfflineModeView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    /**
     * Applies the same add-or-remove rule as onCreateView. It runs on resume and two seconds after
     * a successful upload, so the button follows the patient folder on disk.
     */
    private fun updateView(){
        var uploadMeasuresImageExists = false

        for (j in 0 until binding.summaryMeasuresLayout.childCount) {
            val childView = binding.summaryMeasuresLayout.getChildAt(j)
            uploadMeasuresImageExists = childView is ImageButton && childView.tag == "uploadMeasuresImage"
        }
        if (!checkPatientDirExistence() && uploadMeasuresImageExists) {
            // Remove the ImageView from the LinearLayout
            binding.summaryMeasuresLayout.removeView(uploadMeasuresImage)
        } else if (checkPatientDirExistence() && !uploadMeasuresImageExists) {
            // Add the ImageView to the LinearLayout
            binding.summaryMeasuresLayout.addView(uploadMeasuresImage)
        }
    }
    /**
     * Shows a message when the summary cannot be loaded. The causes are a failed request, an
     * answer without the Ok code, or any exception thrown while parsing the answer or drawing the
     * rows.
     */
    private suspend fun internetNotFound(){
        withContext(Dispatchers.Main) {
            // the screen may be gone by the time the answer comes
            if (!isAdded || _binding == null) return@withContext
            // Margin and text size here are fixed values and are not divided by scale, unlike the
            // summary rows.
            val textViewInternetNotFound = TextViewBorder(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 100
                    gravity = Gravity.CENTER
                }

                textSize = 12f
                gravity = Gravity.CENTER
                text = activity?.getString(R.string.internet_not_found_summary)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hint_text_color))
            }
            binding.internetNotFound.addView(textViewInternetNotFound)
        }
        // This line sits outside the Main block, so it runs even when the early return skipped the
        // view; without it the exit button would stay blocked.
        waitLoading = false
    }
    /**
     * Draws the summary rows from globalSummary on the main thread. Fields that were missing or
     * JSON null arrive as the literal string "null" (see catchSummary), and each row is added only
     * when its source field is not "null". waitLoading is lowered afterward whether or not the
     * fragment was still added.
     */
    private suspend fun createSummary(){
        if (isAdded) {
            withContext(Dispatchers.Main) {
                // Spacer views have height 0 and a weight, so in a vertical layout they split the
                // leftover height in proportion: 0.05 at the top, 0.08 between groups, and 1 for
                // the final spacer, which takes most of it.
                val space = View(context)
                val spaceLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0.05f
                )
                space.layoutParams = spaceLayoutParams
                // One LayoutParams object with 30 px side margins is shared by every text row, so
                // changing it here changes all of them.
                val buttonParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                buttonParams.leftMargin = 30
                buttonParams.rightMargin = 30
                // Name and age share one row, built as the patient name, the have string, ageToday
                // and the years string.
                val patientName = globalSummary.patientName
                val haveString = "${activity?.getString(R.string.have)} ${globalSummary.ageToday} ${getString(R.string.years)}"
                val nameAndAgeTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "$patientName $haveString"
                    layoutParams = buttonParams
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                }
                val protocolTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.protocol)} ${globalSummary.protocol}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val diagnosisTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.diagnosis)} ${globalSummary.lastVisitDiagnosis}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                // layoutParams4 is reused for space4, space5 and space6, so all three gaps have
                // weight 0.08.
                val space4 = View(context)
                // Set layout params for the space
                val layoutParams4 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0.08f
                )
                space4.layoutParams = layoutParams4
                val corsetTypeTextViewBorder = TextViewBorder(requireContext()).apply {
                    text =
                        "${activity?.getString(R.string.prescipt_corset)} ${globalSummary.lastVisitWhichCorset}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val corsetTimeTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.hours_per_day)} ${globalSummary.lastVisitCorsetTime}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val space5 = View(context)
                space5.layoutParams = layoutParams4
                val treatmentDoneTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.treatmentDone)} ${globalSummary.treatmentIndex}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val therapist = "${globalSummary.therapistName} ${globalSummary.therapistSurname}"
                val lastTreatmentOffice = globalSummary.lastTreatmentOffice
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                // One Calendar serves both the last treatment date and the last visit date. Each
                // use sets year, month and day, and the time of day, which dd-MM-yyyy does not
                // print, stays at the current time.
                val calendarLastTreatment = Calendar.getInstance()
                // Dates arrive as year-month-day text joined by '-'. The month piece is reduced by
                // one because Calendar months start at 0: "03" becomes month 2 and prints again as
                // 03 in dd-MM-yyyy.
                if (globalSummary.lastTreatmentDate != "null") {
                    // Expects exactly three numeric pieces. Any other shape throws here before any
                    // row has been added, and the caller in summaryOpenHTTP then shows the
                    // no-internet message.
                    val datePiecesLastTreatment = globalSummary.lastTreatmentDate.split('-')
                    calendarLastTreatment.set(
                        datePiecesLastTreatment[0].toInt(),
                        datePiecesLastTreatment[1].toInt() - 1,
                        datePiecesLastTreatment[2].toInt()
                    )
                }
                val lastTreatmentDate = if (globalSummary.lastTreatmentDate.isNotEmpty()) {
                    sdf.format(calendarLastTreatment.time)
                } else ""
                // Reads as label, therapist first and last name, the at string, office, the
                // on-date string and the date; it is added only when therapistName is not "null".
                val lastTreatmentTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.last_treatment)} $therapist ${getString(R.string.at)} $lastTreatmentOffice ${getString(R.string.onDate)} $lastTreatmentDate"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val space6 = View(context)
                space6.layoutParams = layoutParams4
                val visitsDoneTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.visitsDone)} ${globalSummary.visitIndex}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val testTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.test_index)} ${globalSummary.testIndex}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                // The doctor's full name for the last visit row, which appears only when docName
                // is not "null".
                val doctorInCharge = "${globalSummary.docName} ${globalSummary.docSurname}"
                val lastVisitOffice = globalSummary.lastVisitOffice
                if (globalSummary.lastVisitDate != "null") {
                    val datePiecesLastVisit = globalSummary.lastVisitDate.split('-')
                    calendarLastTreatment.set(
                        datePiecesLastVisit[0].toInt(),
                        datePiecesLastVisit[1].toInt() - 1,
                        datePiecesLastVisit[2].toInt()
                    )
                }
                val lastVisitDate = if (globalSummary.lastVisitDate != "null") {
                    sdf.format(calendarLastTreatment.time)
                } else ""
                // Built the same way as the last treatment row, with the doctor and the visit
                // office in place of the therapist and the treatment office.
                val lastVisitTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.lastVisitWith)} $doctorInCharge ${getString(R.string.at)} $lastVisitOffice ${getString(R.string.onDate)} $lastVisitDate"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val space10 = View(context)
                space10.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    1f
                )
                // The document password row is added only outside scoliosis mode, next to a Copy
                // text that puts the password on the clipboard.
                val docPasswordTextView = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.doc_password)} ${globalSummary.docPassword}"
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val space11 = View(context)
                space11.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    0.05f
                )
                val copyButton = TextViewBorder(requireContext()).apply {
                    text = activity?.getString(R.string.copy)
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    typeface = Typeface.create("Roboto",  Typeface.BOLD)
                    layoutParams = buttonParams
                }

                // Reads globalSummary.docPassword at click time rather than the text on screen, so
                // a later reload of the summary would copy the newer value.
                copyButton.setOnClickListener {
                    copyTextToClipboard(requireContext(), globalSummary.docPassword)
                }
                // A horizontal row that puts the password text, a spacer and the copy button side
                // by side.
                val parentLayout = LinearLayout(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                }
                parentLayout.addView(docPasswordTextView)
                parentLayout.addView(space11)
                parentLayout.addView(copyButton)
                val mobileTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.mobile)} "
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                // Styled like the copy button, in blue bold; tapping the number opens the dialer.
                val mobileTextView = TextViewBorder(requireContext()).apply {
                    text = globalSummary.mobile
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    typeface = Typeface.create("Roboto",  Typeface.BOLD)
                    // ACTION_DIAL only fills in the number in the dialer and places no call by
                    // itself. The catch covers devices with no app that handles it.
                    setOnClickListener {
                        // Aprire l'applicazione di chiamata con il numero di telefono
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${globalSummary.mobile}")
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Puts the label and the tappable number on one horizontal row.
                val parentLayoutMobile = LinearLayout(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                }
                parentLayoutMobile.addView(mobileTextViewBorder)
                parentLayoutMobile.addView(mobileTextView)
                val emailTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.mail)} "
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                val emailTextView = TextViewBorder(requireContext()).apply {
                    text = globalSummary.mail
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    typeface = Typeface.create("Roboto",  Typeface.BOLD)
                    // ACTION_SENDTO with a bare mailto: restricts the chooser to email apps. The
                    // address travels in EXTRA_EMAIL as a one-element array.
                    setOnClickListener {
                        // Aprire l'applicazione di invio email con l'indirizzo email
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(globalSummary.mail))
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Choose Email Client..."))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val parentLayoutEmail = LinearLayout(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                }
                parentLayoutEmail.addView(emailTextViewBorder)
                parentLayoutEmail.addView(emailTextView)
                val parentMailTextViewBorder = TextViewBorder(requireContext()).apply {
                    text = "${activity?.getString(R.string.parent_mail)} "
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.black_and_white))
                    layoutParams = buttonParams
                }
                // Works like the email row but uses the parent's address.
                val parentMailTextView = TextViewBorder(requireContext()).apply {
                    text = globalSummary.parentMail
                    textSize = 20f / scale
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    typeface = Typeface.create("Roboto",  Typeface.BOLD)
                    setOnClickListener {
                        // Aprire l'applicazione di invio email con l'indirizzo email
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(globalSummary.parentMail))
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Choose Email Client..."))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val parentLayoutParentMail = LinearLayout(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                }
                parentLayoutParentMail.addView(parentMailTextViewBorder)
                parentLayoutParentMail.addView(parentMailTextView)
                // Rows are added in a fixed order: name and age, diagnosis, corset type and hours,
                // treatments, last treatment, visits, tests, last visit, password, phone, the two
                // emails, then the bottom spacer.
                binding.summaryLayout.addView(space)
                binding.summaryLayout.addView(nameAndAgeTextViewBorder)
                if (globalSummary.lastVisitDiagnosis != "null") {
                    binding.summaryLayout.addView(diagnosisTextViewBorder)
                }
                binding.summaryLayout.addView(space4)
                if (globalSummary.lastVisitWhichCorset != "null") {
                    binding.summaryLayout.addView(corsetTypeTextViewBorder)
                }
                // Corset hours are hidden both when the value is missing and when it is "0".
                if (globalSummary.lastVisitCorsetTime != "null" && globalSummary.lastVisitCorsetTime != "0") {
                    binding.summaryLayout.addView(corsetTimeTextViewBorder)
                }
                // space5 closes the corset group only when both corset fields are present. space6
                // sits between the treatment and visit groups only when both a therapist and a
                // doctor are known.
                if (globalSummary.lastVisitCorsetTime != "null" && globalSummary.lastVisitWhichCorset != "null") {
                    binding.summaryLayout.addView(space5)
                }
                if (globalSummary.treatmentIndex != "null") {
                    binding.summaryLayout.addView(treatmentDoneTextViewBorder)
                }
                if (globalSummary.therapistName != "null") {
                    binding.summaryLayout.addView(lastTreatmentTextViewBorder)
                }
                if (globalSummary.docName != "null" && globalSummary.therapistName != "null") {
                    binding.summaryLayout.addView(space6)
                }
                if (globalSummary.visitIndex != "null") {
                    binding.summaryLayout.addView(visitsDoneTextViewBorder)
                }
                if (globalSummary.testIndex != "null") {
                    binding.summaryLayout.addView(testTextViewBorder)
                }
                if (globalSummary.docName != "null") {
                    binding.summaryLayout.addView(lastVisitTextViewBorder)
                }
                if (globalSummary.docPassword != "null" && !scoliosis) {
                    binding.summaryLayout.addView(parentLayout)
                }
                // The phone row is also skipped for an empty string, a case the email rows do not
                // test.
                if (globalSummary.mobile != "null" && globalSummary.mobile != "") {
                    binding.summaryLayout.addView(parentLayoutMobile)
                }
                if (globalSummary.mail != "null") {
                    binding.summaryLayout.addView(parentLayoutEmail)
                }
                if (globalSummary.parentMail != "null") {
                    binding.summaryLayout.addView(parentLayoutParentMail)
                }

                binding.summaryLayout.addView(space10)
            }
        }
        waitLoading = false
    }
    /**
     * Replaces the current clipboard content with textToCopy as a plain-text clip, then confirms
     * with a short toast.
     */
    private fun copyTextToClipboard(context: Context, textToCopy: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("label", textToCopy)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
    }
    /**
     * Asks which continuous measure to run using three switches. The bending switch enables the
     * front switch, and the front switch enables the corset switch; turning one off greys out and
     * unchecks those below it. Go saves the choice to files and opens ContinuousScoliometer or
     * ContinuousTorsiometer.
     */
    private fun goToContinuousMeasures(){
        dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogEndTreatmentView = layoutInflater.inflate(R.layout.pop_up_choose_measure_upload, null)
        val switcherBending = dialogEndTreatmentView.findViewById<SwitchCompat>(R.id.switcherBending)
        val switcherFront = dialogEndTreatmentView.findViewById<SwitchCompat>(R.id.switcherFront)
        val switcherCorsetto = dialogEndTreatmentView.findViewById<SwitchCompat>(R.id.switcherCorsetto)
        val goButton = dialogEndTreatmentView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.goButtonMeasures)
        val cancelButton = dialogEndTreatmentView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.cancelButtonMeasures)
        val frontOn = dialogEndTreatmentView.findViewById<TextView>(R.id.frontOn)
        val sagittalOn = dialogEndTreatmentView.findViewById<TextView>(R.id.sagittalOn)
        val conCorsetto = dialogEndTreatmentView.findViewById<TextView>(R.id.conCorsetto)

        // All three switch thumbs share the blue_lanretia tint.
        val tintColorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
        switcherBending.thumbTintList = tintColorStateList
        switcherFront.thumbTintList = tintColorStateList
        switcherCorsetto.thumbTintList = tintColorStateList
        goButton.textSize = 18f / scale
        cancelButton.textSize = 18f / scale
        // The cancel button background has a white variant in night mode and the normal one
        // otherwise.
        if (deviceNight) {
            cancelButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.buttonroundwhite)
        } else {
            cancelButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.buttonround)
        }
        // The Go button is two fifths of deviceWidth plus 50 px wide, and Cancel is two thirds of
        // that plus 50. With a deviceWidth of 1080 this gives 1080*2/5+50 = 482, then 482*2/3+50 =
        // 321+50 = 371, using integer division.
        var buttonParams = LinearLayout.LayoutParams(
            (deviceWidth * 2 / 5 + 50),
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            topMargin = 100
        }
        goButton.layoutParams = buttonParams
        buttonParams = LinearLayout.LayoutParams(
            (buttonParams.width * 2 / 3 + 50),
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            topMargin = 30
        }
        cancelButton.layoutParams = buttonParams
        // Lower-cased with Locale.ROOT, so the case mapping does not follow locale-specific rules
        // such as the Turkish dotted i; the later comparisons use these exact strings.
        val orthostatic = getString(R.string.orthostatic).lowercase(Locale.ROOT)
        val bending = getString(R.string.bending).lowercase(Locale.ROOT)
        val color = ContextCompat.getColor(requireContext(), R.color.black_and_white)
        // Sets the first enabled state from the switches' checked state in the layout. The bending
        // listener below applies the same rules on every toggle.
        if (switcherBending.isChecked) {
            frontOn.setTextColor(color)
            sagittalOn.setTextColor(color)
            switcherFront.isClickable = true

            if (switcherFront.isChecked) {
                conCorsetto.setTextColor(color)
                switcherCorsetto.isClickable = true
            } else {
                conCorsetto.setTextColor(Color.GRAY)
                switcherCorsetto.isClickable = false
                switcherCorsetto.isChecked = false
            }
        }  else {
            frontOn.setTextColor(Color.GRAY)
            sagittalOn.setTextColor(Color.GRAY)
            conCorsetto.setTextColor(Color.GRAY)
            switcherFront.isClickable = false
            switcherFront.isChecked = false
            switcherCorsetto.isClickable = false
            switcherCorsetto.isChecked = false
        }
        switcherBending.setOnClickListener {
            if (switcherBending.isChecked) {
                frontOn.setTextColor(color)
                sagittalOn.setTextColor(color)
                switcherFront.isClickable = true

                if (switcherFront.isChecked) {
                    conCorsetto.setTextColor(color)
                    switcherCorsetto.isClickable = true
                } else {
                    conCorsetto.setTextColor(Color.GRAY)
                    switcherCorsetto.isClickable = false
                    switcherCorsetto.isChecked = false
                }
            }  else {
                frontOn.setTextColor(Color.GRAY)
                sagittalOn.setTextColor(Color.GRAY)
                conCorsetto.setTextColor(Color.GRAY)
                switcherFront.isClickable = false
                switcherFront.isChecked = false
                switcherCorsetto.isClickable = false
                switcherCorsetto.isChecked = false
            }
        }
        // The front switch affects only the corset switch, and by the rules above it can be
        // clicked only while bending is on.
        switcherFront.setOnClickListener {
            if (switcherFront.isChecked) {
                conCorsetto.setTextColor(color)
                switcherCorsetto.isClickable = true
            } else {
                conCorsetto.setTextColor(Color.GRAY)
                switcherCorsetto.isClickable = false
                switcherCorsetto.isChecked = false
            }
        }
        // isAdded guards getString and requireContext, which throw once the fragment is detached.
        goButton.setOnClickListener {
            if (isAdded) {
                // Given the switch rules there are three outcomes. Bending off gives front with
                // bending and opens the scoliometer. Bending on and front off gives front with
                // orthostatic and opens the torsiometer. Bending on and front on gives sagittal
                // with orthostatic and opens the scoliometer, the only case where the corset value
                // can be "true".
                val ortostaticaPiegamento= if (switcherFront.isChecked) {
                    getString(R.string.sagittal)
                } else {
                    getString(R.string.front)
                }
                val frontSagittal= if (switcherBending.isChecked) {
                    orthostatic
                } else {
                    bending
                }
                // Sent as the text "true" or "false", not as a boolean extra.
                val corsetto = if (switcherCorsetto.isChecked) {
                    "true"
                } else {
                    "false"
                }
                val isScoliometer = if ((ortostaticaPiegamento == getString(R.string.sagittal)) || (ortostaticaPiegamento == getString(R.string.front) && frontSagittal == bending)) {
                    "true"
                } else {
                    "false"
                }

                saveMeasures(frontSagittal, ortostaticaPiegamento, "0", "0")
                val intent: Intent =
                    if (isScoliometer == "true"){
                        Intent(requireContext(), ContinuousScoliometer::class.java)
                    } else {
                        Intent(requireContext(), ContinuousTorsiometer::class.java)
                    }
                // The extra keys bending, front, skull, sector and corsetto carry the same strings
                // written to the files.
                intent.putExtra("bending", frontSagittal)
                intent.putExtra("front", ortostaticaPiegamento)
                intent.putExtra("skull", "0")
                intent.putExtra("sector", "0")
                intent.putExtra("corsetto", corsetto)
                dialog.cancel()
                startActivity(intent)
            }
        }
        cancelButton.setOnClickListener{
            dialog.cancel()

        }
        dialogBuilder.setView(dialogEndTreatmentView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    /**
     * Reads each of the eight possible files and uses its whole text as a request URL. One click
     * can therefore start up to eight independent requests, whose answers arrive in any order,
     * each with its own success or error dialog.
     */
    private fun uploadMeasures() {
        // Pending files live under getExternalFilesDir(null)/<comunePersonId>/Scoliometro and
        // /Torsiometro. deleteFilesCreated and checkPatientDirExistence build the same paths.
        val fileRoot = File(
            requireContext().getExternalFilesDir(null),
            globalPatient.comunePersonId
        )
        val fileScoliometro = File(fileRoot, "Scoliometro")
        val fileTorsiometro = File(fileRoot, "Torsiometro")
        // Scoliometro holds the sagittal files and the frontal bending files, while Torsiometro
        // holds the frontal orthostatic ones, matching the tool choice in goToContinuousMeasures.
        if (checkFileExists(fileScoliometro, "sagittale_ortostatica_totale.txt")) {
            sendQueries(readFile(fileScoliometro, "sagittale_ortostatica_totale.txt"))
        }

        if (checkFileExists(fileScoliometro, "frontale_flessione_totale.txt")) {
            sendQueries(readFile(fileScoliometro, "frontale_flessione_totale.txt"))
        }

        if (checkFileExists(fileScoliometro, "sagittale_ortostatica_settori.txt")) {
            sendQueries(readFile(fileScoliometro, "sagittale_ortostatica_settori.txt"))
        }

        if (checkFileExists(fileScoliometro, "frontale_flessione_settori.txt")) {
            sendQueries(readFile(fileScoliometro, "frontale_flessione_settori.txt"))
        }

        if (checkFileExists(fileScoliometro, "sagittale_flessione_totale.txt")) {
            sendQueries(readFile(fileScoliometro, "sagittale_flessione_totale.txt"))
        }

        if (checkFileExists(fileScoliometro, "sagittale_flessione_settori.txt")) {
            sendQueries(readFile(fileScoliometro, "sagittale_flessione_settori.txt"))
        }

        if (checkFileExists(fileTorsiometro, "frontale_ortostatica_totale.txt")) {
            sendQueries(readFile(fileTorsiometro, "frontale_ortostatica_totale.txt"))
        }

        if (checkFileExists(fileTorsiometro, "frontale_ortostatica_settori.txt")) {
            sendQueries(readFile(fileTorsiometro, "frontale_ortostatica_settori.txt"))
        }
    }
    /**
     * Checks only that the path exists, not its contents or whether it is a regular file.
     */
    private fun checkFileExists(dir: File, fileName: String): Boolean {
        val file = File(dir, fileName)
        println("file name: ${file.name}")
        return file.exists()
    }
    /**
     * Sends query without waiting: enqueue returns at once and the answer is handled on an OkHttp
     * worker thread. Success means the text of the parsed reply contains "code":"Ok"; a null body
     * gives the text "null" and counts as a failure.
     */
    private fun sendQueries(query: String){
        val request = Request.Builder()
            .url(query)
            .build()

        println("passed with url: $query")
        // Only COMPATIBLE_TLS is listed, so this client accepts https URLs only, and a plain http
        // URL ends in onFailure. A new client is built for every request.
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body: ResponseBody? = response.body

                val content = body?.string()
                val json = content?.let { getJsonFromString(it) }
                // Dialogs must be built on the main thread, hence runOnUiThread. If the fragment
                // is detached, activity is null, no dialog appears, and on success the files are
                // not deleted either.
                if (json.toString().contains("\"code\":\"Ok\"")) {
                    try {
                        activity?.runOnUiThread {
                            correctUpload(query)                        }
                    } catch (e: Exception) {
                        println("Error: $e")
                        activity?.runOnUiThread {
                            errorUpload(query)
                        }
                    }
                } else {
                    println("Nessun risultato")
                    activity?.runOnUiThread {
                        errorUpload(query)
                    }
                }
            }

            // Connection errors, timeouts and refused cleartext URLs all end here and lead to the
            // retry dialog.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                println("Call: $call, IOException: $e")
                activity?.runOnUiThread {
                    errorUpload(query)
                }
            }
        })
    }
    /**
     * Deletes the file whose text equals query before the success dialog appears. After 2000 ms it
     * closes the dialog and calls updateView, which removes the upload button once the last file
     * and the empty folders are gone.
     */
    private fun correctUpload(query: String){
        deleteFilesCreated(query)
        dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogCorrectUploadView = layoutInflater.inflate(R.layout.pop_up_correct_upload_measures, null)
        val correctUploadImage = dialogCorrectUploadView.findViewById<ImageView>(R.id.correctUploadImage)
        val correctUploadText = dialogCorrectUploadView.findViewById<TextView>(R.id.correctUploadText)
        correctUploadText.textSize = 25f / scale
        correctUploadText.typeface = Typeface.create("Roboto",  Typeface.NORMAL)
        if (deviceNight) {
            correctUploadImage.setImageResource(R.drawable.correct_upload_white)
        } else {
            correctUploadImage.setImageResource(R.drawable.correct_upload_green)
        }
        // this dialog: another upload's answer may have taken the field by then
        lateinit var shown: AlertDialog
        // Posted on the main looper, so the cancel and the view update run on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            shown.cancel()
            updateView()
        }, 2000L)
        dialogBuilder.setView(dialogCorrectUploadView)
        dialog = dialogBuilder.create()
        shown = dialog
        dialog.show()
        // Not cancelable by the user, so only the timer closes it.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    /**
     * Offers a retry that sends the same URL again, or a cancel that only closes. The file stays
     * on disk either way until a later success, so the upload button remains.
     */
    private fun errorUpload(query: String){
        dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogErrorView = layoutInflater.inflate(R.layout.pop_up_error_upload_measures, null)
        val errorUploadMeasuresTitle = dialogErrorView.findViewById<TextView>(R.id.errorUploadMeasuresTitle)
        val saveInFolderDescription = dialogErrorView.findViewById<TextView>(R.id.saveInFolderDescription)
        val tryAgainUploadMeasures = dialogErrorView.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.tryAgainUploadMeasures)
        val errorCancelUploadMeasure = dialogErrorView.findViewById<TextView>(R.id.errorCancelUploadMeasure)


        errorUploadMeasuresTitle.textSize = 20f / scale
        errorUploadMeasuresTitle.typeface = Typeface.create("Roboto",  Typeface.BOLD)
        saveInFolderDescription.textSize = 18f / scale
        saveInFolderDescription.typeface = Typeface.create("Roboto",  Typeface.NORMAL)
        tryAgainUploadMeasures.textSize = 20f / scale
        tryAgainUploadMeasures.typeface = Typeface.create("Roboto",  Typeface.BOLD)
        errorCancelUploadMeasure.textSize = 18f / scale
        errorCancelUploadMeasure.typeface = Typeface.create("Roboto",  Typeface.NORMAL)

        // this dialog: another upload's answer may have taken the field by then
        lateinit var shown: AlertDialog
        // Sends again first, then closes; the new attempt opens its own success or error dialog
        // when its answer arrives.
        tryAgainUploadMeasures.setOnClickListener {
            sendQueries(query)
            shown.cancel()
        }
        errorCancelUploadMeasure.setOnClickListener {
            shown.cancel()
        }

        dialogBuilder.setView(dialogErrorView)
        dialog = dialogBuilder.create()
        shown = dialog
        dialog.show()
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    /** Deletes the measure files whose query has been sent ([query]), then the folders left empty. */
    private fun deleteFilesCreated(query: String){

        // Compares the full text of each file with query, so only a file holding that exact URL is
        // removed. Both sides come from reading a whole file with readText, so the comparison is
        // text against text.
        val fileRoot = File(
            requireContext().getExternalFilesDir(null),
            globalPatient.comunePersonId
        )
        val scoliometroDir = File(fileRoot, "Scoliometro")
        val torsiometroDir = File(fileRoot, "Torsiometro")


        val sagittaleOrtostatica = File(scoliometroDir, "sagittale_ortostatica_totale.txt")
        if (sagittaleOrtostatica.exists() && sagittaleOrtostatica.readText() == query) {
            sagittaleOrtostatica.delete()
        }

        val frontaleFlessione = File(scoliometroDir, "frontale_flessione_totale.txt")
        if (frontaleFlessione.exists() && frontaleFlessione.readText() == query) {
            frontaleFlessione.delete()
        }

        val sagittaleOrtostaticaSettori = File(scoliometroDir, "sagittale_ortostatica_settori.txt")
        if (sagittaleOrtostaticaSettori.exists() && sagittaleOrtostaticaSettori.readText() == query) {
            sagittaleOrtostaticaSettori.delete()
        }

        val frontaleFlessioneSettori = File(scoliometroDir, "frontale_flessione_settori.txt")
        if (frontaleFlessioneSettori.exists() && frontaleFlessioneSettori.readText() == query) {
            frontaleFlessioneSettori.delete()
        }

        val frontaleOrtostatica = File (torsiometroDir, "frontale_ortostatica_totale.txt")
        if (frontaleOrtostatica.exists() && frontaleOrtostatica.readText() == query) {
            frontaleOrtostatica.delete()
        }

        val frontaleOrtostaticaSettori = File(torsiometroDir, "frontale_ortostatica_settori.txt")
        if (frontaleOrtostaticaSettori.exists() && frontaleOrtostaticaSettori.readText() == query) {
            frontaleOrtostaticaSettori.delete()
        }
        val sagittaleFlessioneTotale = File (scoliometroDir, "sagittale_flessione_totale.txt")
        if (sagittaleFlessioneTotale.exists() && sagittaleFlessioneTotale.readText() == query) {
            sagittaleFlessioneTotale.delete()
        }

        val sagittaleFlessioneSettori = File(scoliometroDir, "sagittale_flessione_settori.txt")
        if (sagittaleFlessioneSettori.exists() && sagittaleFlessioneSettori.readText() == query) {
            sagittaleFlessioneSettori.delete()
        }

        // Folders are removed from the bottom up: Scoliometro and Torsiometro first, then the
        // patient folder, which can be empty only once both are gone.
        if (scoliometroDir.exists() && scoliometroDir.isDirectory) {
            val scoliometroChildren = scoliometroDir.list()
            if (scoliometroChildren == null || scoliometroChildren.isEmpty()) {
                scoliometroDir.delete()
            }
        }
        if (torsiometroDir.exists() && torsiometroDir.isDirectory) {
            val torsiometroChildren = torsiometroDir.list()
            if (torsiometroChildren == null || torsiometroChildren.isEmpty()) {
                torsiometroDir.delete()
            }
        }
        // Removing the patient folder makes checkPatientDirExistence return false, and updateView
        // then hides the upload button.
        if (fileRoot.exists() && fileRoot.isDirectory) {
            val fileRootChildren = fileRoot.list()
            if (fileRootChildren == null || fileRootChildren.isEmpty()) {
                fileRoot.delete()
            }
        }
    }
    /**
     * Stores the continuous-measure choice as four small text files under measures/. Each
     * FileWriter truncates and rewrites its file, so only the latest choice is kept.
     */
    private fun saveMeasures(bending: String, front: String, skull: String, sector: String) {
        // Save front in the external storage
        val measuresDirectory = File(requireContext().getExternalFilesDir(null), "measures")
        // mkdirs also creates any missing parent directory.
        if (!measuresDirectory.exists()) {
            measuresDirectory.mkdirs()
        }
        val frontFile = File(measuresDirectory, "front.txt")
        if (!frontFile.exists()) {
            frontFile.createNewFile()
        }
        val writer = FileWriter(frontFile)
        writer.write(front)
        writer.close()
        // Save bending in the external storage
        val bendingFile = File(measuresDirectory, "bending.txt")
        if (!bendingFile.exists()) {
            bendingFile.createNewFile()
        }
        val writer2 = FileWriter(bendingFile)
        writer2.write(bending)
        writer2.close()
        // Save skull in the external storage
        val skullFile = File(measuresDirectory, "skull.txt")
        if (!skullFile.exists()) {
            skullFile.createNewFile()
        }
        val writer3 = FileWriter(skullFile)
        writer3.write(skull)
        writer3.close()
        // Save sector in the external storage
        val sectorFile = File(measuresDirectory, "sector.txt")
        if (!sectorFile.exists()) {
            sectorFile.createNewFile()
        }
        val writer4 = FileWriter(sectorFile)
        writer4.write(sector)
        writer4.close()
    }
    /**
     * Returns the whole file as text, or an empty string when it is missing; use closes the reader
     * even if reading throws.
     */
    private fun readFile(dir: File, fileName: String): String {
        val file = File(dir, fileName)
        return if (file.exists()) {
            file.bufferedReader().use { it.readText() }
        } else {
            ""
        }
    }
    /**
     * Reads back what saveMeasures wrote to measures/bending.txt, and returns an empty string if
     * the folder or the file is missing.
     */
    private fun readBendingFile(): String {
        val measuresDirectory = File(requireContext().getExternalFilesDir(null), "measures")
        return if (measuresDirectory.exists()) {
            val bendingFile = File(measuresDirectory, "bending.txt")
            if (bendingFile.exists()) {
                bendingFile.bufferedReader().use { it.readText() }
            } else {
                ""
            }
        } else {
            ""
        }
    }
    /**
     * Same pattern for front.txt, and it also prints the value next to the front string for
     * comparison.
     */
    private fun readFrontFile(): String {
        val measuresDirectory = File(requireContext().getExternalFilesDir(null), "measures")
        val frontFile = File(measuresDirectory, "front.txt")
        val frontText = if (measuresDirectory.exists() && frontFile.exists()) {
            frontFile.bufferedReader().use { it.readText() }
        } else {
            ""
        }
        println("frontText: $frontText, this.getString(R.string.front) ${getString(R.string.front)}")
        return frontText
    }
    /**
     * Same pattern for skull.txt, which saveMeasures fills with "0" when called from this
     * fragment.
     */
    private fun readSkullFile(): String {
        val measuresDirectory = File(requireContext().getExternalFilesDir(null), "measures")
        return if (measuresDirectory.exists()) {
            val skullFile = File(measuresDirectory, "skull.txt")
            if (skullFile.exists()) {
                skullFile.bufferedReader().use { it.readText() }
            } else {
                ""
            }
        } else {
            ""
        }
    }
    /**
     * Same pattern for sector.txt, also "0" when written from this fragment.
     */
    private fun readSectorFile(): String {
        val measuresDirectory = File(requireContext().getExternalFilesDir(null), "measures")
        return if (measuresDirectory.exists()) {
            val sectorFile = File(measuresDirectory, "sector.txt")
            if (sectorFile.exists()) {
                sectorFile.bufferedReader().use { it.readText() }
            } else {
                ""
            }
        } else {
            ""
        }
    }
    /**
     * Only a directory counts; a regular file with the patient id as its name returns false.
     */
    private fun checkPatientDirExistence(): Boolean {
        // Check if patient directory exists
        val patientDirectory = File(requireContext().getExternalFilesDir(null), globalPatient.comunePersonId)
        return patientDirectory.exists() && patientDirectory.isDirectory
    }
    /**
     * Converts a JSONObject into Kotlin values recursively: nested objects become maps, arrays
     * become lists of converted elements, and JSONObject.NULL becomes null.
     */
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith { when (val value = get(it)) {
        is JSONArray -> {
            // An array is first turned into an object keyed "0", "1" and so on so the same
            // conversion handles its elements, and then only the values are kept.
            val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
            JSONObject(map).toMap().values.toList()
        }
        is JSONObject -> value.toMap()
        JSONObject.NULL -> null
        else            -> value
    }}
    /**
     * Sends a signed request: the key is the current time in seconds, and the check value is
     * HashTextTest.sha1 of that key followed by the private token, sent alongside the public
     * token.
     */
    private suspend fun summaryOpenHTTP() {
        // Raised here and lowered by createSummary or internetNotFound; while it is raised, the
        // exit button is ignored.
        waitLoading = true
        // Integer division drops the milliseconds before the Double conversion, so floor changes
        // nothing. Double.toString writes values of 10^7 and above in exponent form, for example
        // 20000000 becomes "2.0E7", and that same text is both hashed and sent as chiave.
        val time = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val token = time + globalUser.privateToken
        val calculated = HashTextTest.sha1(token)
        val requestUrl = generateUrlLanretia(
            "sintesi_paziente",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to time,
            "calcolato" to calculated,
        )
        val request = Request.Builder()
            .url(requestUrl)
            .build()
        println("passed with url: $requestUrl")
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body: ResponseBody? = response.body

                val content = body?.string()
                val json = content?.let { getJsonFromString(it) }
                // The reply counts as good when its text contains "code":"Ok". Every other
                // outcome, including a null body whose text is "null", ends in internetNotFound.
                if (json.toString().contains("\"code\":\"Ok\"")) {
                    try {
                        // catchSummary runs in its own coroutine, and any exception thrown while
                        // parsing or drawing the rows is caught there and turned into the
                        // no-internet message.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                catchSummary(json.toString())
                            } catch (e: Exception) {
                                internetNotFound()
                            }
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch {
                            internetNotFound()
                        }
                    }
                } else {
                    println("Failed to catch summary for the client")
                    CoroutineScope(Dispatchers.IO).launch {
                        internetNotFound()
                    }
                }
            }

            // A failed request gives the same message as a bad answer, and waitLoading is lowered
            // in both cases.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    internetNotFound()
                }
            }
        })
    }
    /**
     * Removes the "code":"Ok", entry from the raw text, then takes the object under key "0" and
     * reads it with Jackson into a map. It throws if there is no "0" key. map[key].toString()
     * turns a missing key or a JSON null into the string "null", which is why createSummary tests
     * its fields against "null".
     */
    suspend fun catchSummary(body: String){
        val summaryCatcher = JSONObject(body.replace("\"code\":\"Ok\",", ""))
        val mapper = ObjectMapper()
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
        // The Kotlin readValue extension takes its target type from the declared Map<String,
        // Any?>; the record passes through JSONObject.toString first.
        val map: Map<String, Any?> = mapper.readValue(summaryCatcher.get("0").toString())
        println("map keys: ${map.keys}")
        globalSummary = Summary(map[""].toString(),
            map[""].toString(),
            map["numero_visite"].toString(),
            map["numero_tratt"].toString(),
            map["numero_collaudi"].toString(),
            map[""].toString(),
            map["medico_nome"].toString(),
            map["medico_cognome"].toString(),
            map["sede_ultima_visita"].toString(),
            map["ult_vis_prescr_corsetto_quale"].toString(),
            map["ult_vis_prescr_corsetto_ore"].toString(),
            map["ult_vis_diagnosi_princ"].toString(),
            map["ult_tratt_data"].toString(),
            map["terapista_nome"].toString(),
            map["terapista_cognome"].toString(),
            map["sede_ultimo_trattamento"].toString(),
            map["ultimo_collaudo_data"].toString(),
            map["protocollo"].toString(),
            map["nome"].toString(),
            map["cognome"].toString(),
            map["doc_password"].toString(),
            map["cellulare"].toString(),
            map["email"].toString(),
            map["email_genitore"].toString(),
            map["app_login"].toString(),
            map["app_password"].toString())
        // Starts the login request with the app credentials from the summary before drawing. Its
        // answer is only printed and does not change globalSummary.
        takeAppUserId(globalSummary.username, globalSummary.password)

        createSummary()
    }
    /**
     * Chooses the backend from the global scoliosis flag.
     */
    private fun takeAppUserId(username: String, password: String) {
        if (scoliosis) {
            scoliosisAccess(username, password)
        } else {
            lanretiaAccess(username, password)
        }
    }
    /**
     * Sends the request without waiting and only prints the answer to standard output. Unlike
     * scoliosisAccess, the values go to generateUrlLanretia without passing through utf8 first.
     */
    private fun lanretiaAccess(username: String, password: String){
        val url = generateUrlLanretia(
            "accesso",
            "login" to username,
            "" to password
        )
        println("requesting access")
        val request = Request.Builder()
            .url(url)
            .build()
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val content = response.body?.string()
                println("access response: ${content?.let { getJsonFromString(it) }}")
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
            }
        })
    }
    /**
     * Sends the same login request through the URL builder for scoliosis mode, after passing both
     * values through utf8.
     */
    private fun scoliosisAccess(usernameUTF: String, passwordUTF: String){
        val encodedUsername = utf8(usernameUTF)
        val encodedPassword = utf8(passwordUTF)
        val url = generateUrlScoliosis("accesso",
            "login" to encodedUsername,
            "" to encodedPassword)
        println("try to pass access request")
        val request = Request.Builder()
            .url(url)
            .build()
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val content = response.body?.string()
                println("access response: ${content?.let { getJsonFromString(it) }}")
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
            }
        })
    }
    private fun moveViewByOffset(view: View, dy: Int) {
        view.animate().x(view.x).y(dy.toFloat()).setDuration(500L).start()
    }
}
