/*
 * Builds a scrollable brace-order form. Each measurement definition in globalCorsetMeasurements
 * gets an input card under a fixed category heading, and photo definitions get upload cards; cards
 * are prefilled from globalBracesMeasures when a saved value exists. Typed values are kept in
 * measuresList, and each filled value is sent in its own request to the salva_misure endpoint. A
 * photo is first uploaded over FTP into a folder named after the padded user id, and its file name
 * is then saved the same way. After an upload the shared lists are cleared, a chain of three
 * authenticated requests (corsetti, elenco_misure, leggi_misure) refills them, and the page
 * restarts itself in review mode.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.TextViewCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Braces
import com.lanretia.isikotlin.classes.BracesMeasures
import com.lanretia.isikotlin.classes.CorsetMeasurements
import com.lanretia.isikotlin.classes.globalBraces
import com.lanretia.isikotlin.classes.globalBracesMeasures
import com.lanretia.isikotlin.classes.globalCorsetMeasurements
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.video.LanretiaVideoView
import com.lanretia.isikotlin.databinding.ActivityCorsetMeasurementsPageBinding
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import com.squareup.picasso.Picasso
import it.sauronsoftware.ftp4j.FTPClient
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity holding the form state: it builds its cards from globalCorsetMeasurements and keeps the
 * values being edited in the shared measuresList, which the save paths read by index.
 */
class CorsetMeasurementsPage : AppCompatActivity() {
    private lateinit var binding: ActivityCorsetMeasurementsPageBinding
    /**
     * Each builder and dialog pair is recreated every time its pop-up is shown, and the click
     * handlers read the field, so they cancel the most recently created dialog of that kind.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var dialogBuilderBraceName: AlertDialog.Builder
    private lateinit var dialogBraceName: AlertDialog
    private lateinit var dialogBuilderPhoto: AlertDialog.Builder
    private lateinit var dialogPhoto: AlertDialog
    private lateinit var dialogBuilderSave: AlertDialog.Builder
    private lateinit var dialogSave: AlertDialog
    private lateinit var dialogBuilderProgress: AlertDialog.Builder
    private lateinit var dialogProgress: AlertDialog
    /**
     * Set when the camera is launched and read again in onActivityResult, so they must outlive the
     * camera round trip; reading them before any camera launch throws because they are lateinit.
     */
    private lateinit var photoFile: File
    private lateinit var photoUri: Uri
    /**
     * Base name of the last file built by createPhotoFile, without the .jpg extension.
     */
    private var fileName: String = ""
    /**
     * Labels of photo cards with asterisks removed; cleared along with the shared lists whenever
     * the page is left or reloaded.
     */
    private var photoList = mutableListOf<String>()
    /**
     * Brace name sent with every save request; saving and photo upload are refused while it is
     * empty, and it is prefilled from the braceName extra.
     */
    internal var description = ""
    /**
     * Both hold the literal text "null" when the extra is absent, because toString on a null
     * String? yields that text; onCreate compares against it to decide between a new and an
     * existing brace.
     */
    private var braceId: String = "null"
    private var braceName: String = "null"
    /**
     * Each is set from whether the matching reload produced no rows, and all three are reset to
     * true before a reload starts.
     */
    private var noMeasuresBoolean: Boolean = true
    private var noBracesBoolean: Boolean = true
    private var noExplanationBoolean: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCorsetMeasurementsPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.measureTitle.textSize = 20f / scale
        binding.saveMeasurements.textSize = 11f / scale
        // Missing extras become the text "null"; review is only passed through to saveMeasures.
        var review = intent.getStringExtra("review").toString()
        braceId = intent.getStringExtra("braceId").toString()
        braceName = intent.getStringExtra("braceName").toString()
        val activity = this
        // Pads the worker id with leading zeros to six characters. Once one branch fires, the
        // later checks see length 6 and skip, so "17" becomes "000017". An empty id, or one with
        // six or more characters, is left as it is.
        var userId = globalUser.comuneWorkerId
        if (userId.length == 1)
            userId = "00000" + userId
        if (userId.length == 2)
            userId = "0000" + userId
        if (userId.length == 3)
            userId = "000" + userId
        if (userId.length == 4)
            userId = "00" + userId
        if (userId.length == 5)
            userId = "0" + userId
        // A new brace gets an id made of the padded user id and the next sequence number, which is
        // the count of known braces plus one (both branches of the expression give that), padded
        // to six digits. For example, user "000017" with two braces loaded gives "000017_000003".
        if (braceId == "null") {
            var braceIdNumber = if (globalBraces.size == 0) "1" else (globalBraces.size + 1).toString()
            if (braceIdNumber.length == 1)
                braceIdNumber = "00000" + braceIdNumber
            if (braceIdNumber.length == 2)
                braceIdNumber = "0000" + braceIdNumber
            if (braceIdNumber.length == 3)
                braceIdNumber = "000" + braceIdNumber
            if (braceIdNumber.length == 4)
                braceIdNumber = "00" + braceIdNumber
            if (braceIdNumber.length == 5)
                braceIdNumber = "0" + braceIdNumber
            braceId = userId + "_" + braceIdNumber
        }
        // When an existing brace is opened, its name becomes the initial description, which also
        // fills the name card.
        if (braceName != "null")
            description = braceName
        // Sends one asynchronous save per non-empty measure, in list order, with all saves sharing
        // the same result layout and spinner. The dialog is shown right away while the responses
        // arrive, and fields left empty are not sent.
        binding.saveMeasurements.setOnClickListener {
            if (description != "") {
                dialogBuilderSave = AlertDialog.Builder(activity)
                val viewSave = layoutInflater.inflate(R.layout.pop_up_save_measures, null)
                val title = viewSave.findViewById<TextView>(R.id.savedMeasuresTitle)
                val savedMeasuresLinearLayout = viewSave.findViewById<LinearLayout>(R.id.savedBracesMeasures)
                val ok = viewSave.findViewById<TextView>(R.id.okSaveMeasures)
                title.text = getString(R.string.save_measures_correct).replace("{braceName}", description)
                title.textSize = 25f / scale
                ok.textSize = 25f / scale
                val circularProgressIndicator = CircularProgressIndicator(activity)
                savedMeasuresLinearLayout.addView(circularProgressIndicator)
                for (i in measuresList.indices)
                    if (measuresList[i].measure != "")
                        saveMeasures(false, braceId, review, i, savedMeasuresLinearLayout, circularProgressIndicator, userId)
                println("saved all measures")
                // The shared lists are cleared before finishing because createPage appends to
                // measuresList; stale entries would otherwise stay ahead of the new ones and shift
                // every index.
                ok.setOnClickListener {
                    measuresList.clear()
                    photoList.clear()
                    globalCorsetMeasurements.clear()
                    globalBracesMeasures.clear()
                    finish()
                    dialogSave.cancel()
                }
                dialogBuilderSave.setView(viewSave)
                dialogSave = dialogBuilderSave.create()
                dialogSave.show()
                // Touching outside does not dismiss this pop-up, so its OK button, which also
                // leaves the page, is the only way out.
                dialogSave.setCanceledOnTouchOutside(false)
                dialogSave.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else
                noBraceName()
        }
        // A launch carrying message "video" reopens the info pop-up for the definition index given
        // in number, the same index startVideo sends in its number extra. The number extra must be
        // present and numeric, or this line throws.
        if (intent.getStringExtra("message") == "video") {
            val number: String = intent.getStringExtra("number")!!
            createDialog(number.toInt())
        }
        // Same cleanup as after saving, but nothing is saved.
        binding.corsetMeasurementsBackButton.setOnClickListener {
            measuresList.clear()
            photoList.clear()
            globalCorsetMeasurements.clear()
            globalBracesMeasures.clear()
            finish()
        }
        // Views stack in call order, so the name card comes first and the category sections
        // follow. The 10000 marker ties the name card to no definition, which also hides its info
        // button.
        createBorder("Brace name")
        createCard("Choose brace name*", false, 10000, 10000, "")
        createPage(userId)
    }

    /**
     * Shown when saving or uploading is tried with an empty brace name; it closes through its OK
     * button or a tap outside.
     */
    private fun noBraceName() {
        dialogBuilderBraceName = AlertDialog.Builder(this)
        val viewBraceName = layoutInflater.inflate(R.layout.pop_up_no_brace_name, null)
        val text = viewBraceName.findViewById<TextView>(R.id.textNoBraceName)
        val ok = viewBraceName.findViewById<TextView>(R.id.okBraceName)
        text.textSize = 25f / scale
        ok.textSize = 25f / scale
        ok.setOnClickListener {
            dialogBraceName.cancel()
        }
        dialogBuilderBraceName.setView(viewBraceName)
        dialogBraceName = dialogBuilderBraceName.create()
        dialogBraceName.show()
        dialogBraceName.setCanceledOnTouchOutside(true)
        dialogBraceName.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Adds six sections in a fixed order. Each section scans the whole globalCorsetMeasurements
     * list for one category string, so items keep list order within a section, and an item with
     * any other category appears nowhere. A measurement card gets its measuresList entry first, so
     * measuresList.size - 1 is that entry's index when createCard prefills it. appFpsMeasureId
     * must parse as an Int, or toInt throws.
     */
    private fun createPage(userId: String) {
        createBorder("Orthostasis frontal")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "orthostasis frontal") {
                // Upper-cases only the first character, using Locale.ROOT, and keeps the rest, so
                // "width" and "shoulders" give the label "Width Shoulders*"; empty strings are
                // left unchanged.
                var measureTypo = globalCorsetMeasurements[i].measureTypo
                if (measureTypo.isNotEmpty()) {
                    val first = measureTypo[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    measureTypo = c + measureTypo.substring(1)
                }
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                // The trailing asterisk is shown as part of the label and is also stored as part
                // of the measure name used in result rows.
                val label = "$measureTypo $name*"
                measuresList.add(Measures("", label, globalCorsetMeasurements[i].appFpsMeasureId.toInt()))
                createCard(label, true, i, measuresList.size - 1, globalCorsetMeasurements[i].appFpsMeasureId)
            }
        createBorder("Orthostasis back frontal")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "orthostasis back frontal") {
                var measureTypo = globalCorsetMeasurements[i].measureTypo
                if (measureTypo.isNotEmpty()) {
                    val first = measureTypo[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    measureTypo = c + measureTypo.substring(1)
                }
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                val label = "$measureTypo $name*"
                measuresList.add(Measures("", label, globalCorsetMeasurements[i].appFpsMeasureId.toInt()))
                createCard(label, true, i, measuresList.size - 1, globalCorsetMeasurements[i].appFpsMeasureId)
            }
        createBorder("Orthostasis side")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "orthostasis side") {
                var measureTypo = globalCorsetMeasurements[i].measureTypo
                if (measureTypo.isNotEmpty()) {
                    val first = measureTypo[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    measureTypo = c + measureTypo.substring(1)
                }
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                val label = "$measureTypo $name*"
                measuresList.add(Measures("", label, globalCorsetMeasurements[i].appFpsMeasureId.toInt()))
                createCard(label, true, i, measuresList.size - 1, globalCorsetMeasurements[i].appFpsMeasureId)
            }
        createBorder("Supine side")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "supine side") {
                var measureTypo = globalCorsetMeasurements[i].measureTypo
                if (measureTypo.isNotEmpty()) {
                    val first = measureTypo[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    measureTypo = c + measureTypo.substring(1)
                }
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                val label = "$measureTypo $name*"
                measuresList.add(Measures("", label, globalCorsetMeasurements[i].appFpsMeasureId.toInt()))
                createCard(label, true, i, measuresList.size - 1, globalCorsetMeasurements[i].appFpsMeasureId)
            }
        // Photo items create upload cards instead of text cards and add nothing to measuresList;
        // their values are saved through onActivityResult after the upload.
        createBorder("Photo")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "photo") {
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                val label = "$name*"
                // Removes every asterisk in the label, not only the trailing one.
                photoList.add((label).replace("*", ""))
                createPhotoUpload(label, i, globalCorsetMeasurements[i].appFpsMeasureId.toInt(), userId)
            }
        // Brace color is the only category section with free-text input; the orthostasis and
        // supine sections accept only digits.
        createBorder("Brace color")
        for (i in globalCorsetMeasurements.indices)
            if (globalCorsetMeasurements[i].category == "brace color") {
                var name = globalCorsetMeasurements[i].name
                if (name.isNotEmpty()) {
                    val first = name[0]
                    val c = if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString()
                    name = c + name.substring(1)
                }
                val label = "$name*"
                measuresList.add(Measures("", label, globalCorsetMeasurements[i].appFpsMeasureId.toInt()))
                createCard(label, false, i, measuresList.size - 1, globalCorsetMeasurements[i].appFpsMeasureId)
            }
    }

    /**
     * Fills the info pop-up from one definition. A field equal to the text "null" (what toString
     * gives for a missing JSON value when catchExplanation loads the list) has its view collapsed
     * to 0 by 0 instead of shown. The image is given a height of half of deviceWidth, and its URL
     * is switched from http to https before loading.
     */
    private fun createDialog(globalListInt: Int) {
        dialogBuilder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.pop_up_info_corset_measurements, null)
        val infoVideoButton = view.findViewById<Button>(R.id.infoVideoButton)
        val infoUnderstoodButton = view.findViewById<Button>(R.id.infoUnderstoodButton)
        val infoImage = view.findViewById<ImageView>(R.id.infoImage)
        val infoText = view.findViewById<TextView>(R.id.infoText)
        val infoTitle = view.findViewById<TextView>(R.id.infoTitle)
        // Shared 0 by 0 params that collapse any part of the pop-up with no content.
        val hideColumn = LinearLayout.LayoutParams(0, 0)
        infoTitle.textSize = 22f / scale
        infoUnderstoodButton.textSize = 20f / scale
        infoVideoButton.textSize = 20f / scale
        if (globalCorsetMeasurements[globalListInt].image != "null") {
            val layoutIfExists = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, deviceWidth / 2)
            println("image: ${globalCorsetMeasurements[globalListInt].image}")
            infoImage.layoutParams = layoutIfExists
            Picasso.get()
                .load(globalCorsetMeasurements[globalListInt].image.replace("http://", "https://"))
                .into(infoImage)
        } else
            infoImage.layoutParams = hideColumn
        // Without help text, both the title and the text are collapsed.
        if (globalCorsetMeasurements[globalListInt].help != "null")
            infoText.text = globalCorsetMeasurements[globalListInt].help
        else {
            infoTitle.layoutParams = hideColumn
            infoText.layoutParams = hideColumn
        }
        infoText.textSize = 20f / scale
        // The video button gets a click handler only when a video link exists; otherwise it is
        // collapsed.
        if (globalCorsetMeasurements[globalListInt].video != "null")
            infoVideoButton.setOnClickListener {
                videoInfoOpenHTTP(globalCorsetMeasurements[globalListInt].video, globalListInt)
            }
        else
            infoVideoButton.layoutParams = hideColumn
        infoUnderstoodButton.setOnClickListener {
            dialog.cancel()
        }
        dialogBuilder.setView(view)
        dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * Appends a full-width heading strip. It must be called before the cards of its section,
     * because children are added in call order.
     */
    private fun createBorder(borderText: String) {
        val nSpace = TextView(this)
        nSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_lanretia_fixed))
        nSpace.textSize = 20f / scale
        nSpace.setTextColor(Color.WHITE)
        nSpace.setPadding(10, 10, 10, 10)
        nSpace.text = borderText
        binding.parentCorestMeasurements.addView(nSpace)
    }

    /**
     * Builds one row: a label and an input on the left at 85% of deviceWidth, an info button on
     * the right at 10%, and a one-pixel divider below. globalListInt indexes
     * globalCorsetMeasurements for the info pop-up, and measureId indexes measuresList. With the
     * 10000 marker, the input shows description instead of a saved value and no info button is
     * added.
     */
    private fun createCard(text: String, numberInput: Boolean, globalListInt: Int, measureId: Int, appFpsMeasureId: String) {
        val cardHorizontal = LinearLayout(this)
        cardHorizontal.orientation = LinearLayout.HORIZONTAL
        cardHorizontal.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        binding.parentCorestMeasurements.addView(cardHorizontal)
        val cardLeft = LinearLayout(this)
        cardLeft.orientation = LinearLayout.VERTICAL
        cardLeft.layoutParams = LinearLayout.LayoutParams((deviceWidth * .85).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        cardHorizontal.addView(cardLeft)
        val colorInfo = ContextCompat.getColor(this, R.color.blue_lanretia)
        val textView = TextView(this)
        // The label has a fixed 90-pixel height; uniform auto-size shrinks long labels to fit it.
        val textLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        textView.layoutParams = textLayoutParams
        textView.text = text
        textView.textSize = 20f / scale
        textView.setTextColor(colorInfo)
        textView.setPadding(5, 5, 5, 5)
        val editText = EditText(this)
        val cardEditTextCard = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        editText.setTextColor(colorInfo)
        // Measurement fields get a number keyboard, so they accept only digits; the name and color
        // fields take free text.
        editText.inputType = if (numberInput) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        editText.backgroundTintList = ContextCompat.getColorStateList(this, R.color.blue_lanretia)
        editText.layoutParams = cardEditTextCard
        editText.textSize = 20f / scale
        cardLeft.addView(textView)
        cardLeft.addView(editText)
        if (globalListInt != 10000) {
            // Finds a saved value with the same measure id and copies it into both the field and
            // measuresList, so a prefilled value the user never touches is still sent on save. The
            // first match wins.
            for (j in globalBracesMeasures.indices)
                if (globalBracesMeasures[j].measuresId == appFpsMeasureId) {
                    editText.setText(globalBracesMeasures[j].measure)
                    measuresList[measureId].measure = editText.text.toString()
                    break
                }
        } else
            editText.setText(description)
        // The watcher is attached after setText, so prefilling does not trigger it; it receives
        // both indexes and the activity.
        val watcher = CardTextWatcher(globalListInt, measureId, editText, this)
        editText.addTextChangedListener(watcher)
        val cardRight = LinearLayout(this)
        cardRight.layoutParams = LinearLayout.LayoutParams((deviceWidth * .1).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        cardRight.gravity = Gravity.CENTER
        cardHorizontal.addView(cardRight)
        val button = ImageButton(this)
        button.layoutParams =LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        button.setBackgroundColor(Color.TRANSPARENT)
        // The icon follows the device night setting so that it stays visible on either background.
        button.setImageResource(if (deviceNight) R.drawable.white_info else R.drawable.blue_info)
        if (globalListInt != 10000) {
            button.setOnClickListener {
                createDialog(globalListInt)
            }
            cardRight.addView(button)
        }
        val line = View(this)
        line.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        line.setBackgroundColor(Color.GRAY)
        binding.parentCorestMeasurements.addView(line)
    }

    /**
     * Builds a photo row. If globalBracesMeasures holds a value for this measure id, that value is
     * used as the stored file name: the image is fetched from the server with it and with the
     * brace id of the first saved measure, then shown rotated 90 degrees under a 200-pixel spacer,
     * and the button reads Replace instead of Upload. measureId here is the definition's
     * appFpsMeasureId and later becomes the camera and gallery request code.
     */
    private fun createPhotoUpload(text: String, globalListInt: Int, measureId: Int, userId: String) {
        val cardHorizontal = LinearLayout(this)
        cardHorizontal.orientation = LinearLayout.HORIZONTAL
        cardHorizontal.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        binding.parentCorestMeasurements.addView(cardHorizontal)
        val cardLeft = LinearLayout(this)
        cardLeft.orientation = LinearLayout.VERTICAL
        cardLeft.layoutParams = LinearLayout.LayoutParams((deviceWidth * .85).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        cardHorizontal.addView(cardLeft)
        val colorInfo = ContextCompat.getColor(this, R.color.blue_lanretia)
        val textView = TextView(this)
        val textLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        textView.layoutParams = textLayoutParams
        textView.text = text
        textView.textSize = 18f / scale
        textView.setTextColor(colorInfo)
        textView.setPadding(5, 5, 5, 5)
        val imageUploaded = ImageView(this)
        var uploadPhotoButtonText = true
        for (j in globalBracesMeasures.indices)
            if (globalBracesMeasures[j].measuresId == measureId.toString()) {
                println("link image: https://www.brace-portal.example/appfps/fps_image?foto=${globalBracesMeasures[j].measure}&appfpsbrace_id=${globalBracesMeasures[0].braceId}")
                val widthImage = deviceWidth * 0.8.roundToInt()
                Picasso.get()
                    .load("https://www.brace-portal.example/appfps/fps_image?foto=${globalBracesMeasures[j].measure}&appfpsbrace_id=${globalBracesMeasures[0].braceId}")
                    .resize(widthImage, 0)
                    .into(imageUploaded)
                imageUploaded.rotation = 90f
                uploadPhotoButtonText = false
                break
            }
        val colorWhite = ContextCompat.getColor(this, R.color.button_text_blue_lanretia)
        val button = Button(this)
        val buttonLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        button.setTypeface(null, Typeface.BOLD)
        button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.blue_lanretia)
        button.layoutParams = buttonLayoutParams
        // Both labels start the same upload path; Replace only signals that a stored photo was
        // found.
        button.text = if (uploadPhotoButtonText) "Upload" else "Replace"
        button.setTextColor(colorWhite)
        val uploadPhoto = View(this)
        uploadPhoto.layoutParams = LinearLayout.LayoutParams(0, 200)
        cardLeft.addView(textView)
        cardLeft.addView(button)
        // The spacer and the preview are added only when a stored photo was found.
        if (!uploadPhotoButtonText) {
            cardLeft.addView(uploadPhoto)
            cardLeft.addView(imageUploaded)
        }
        val layoutRightCardLeft = LinearLayout(this)
        layoutRightCardLeft.gravity = Gravity.CENTER
        layoutRightCardLeft.layoutParams = LinearLayout.LayoutParams((deviceWidth * .1).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        cardHorizontal.addView(layoutRightCardLeft)
        val button2 = ImageButton(this)
        button2.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        button2.setBackgroundColor(Color.TRANSPARENT)
        button2.setImageResource(if (deviceNight) R.drawable.white_info else R.drawable.blue_info)
        button2.setOnClickListener {
            createDialog(globalListInt)
        }
        layoutRightCardLeft.addView(button2)
        val line = View(this)
        line.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        line.setBackgroundColor(Color.GRAY)
        binding.parentCorestMeasurements.addView(line)
        // Uploading needs a brace name, because the save that follows the upload sends description
        // with it.
        button.setOnClickListener {
            if (description != "") createDialogPhoto(measureId, userId)
            else noBraceName()
        }
    }

    /**
     * Offers the camera or the gallery for one measure id. The gallery request code is id plus 100
     * and the camera code is the id itself, so onActivityResult tells them apart by that offset
     * and recovers the id. The camera writes its full-size image to photoFile through a
     * FileProvider URI, whose authority string must match the provider declared for the app.
     */
    private fun createDialogPhoto(id: Int, userId: String) {
        dialogBuilderPhoto = AlertDialog.Builder(this)
        val viewPhoto = layoutInflater.inflate(R.layout.pop_up_upload_photo, null)
        val imagePopUpRecord = viewPhoto.findViewById<ImageView>(R.id.imagePopUpRecorder)
        val chooseVideo = viewPhoto.findViewById<TextView>(R.id.chooseVideo)
        val shootPhotoButton = viewPhoto.findViewById<Button>(R.id.shootPhotoButton)
        val fromGalleryPhotoButton = viewPhoto.findViewById<Button>(R.id.fromGalleryPhotoButton)
        val cancelPhoto = viewPhoto.findViewById<Button>(R.id.cancelPhoto)
        chooseVideo.textSize = 20f / scale
        shootPhotoButton.textSize = 20f / scale
        fromGalleryPhotoButton.textSize = 20f / scale
        cancelPhoto.textSize = 20f / scale
        val activity = this
        fromGalleryPhotoButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, id + 100)
        }
        shootPhotoButton.setOnClickListener {
            // Stored in fields because the result arrives in a later callback that needs the same
            // file.
            photoFile = createPhotoFile(id, userId)
            println("photoFile: $photoFile")
            photoUri = FileProvider.getUriForFile(activity, "LANRETIA", photoFile)
            println("photoUri: $photoUri")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(intent, id)
        }
        dialogBuilderPhoto.setView(viewPhoto)
        dialogPhoto = dialogBuilderPhoto.create()
        dialogPhoto.show()
    }

    /**
     * Handles the results of both pickers. A result other than OK just closes the photo pop-up.
     * Otherwise a progress pop-up stays up while a background thread uploads over FTP into a
     * folder named by the padded user id. On success the UI thread saves the file name as the
     * measure value, clears every shared list, resets the flags and starts the reload chain, which
     * ends by restarting the page. On failure an error pop-up replaces the progress one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var upload = false
        var userId = globalUser.comuneWorkerId
        // Same six-digit padding as in onCreate; the FTP folder and the file names are built from
        // it.
        if (userId.length == 1)
            userId = "00000" + userId
        if (userId.length == 2)
            userId = "0000" + userId
        if (userId.length == 3)
            userId = "000" + userId
        if (userId.length == 4)
            userId = "00" + userId
        if (userId.length == 5)
            userId = "0" + userId
        // Names carry only the day, so a second photo for the same measure on the same day gets
        // the same name.
        val longerDateFormat = SimpleDateFormat("yyyyMMdd")
        val longerDate: String = longerDateFormat.format(Calendar.getInstance().time)
        if (resultCode != Activity.RESULT_OK) {
            dialogPhoto.cancel()
            return
        }
        dialogBuilderProgress = AlertDialog.Builder(this)
        val viewProgress = layoutInflater.inflate(R.layout.pop_up_progress_indicator, null)
        viewProgress.findViewById<ProgressBar>(R.id.loading_spinner)
        dialogBuilderProgress.setView(viewProgress)
        dialogProgress = dialogBuilderProgress.create()
        dialogProgress.show()
        dialogProgress.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogPhoto.cancel()
        val activity = this
        // Request codes from 100 on come from the gallery picker, lower ones from the camera
        if (requestCode in 100..190 && resultCode == Activity.RESULT_OK) {
            // getPath turns the picked content URI into a file path through the MediaStore DATA
            // column.
            val pathFile = getPath(data!!.data).toString()
            val selectedPhotoPath = File(pathFile)
            // The blocking FTP calls run on a plain thread, and the UI changes return to the main
            // thread through runOnUiThread.
            Thread {
                kotlin.run {
                    try {
                        val client = FTPClient()
                        client.connect("www.brace-portal.example")
                        client.login("FTP_USER", "FTP_PASSWORD")
                        client.type = FTPClient.TYPE_BINARY
                        // The root listing is checked for the user folder so that createDirectory
                        // runs only when the folder is missing.
                        val names = client.listNames()
                        for (i in names.indices)
                            println("Name = ${names[i]}")
                        if (!names.contains(userId))
                            client.createDirectory("/$userId")
                        client.changeDirectory("/$userId")
                        client.upload(selectedPhotoPath)
                        println("selectedPhotoPath: $selectedPhotoPath")
                        // The uploaded file keeps its gallery name until this rename. The new
                        // name, userId_id_yyyyMMdd.jpg, matches the value saveMeasures builds for
                        // a photo; for example, user "000017" and request code 142 give 000017_42_
                        // followed by the day and .jpg.
                        client.rename(selectedPhotoPath.toString().substringAfterLast("/"), userId + "_${requestCode - 100}" + "_" + longerDate + ".jpg")
                        client.disconnect(true)
                        upload = true
                        println("File uploaded correctly")
                    } catch (e: Exception) {
                        upload = false
                        e.printStackTrace()
                        println("File not uploaded")
                    }
                    this.runOnUiThread {
                        if (upload) {
                            // saveMeasures receives the measure id instead of a measuresList
                            // index, plus throwaway views, because no result list is shown on this
                            // path.
                            saveMeasures(true, braceId, "", requestCode - 100, LinearLayout(activity), CircularProgressIndicator(activity), userId)
                            measuresList.clear()
                            photoList.clear()
                            // Every shared list is emptied because the reload chain appends to
                            // them and would otherwise add duplicate entries.
                            globalBraces.clear()
                            globalCorsetMeasurements.clear()
                            globalBracesMeasures.clear()
                            noBracesBoolean = true
                            noExplanationBoolean = true
                            noMeasuresBoolean = true
                            bracesOpenHTTP(braceId, dialogProgress)
                        } else {
                            dialogProgress.cancel()
                            dialogBuilderPhoto = AlertDialog.Builder(activity)
                            val viewFormData = layoutInflater.inflate(R.layout.pop_up_video_not_uploaded, null)
                            val videoText = viewFormData.findViewById<TextView>(R.id.videoNotUploadText)
                            val ok = viewFormData.findViewById<TextView>(R.id.okVideoNoUploaded)
                            dialogBuilderPhoto.setView(viewFormData)
                            videoText.textSize = 25F / scale
                            ok.textSize = 25F / scale
                            videoText.text = getString(R.string.image_not_upload)
                            dialogPhoto = dialogBuilderPhoto.create()
                            dialogPhoto.show()
                            ok.setOnClickListener {
                                dialogPhoto.cancel()
                            }
                        }
                    }
                }
            }.start()
        } else if (resultCode == Activity.RESULT_OK) {
            // Camera branch: the file already has its final name from createPhotoFile, so no
            // rename is needed, and the local copy is deleted only after a successful upload.
            Thread {
                kotlin.run {
                    try {
                        val client = FTPClient()
                        client.connect("www.brace-portal.example")
                        client.login("FTP_USER", "FTP_PASSWORD")
                        client.type = FTPClient.TYPE_BINARY
                        val names = client.listNames()
                        for (i in names.indices)
                            println("Name = ${names[i]}")
                        if (!names.contains(userId))
                            client.createDirectory("/$userId")
                        client.changeDirectory("/$userId")
                        client.upload(photoFile)
                        client.disconnect(true)
                        upload = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        upload = false
                    }
                    this.runOnUiThread {
                        if (upload) {
                            println("[FROM PHOTO] braceId: $braceId")
                            saveMeasures(true, braceId, "", requestCode, LinearLayout(activity), CircularProgressIndicator(activity), userId)
                            measuresList.clear()
                            photoList.clear()
                            globalBraces.clear()
                            globalCorsetMeasurements.clear()
                            globalBracesMeasures.clear()
                            noBracesBoolean = true
                            noExplanationBoolean = true
                            noMeasuresBoolean = true
                            photoFile.delete()
                            bracesOpenHTTP(braceId, dialogProgress)
                        } else {
                            dialogProgress.cancel()
                            dialogBuilderPhoto = AlertDialog.Builder(activity)
                            val viewFormData = layoutInflater.inflate(R.layout.pop_up_video_not_uploaded, null)
                            val videoText = viewFormData.findViewById<TextView>(R.id.videoNotUploadText)
                            val ok = viewFormData.findViewById<TextView>(R.id.okVideoNoUploaded)
                            dialogBuilderPhoto.setView(viewFormData)
                            videoText.text = getString(R.string.image_not_upload)
                            dialogPhoto = dialogBuilderPhoto.create()
                            dialogPhoto.show()
                            ok.setOnClickListener {
                                dialogPhoto.cancel()
                            }
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Downsamples an image file in place. A bounds-only decode gives the pixel count, which sets a
     * limit of 105 above nine million pixels and 120 otherwise. The loop doubles scale while both
     * probed dimensions, divided by scale and then by 2, stay at or above the limit: with a 1000
     * by 800 probe and a limit of 120 it goes from 1 to 2 to 4, then stops because 800/4/2 is 100.
     * The file is then decoded again with that sample size and overwritten as JPEG at quality 100.
     * Any exception returns null; otherwise the same File is returned.
     */
    private fun saveBitmapToFile(file: File): File? {
        try {
            println()
            val filePath: String = file.path
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            val width = options.outWidth
            val height = options.outHeight
            val resolution = width * height
            println("photofile height: $height, photofile width: $width")
            println("resolution: $resolution")
            var scale = 1
            val bitmapOptions = BitmapFactory.Options()
            bitmapOptions.inJustDecodeBounds = true
            bitmapOptions.inSampleSize = 6

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions)
            inputStream.close()

            val IMAGE_MAX_SIZE = if (resolution > 9000000.0)
                105
            else
                120

            while (true) {
                if (bitmapOptions.outWidth / scale / 2 >= IMAGE_MAX_SIZE
                    && bitmapOptions.outHeight / scale / 2 >= IMAGE_MAX_SIZE
                )
                    scale *= 2 else break
            }
            println("scale: $scale")

            val bitmapOptions2 = BitmapFactory.Options()
            bitmapOptions2.inSampleSize = scale
            inputStream = FileInputStream(file)

            val bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions2)
            inputStream.close()

            file.createNewFile()
            val fos = FileOutputStream(file).apply {
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, this)
            }
        } catch (e: Exception) {
            return null
        }
        return file
    }

    /**
     * Decodes the whole file, rotates it by the degrees getImageRotation reports when that value
     * is nonzero, and encodes it as JPEG at quality 100 into a byte array.
     */
    private fun getStreamByteFromImage(imageFile: File): ByteArray? {
        var bitmap = BitmapFactory.decodeFile(imageFile.path)
        val stream = ByteArrayOutputStream()
        val rotation = getImageRotation(imageFile)
        if (rotation != 0)
            bitmap = getBitmapRotatedByDegree(bitmap, rotation)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Returns 0 only when reading EXIF throws IOException. Once EXIF is read, the tag goes to
     * exifToDegrees, which never returns 0, so getStreamByteFromImage rotates every file whose
     * EXIF can be read.
     */
    private fun getImageRotation(imageFile: File): Int {
        var exif: ExifInterface? = null
        var exifRotation = 0
        try {
            exif = ExifInterface(imageFile.path)
            exifRotation = exif!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (exif != null) exifToDegrees(exifRotation) else exifRotation
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_180 gives 270, ROTATE_90 gives 180,
     * ROTATE_270 gives -90, and every other tag, including NORMAL, gives 90.
     */
    private fun exifToDegrees(rotation: Int): Int {
        println("rotation: $rotation, \nExifInterface.ORIENTATION_ROTATE_90: 6\nExifInterface.ORIENTATION_ROTATE_180: 3\nExifInterface.ORIENTATION_ROTATE_270: 8")
        return if (rotation == ExifInterface.ORIENTATION_ROTATE_180) 270
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) 180
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) -90
        else 90
    }

    /**
     * Rotates an identity matrix with filtering on; createBitmap with that matrix returns a new
     * bitmap sized to the rotated bounds.
     */
    private fun getBitmapRotatedByDegree(bitmap: Bitmap, rotationDegree: Int): Bitmap {
        val matrix = Matrix()
        matrix.preRotate(rotationDegree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row. A null uri throws, and a null cursor gives null.
     */
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        return if (cursor != null) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(columnIndex)
        } else null
    }

    /**
     * Builds userId_id_yyyyMMdd.jpg in a fixed folder derived from the app's external pictures
     * directory. The app-specific data segment is cut from that path and a fixed folder name is
     * appended; the branch picks which of two package segments to cut, depending on which one the
     * path contains. The folder is created if it is missing, and the file itself is only named
     * here, because the camera app writes it.
     */
    private fun createPhotoFile(id: Int, userId: String): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time)
        fileName = "${userId}_${id}_$timeStamp"
        val userDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        val userDirPath = if (userDir.contains("isicoapp"))
            userDir.replace("Android/data/com.lanretia.isicoapp/files/", "") + "/LANRETIA"
        else
            userDir.replace("Android/data/com.lanretia.isikotlin/files/", "") + "/LANRETIA"
        val storageDir = File(userDirPath)
        println("storageDir: $storageDir and fileName: $fileName")
        return if (storageDir.exists())
            File("$storageDir" + "/" + fileName + ".jpg")
        else {
            storageDir.mkdirs()
            File("$storageDir" + "/" + fileName + ".jpg")
        }
    }

    /**
     * Takes the last path segment of the link as the video id; a path ending in /video/12345 gives
     * 12345, and an id that is literally null returns early. It asks the player config endpoint
     * for that id and reads request.files.progressive[0].url. If that URL contains the
     * transcode-storage marker, entry 1 is used instead. The chosen URL goes to startVideo from
     * the OkHttp callback thread, while JSON errors and network failures are only logged and the
     * info pop-up stays open.
     */
    private fun videoInfoOpenHTTP(tokenizedUrlTemp: String, globalListInt: Int) {
        val uri = URI(tokenizedUrlTemp).path
        val pathSegments = uri.split("/")
        val videoId = pathSegments[pathSegments.size - 1]
        println("videoId video info: $videoId")
        if (videoId == "null")
            return

        val tokenizedUrl = "https://player.vimeo.com/video/$videoId/config"
        val request: Request = Request.Builder()
            .url(tokenizedUrl)
            .build()

        println("passed with url video info: $tokenizedUrl")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        client
            .newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val jso = response.body?.string()?.let { getJsonFromString(it) }
                    try {
                        val jsonObj = JSONObject(jso.toString())
                        println("jsonObj: $jsonObj")
                        val uriMap = jsonObj
                            .getJSONObject("request")
                            .getJSONObject("files")
                            .getJSONArray("progressive")
                            .getJSONObject(0)
                            .getString("url")
                        println("uriMap: $uriMap")
                        var tokenizedUrl = Uri.parse(uriMap)
                        if (uriMap.contains("vimeo-transcode-storage"))
                            tokenizedUrl = Uri.parse(jsonObj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(1).getString("url"))
                        println("tokenizedUrl video info: $tokenizedUrl")
                        startVideo(tokenizedUrl.toString(), globalListInt)
                    } catch (e: JSONException){
                        println("JSONException: $e")}
                }

                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to execute request selfCorrection, Call: $call, IOException: $e")
                }
            })
    }

    /**
     * Hands the URL and the definition index to the video screen, closing both the info pop-up and
     * this page before starting it; the other two extras are fixed values. onCreate reads the
     * index back as number.
     */
    private fun startVideo(tokenizedUrl: String, globalListInt: Int) {
        val intent = Intent(this, LanretiaVideoView::class.java)
        intent.putExtra("tokenizedUrl", tokenizedUrl)
        intent.putExtra("exerciseNumber", "200")
        intent.putExtra("exercisePath", "null")
        intent.putExtra("number", globalListInt.toString())
        dialog.cancel()
        finish()
        this.startActivity(intent)
    }

    /**
     * Sends one measure to the salva_misure endpoint. Authentication pairs key, the current epoch
     * seconds as a Double string, with the HashTextTest.sha1 digest of key followed by the private
     * token. Double.toString uses exponent form from ten million up, so 12345678 seconds gives
     * 1.2345678E7, and that same text is both sent and hashed. For a photo the id is used directly
     * and the value is the expected uploaded file name; otherwise both come from measuresList at
     * the given index.
     */
    private fun saveMeasures(photo: Boolean, braceId: String, review: String, measuresListInt: Int, savedBracesMeasures: LinearLayout, progressIndicator: CircularProgressIndicator, userId: String) {
        val epochDate = (System.currentTimeMillis() / 1000).toDouble()
        val key = floor(epochDate).toString()
        val privateKey = key + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateKey)
        println("globalBraces.size: ${globalBraces.size}")
        val timeStamp = SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().time)
        val measureId = if (photo) measuresListInt else measuresList[measuresListInt].measureId
        val measure = if (photo) "${userId}_${measuresListInt}_$timeStamp.jpg" else measuresList[measuresListInt].measure
        println("measure: $measure")
        val userUrl = generateUrlScoliosis("salva_misure",
            "appuser_id" to globalUser.appUserId,
            "appfpsbrace_id" to braceId,
            "appfpsmeasurement_id" to measureId.toString(),
            "measurement" to measure,
            "description" to description,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to calculated)
        val request: Request = Request.Builder()
            .url(userUrl)
            .build()
        println("passed with url: $userUrl")
        // A new client is built for each call, using OkHttp's COMPATIBLE_TLS preset, which is
        // broader than the MODERN_TLS preset used for the video config.
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request)
            .enqueue(SaveMeasuresCallback(photo, savedBracesMeasures, progressIndicator, this, measuresListInt))
    }

    /**
     * Appends one result row to the given layout: the measure name on the left, a weighted spacer
     * that pushes the right-hand text to the edge, and then a three-pixel divider. The right-hand
     * text is the saved value when saved is true and the not_saved string otherwise.
     * measuresListInt must be a valid measuresList index.
     */
    internal fun showSavedMeasures(saved: Boolean, savedBracesMeasures: LinearLayout, measuresListInt: Int) {
        val markedMeasureCard = LinearLayout(this)
        markedMeasureCard.orientation = LinearLayout.HORIZONTAL
        markedMeasureCard.setPadding(15, 15, 15, 15)
        val markedMeasureLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        markedMeasureLayoutParams.gravity = Gravity.CENTER
        markedMeasureCard.layoutParams = markedMeasureLayoutParams
        savedBracesMeasures.addView(markedMeasureCard)
        val measureNameText = TextView(this)
        measureNameText.textSize = 17f / scale
        measureNameText.text = measuresList[measuresListInt].measureName
        val measureNameLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        measureNameLayoutParams.setMargins(10, 0, 0, 0)
        measureNameText.layoutParams = measureNameLayoutParams
        markedMeasureCard.addView(measureNameText)
        val space = View(this)
        space.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        markedMeasureCard.addView(space)
        val savedText = TextView(this)
        savedText.textSize = 17f / scale
        savedText.text = if (saved) measuresList[measuresListInt].measure else getString(R.string.not_saved)
        val savedTextLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        savedTextLayoutParams.setMargins(0, 0, 10, 0)
        savedText.layoutParams = savedTextLayoutParams
        markedMeasureCard.addView(savedText)
        val line = View(this)
        val lineLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3)
        lineLayoutParams.setMargins(10, 0, 10, 0)
        line.layoutParams = lineLayoutParams
        savedBracesMeasures.addView(line)
        val colorBlack = ContextCompat.getColor(this, R.color.black_and_white)
        val colorGray = ContextCompat.getColor(this, R.color.hint_text_color)
        measureNameText.setTextColor(colorBlack)
        savedText.setTextColor(colorBlack)
        line.setBackgroundColor(colorGray)
    }

    /**
     * Converts a JSONObject into nested Kotlin maps. An array is first turned into an object keyed
     * "0", "1" and so on, converted the same way, and returned as a list of its values; nested
     * objects recurse, and JSON null becomes Kotlin null. For example, {"a":[1,{"b":null}]}
     * becomes a map with a mapped to a list holding 1 and a map of b to null.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { i -> i.toString() to value[i] }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * First step of the reload chain that follows a photo upload: corsetti, then elenco_misure,
     * then leggi_misure, each started only after the previous reply has been parsed, ending in a
     * restart of the page. A reply counts as successful only when its text contains "code":"Ok";
     * any other reply is only logged, and a parse exception is caught and ignored. A network
     * failure runs bracesOpenHttpOnFailure on an IO coroutine.
     */
    private fun bracesOpenHTTP(braceId: String, dialogProgress: AlertDialog) {
        // Same key and digest pair as in saveMeasures, recomputed for each request so that it
        // carries the current second.
        val epochDate = (System.currentTimeMillis() / 1000).toDouble()
        val key = floor(epochDate).toString()
        val privateKey = key + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateKey)
        val userUrl = generateUrlScoliosis("corsetti", "appuser_id" to globalUser.appUserId, "pubblico" to globalUser.publicToken, "chiave" to key, "calcolato" to calculated)
        val request: Request = Request.Builder()
            .url(userUrl)
            .build()
        println("passed with url: $userUrl")
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()?.let { getJsonFromString(it) }
                if (!res.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get braces")
                } else {
                    try {
                        catchBraces(res.toString(), braceId, dialogProgress)
                    } catch (e: Exception) { }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    bracesOpenHttpOnFailure()
                }
            }
        })
    }

    /**
     * Removes the code entry from the raw reply so the remaining keys are the rows "0", "1" and so
     * on, then reads each row with Jackson and appends a Braces entry. The keys must run from "0"
     * without gaps, and the code entry must be followed by a comma for the removal to match;
     * otherwise get throws. produzione must parse as an Int. For example,
     * {"code":"Ok","0":{...},"1":{...}} yields two braces.
     */
    private fun catchBraces(res: String, braceId: String, dialogProgress: AlertDialog) {
        val resList = res.replace("\"code\":\"Ok\",","")
        val jsonArrayString = JSONObject(resList)
        for (i in 0 until jsonArrayString.length()) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            // A fresh mapper per row, set to accept unquoted field names; missing fields turn into
            // the text "null" through toString.
            val map = mapper.readValue(jsonArrayString.get(i.toString()).toString(), object : TypeReference<Map<String, Any?>>() {})
            println("map: $map")
            globalBraces.add(Braces(
                map["appfpsbrace_id"].toString(),
                map["brace_name"].toString(),
                map["data_ordine"].toString(),
                map["stato_avanzamento"].toString(),
                map["messaggio_cliente"].toString(),
                map["produzione"].toString().toInt())
            )
        }
        // The flag is set from the row count, and the next request is then started on an IO
        // coroutine.
        noBracesBoolean = globalBraces.size == 0
        CoroutineScope(Dispatchers.IO).launch {
            explanationOpenHTTP(braceId, dialogProgress)
        }
    }

    /**
     * Second step: loads the measurement definitions from elenco_misure. After a successful parse,
     * it both continues the chain inside catchExplanation and launches
     * explanationOpenHttpOnResponse; a parse exception launches explanationOpenHttpOnResponseTwo
     * instead.
     */
    private fun explanationOpenHTTP(braceId: String, dialogProgress: AlertDialog) {
        val epochDate = (System.currentTimeMillis() / 1000).toDouble()
        val key = floor(epochDate).toString()
        val privateKey = key + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateKey)
        val userUrl = generateUrlScoliosis("elenco_misure", "appuser_id" to globalUser.appUserId, "pubblico" to globalUser.publicToken, "chiave" to key, "calcolato" to calculated)
        val request: Request = Request.Builder()
            .url(userUrl)
            .build()
        println("passed with url: $userUrl")
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()?.let { getJsonFromString(it) }
                if (!res.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get Explanation")
                } else {
                    try {
                        catchExplanation(res.toString(), braceId, dialogProgress)
                        CoroutineScope(Dispatchers.IO).launch {
                            explanationOpenHttpOnResponse()
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch {
                            explanationOpenHttpOnResponseTwo()
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    explanationOpenHttpOnFailure()
                }
            }
        })
    }

    /**
     * Same row parsing as catchBraces, appending CorsetMeasurements. The help, video and image
     * fields keep the text "null" for missing values, which createDialog tests for; the method
     * then starts the third request.
     */
    private fun catchExplanation(res: String, braceId: String, dialogProgress: AlertDialog) {
        val resList = res.replace("\"code\":\"Ok\",","")
        val jsonArrayString = JSONObject(resList)
        for (i in 0 until jsonArrayString.length()) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map = mapper.readValue(jsonArrayString.get(i.toString()).toString(), object : TypeReference<Map<String, Any?>>() {})
            println("map: $map")
            // The argument order must match the CorsetMeasurements constructor; ids, limits and
            // the required flag all stay strings.
            globalCorsetMeasurements.add(CorsetMeasurements(
                map["appfpsmeasure_id"].toString(),
                map["categoria"].toString(),
                map["tipo"].toString(),
                map["nome"].toString(),
                map["tipo_misura"].toString(),
                map["minimo"].toString(),
                map["massimo"].toString(),
                map["help"].toString(),
                map["video"].toString(),
                map["immagine"].toString(),
                map["necessario"].toString()))
        }
        noExplanationBoolean = globalCorsetMeasurements.size == 0
        CoroutineScope(Dispatchers.IO).launch {
            braceReviewOpenHTTP(braceId, dialogProgress)
        }
    }

    /**
     * Third step: loads the saved values for braceId from leggi_misure, so the rebuilt page can
     * prefill its cards.
     */
    private fun braceReviewOpenHTTP(braceId: String, dialogProgress: AlertDialog) {
        val epochDate = (System.currentTimeMillis() / 1000).toDouble()
        val key = floor(epochDate).toString()
        val privateKey = key + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateKey)
        val userUrl = generateUrlScoliosis("leggi_misure", "appuser_id" to globalUser.appUserId, "appfpsbrace_id" to braceId, "pubblico" to globalUser.publicToken, "chiave" to key, "calcolato" to calculated)
        val request: Request = Request.Builder()
            .url(userUrl)
            .build()
        println("passed with url: $userUrl")
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val res = response.body?.string()?.let { getJsonFromString(it) }
                if (!res.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get braces")
                } else {
                    try {
                        catchMeasures(res.toString(), braceId, dialogProgress)
                    } catch (e: Exception) { }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    braceReviewOpenHttpOnFailure()
                }
            }
        })
    }

    /**
     * Appends one BracesMeasures per row (measure id, value, brace id). It then restarts the page
     * in review mode with the same braceId, so onCreate does not generate a new id, and with the
     * current description as braceName, so the name card stays filled. The progress pop-up is
     * closed and this instance finished before the new one starts.
     */
    private fun catchMeasures(res: String, braceId: String, dialogProgress: AlertDialog) {
        val resList = res.replace("\"code\":\"Ok\",","")
        val jsonArrayString = JSONObject(resList)
        for (i in 0 until jsonArrayString.length()) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map = mapper.readValue(jsonArrayString.get(i.toString()).toString(), object : TypeReference<Map<String, Any?>>() {})
            println("map: $map")
            globalBracesMeasures.add(BracesMeasures(
                map["appfpsmeasure_id"].toString(),
                map["misura"].toString(),
                map["appfpsbrace_id"].toString()
            ))
        }
        noMeasuresBoolean = globalBracesMeasures.size == 0
        CoroutineScope(Dispatchers.IO).launch {
            println("description: $description")
            // onCreate reads these extras back as review, braceId and braceName.
            val detailIntent = Intent(this@CorsetMeasurementsPage, CorsetMeasurementsPage::class.java)
            detailIntent.putExtra("review", "true")
            detailIntent.putExtra("braceId", braceId)
            detailIntent.putExtra("braceName", description)
            dialogProgress.cancel()
            finish()
            startActivity(detailIntent)
        }
    }
}
