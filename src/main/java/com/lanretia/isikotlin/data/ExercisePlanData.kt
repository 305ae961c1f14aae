/*
 * Builds, in code, the Android views for one exercise-plan screen, reading the plan and its
 * exercises from the shared globalExercises list and the self-correction text from
 * globalSelfCorrection. The constructor builds every part at once: loading spinners, the plan
 * header card, video and upload buttons, a privacy notice and a bottom spacer. The exercise body
 * (title, image, description) is the exception: it is built in a coroutine and handed out through
 * layoutDeferred, so callers must await it before adding it to the screen. Most parts are skipped
 * (left null) when the exercise list is empty and the screen is not the self-correction one.
 */
package com.lanretia.isikotlin.data

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.queries.queryHost
import com.lanretia.isikotlin.queries.variableSelfCorrection
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The self and index defaults mark the self-correction variant; index 100 is also the value
 * createExerciseLayout checks to choose the web-page image over an exercise picture.
 */
class ExercisePlanData constructor( context: Context, self: Boolean = true, index: Int= 100, planId: String? = null ) {

    /**
     * Completes with the exercise body layout, or with null when there are no exercises and self
     * is false; awaiting it may suspend until the image view has been built on the main thread.
     */
    var layoutDeferred: Deferred<LinearLayout?>
    var loadingLayout: LinearLayout
    var videoLoadingLayout: LinearLayout
    /**
     * The nullable fields stay null in the same case as layoutDeferred, except recordVideo, whose
     * rule is set out in init.
     */
    var planCardView: CardView?
    var bottomSpace: View
    var uploadVideo: Button?
    var video: Button?
    var recordVideo: Button?
    var noPrivacy: TextView

    /**
     * Runs once per instance, and every view is created here, so a new instance is needed to pick
     * up changed global data.
     */
    init {
        loadingLayout = createLoadingLayout(context)
        videoLoadingLayout = createVideoLoadingLayout(context)
        // The same guard, an empty exercise list together with self false, is repeated for each
        // optional part so that all of them are absent together.
        planCardView = if (globalExercises.isEmpty() && !self) null else createPlanLayout(context)
        // Starts the body build on the Default dispatcher and does not wait for it, so the
        // constructor returns before the body exists.
        layoutDeferred = CoroutineScope(Dispatchers.Default).async {
            if (globalExercises.isEmpty() && !self) null else createExerciseLayout(context, self, index, planId) }
        video = if (globalExercises.isEmpty() && !self) null else createVideo(context, false, index)
        // With an empty list and self true the record button id becomes index+100 (200 for the
        // default index); with a non-empty list it is index, the same id the view button gets.
        recordVideo = if (globalExercises.isEmpty()) { if (!self) null else createVideo(context, true, index+100) }
        else createVideo(context, true, index)
        uploadVideo = if (globalExercises.isEmpty() && !self) null else createUploadVideo(context)
        noPrivacy = createNoPrivacy(context)
        bottomSpace = createSpaceBottom(context)
    }

    /**
     * Returns a vertical column with a 150 px full-width gap above a centred indeterminate
     * spinner, shown while content loads.
     */
    private fun createLoadingLayout(context: Context): LinearLayout {

        val space = View(context) //Loading icon layout creation
        val spaceParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150)
        val circularProgressIndicator = CircularProgressIndicator(context)
        val circularParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val loadingLayout = LinearLayout(context)
        space.layoutParams = spaceParams
        circularProgressIndicator.setIndeterminate(true)
        circularProgressIndicator.setIndicatorColor(
            ContextCompat.getColor(
                context,
                R.color.blue_lanretia
            )
        )
        circularParams.gravity = Gravity.CENTER
        circularProgressIndicator.layoutParams = circularParams
        loadingLayout.orientation = LinearLayout.VERTICAL
        loadingLayout.addView(space)
        loadingLayout.addView(circularProgressIndicator)

        return loadingLayout
    }

    private fun createVideoLoadingLayout(context: Context): LinearLayout {

        val space = View(context) //Loading icon layout creation
        val spaceParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150)
        val circularProgressIndicator = CircularProgressIndicator(context)
        val circularParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val loadingLayout = LinearLayout(context)
        space.layoutParams = spaceParams
        circularProgressIndicator.isIndeterminate = true
        circularProgressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.blue_lanretia))
        circularParams.gravity = (Gravity.CENTER)
        circularProgressIndicator.layoutParams = circularParams
        val videoText = TextView(context)
        val videoTextParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        videoTextParams.topMargin = 20
        videoTextParams.gravity = (Gravity.CENTER)
        videoText.layoutParams = videoTextParams
        videoText.setTextColor(ContextCompat.getColor(context, R.color.blue_lanretia))
        videoText.text = context.getString(R.string.reload_see_video)
        loadingLayout.orientation = LinearLayout.VERTICAL
        loadingLayout.addView(space)
        loadingLayout.addView(circularProgressIndicator)
        loadingLayout.addView(videoText)

        return loadingLayout
    }


    /**
     * Lays out a horizontal row: a 0.5-weight gap, an optional back arrow, a 0.8-weight gap, a
     * vertical block holding the plan name and description, another 0.8-weight gap, and an
     * optional next arrow. The zero-width weighted gaps share the spare width, so the text block
     * stays roughly centred whether or not the arrows are present.
     */
    private fun createPlanLayout(context: Context): CardView {

        val cardView = MaterialCardView(context)
        val cardLayout = LinearLayout(context)
        cardLayout.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity =(Gravity.CENTER_HORIZONTAL)
        cardLayout.layoutParams = layoutParams
        val space1 = View(context)
        space1.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f)
        val preButton = createButton(context, false)
        val space2 = createSpace(context)
        val insideCardLayout = LinearLayout(context)
        val insideLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        insideLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        insideCardLayout.layoutParams = insideLayoutParams
        insideCardLayout.orientation = LinearLayout.VERTICAL
        val space3 = createSpace(context)
        val postButton = createButton(context, true)
        val planName = createPlanName(context)
        val planDate = createPlanDate()
        // The name text is only filled when createPlanDate parsed a date; otherwise it keeps the
        // "null" sentinel and the name view stays empty.
        if (planDate != "null" && planName != null) planName.text = context.getString(R.string.plan_date).replace("{date}", planDate)
        val planDescription = createPlanDescription(context)
        // Any failure in this block, including indexing an empty globalExercises, is caught below
        // and leaves the description blank.
        try {
            val exerciseNotes = (globalExercises[0].notes)
            // Fills the name, surname and frequency placeholders of the template, then appends
            // either "." when minutes prints as "null" or a " per N minutes" clause; with
            // frequency 3 and minutes 20 the text ends "per 20 <minutes string>.\n".
            val planText = (context.getString(R.string.plan_preview_text)
                .replace("{name}", globalExercises[0].name)
                .replace("{surname}", globalExercises[0].surname)
                .replace("{frequency}", globalExercises[0].frequency.toString())+
                    (if (globalExercises[0].minutes.toString() == "null") {"."
            }else {" per ${globalExercises[0].minutes} ${context.getString(R.string.minutes)}.\n"}))

            // Fields hold the literal string "null" when absent, so the checks compare against
            // that text rather than against a Kotlin null.
            if (globalExercises[0].name != "null" && planDescription != null) {
                planDescription.text = planText
            }
            // With a known name the notes are appended after a blank line; without a name the
            // notes replace the description on their own; when both are "null" the text stays
            // empty.
            if (exerciseNotes != "null" && globalExercises[0].name != "null") {
                if (planDescription != null) {
                    planDescription.text = "${planDescription.text}\n\n${exerciseNotes}\n"
                }
            } else if (exerciseNotes != "null") {
                if (planDescription != null) {
                    planDescription.text = "$exerciseNotes\n"
                }
            }
        } catch (e: Exception){ planDescription?.text = "" }

        cardView.addView(cardLayout)
        cardLayout.addView(space1)

        // Arrows are added only when the first exercise names a previous or next exercise, so the
        // weighted gaps alone decide the layout otherwise.
        if (globalExercises.isNotEmpty()) if (globalExercises[0].backExercise != "null") cardLayout.addView(preButton)

        cardLayout.addView(space2)
        cardLayout.addView(insideCardLayout)
        cardLayout.addView(space3)

        if (globalExercises.isNotEmpty()) if (globalExercises[0].nextExercise != "null") cardLayout.addView(postButton)

        insideCardLayout.addView(planName)
        insideCardLayout.addView(planDescription)

        return cardView
    }

    /**
     * Zero width with weight 0.8 makes the view take a share of the free row width instead of a
     * fixed size.
     */
    private fun createSpace(context: Context): View {

        val space = View(context)
        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f)
        space.layoutParams = layoutParams

        return space
    }

    /**
     * Both arrows use the same back-arrow drawable, white in night mode and blue otherwise; the
     * next arrow is that image rotated 180 degrees so it points forward.
     */
    private fun createButton(context: Context, nextButton: Boolean): ImageButton {

        val button = ImageButton(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = (Gravity.CENTER)
        button.layoutParams = layoutParams

        if (deviceNight) button.setImageResource(R.drawable.white_arrow_back)
        else button.setImageResource(R.drawable.blue_arrow_back)
        button.setBackgroundColor(Color.TRANSPARENT)
        if (nextButton) button.rotation = 180f

        return button
    }

    /**
     * Width is two thirds of deviceWidth, truncated; with deviceWidth 1080 it is 720 px. Text size
     * is divided by the global scale value.
     */
    private fun createPlanName(context: Context): TextView {

        val planName = TextView(context)
        val layoutParams = LinearLayout.LayoutParams((deviceWidth/1.5).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 10
        layoutParams.gravity = (Gravity.CENTER)
        planName.layoutParams = layoutParams
        planName.gravity = (Gravity.CENTER)
        planName.setTextColor(ContextCompat.getColor(context, R.color.blue_lanretia))
        planName.textSize = 20F/ scale
        planName.typeface = Typeface.create("Roboto", Typeface.BOLD)

        return planName
    }

    /**
     * Expects planDate as three dash-separated integers, year, month and day, and formats it as
     * day, full month name and year in the device locale.
     */
    private fun createPlanDate(): String {

        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        val calendar = Calendar.getInstance()
        // "null" is the failure sentinel that createPlanLayout tests; it is returned on an empty
        // list, a missing part or a non-numeric part.
        var localePlanDate = "null"

        try {
            val planDate = globalExercises[0].planDate
            val planYear = planDate.split("-")[0].toInt()
            val planMonth = planDate.split("-")[1].toInt()
            val planDay = planDate.split("-")[2].toInt()
            calendar.set(Calendar.DAY_OF_MONTH, planDay)
            // Calendar months are zero-based, so month 1 in the text becomes 0.
            calendar.set(Calendar.MONTH, planMonth - 1)
            calendar.set(Calendar.YEAR, planYear)
            localePlanDate = dateFormat.format(calendar.time)
        } catch (_: Exception){}

        return localePlanDate
    }

    /**
     * Width is deviceWidth divided by 1.3, truncated; 1080 gives 830 px. The text colour is a
     * fixed hex value rather than a theme resource.
     */
    private fun createPlanDescription(context: Context): TextView {

        val planDescription = TextView(context)
        val layoutParams = LinearLayout.LayoutParams((deviceWidth/1.3).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 20
        layoutParams.gravity = (Gravity.CENTER)
        planDescription.layoutParams = layoutParams
        planDescription.gravity = (Gravity.CENTER)
        planDescription.textSize = 12F/ scale
        planDescription.typeface = Typeface.create("Roboto", Typeface.BOLD)
        planDescription.setTextColor(Color.parseColor("#850F0E"))

        return planDescription
    }

    /**
     * The outer async is awaited at once, so the function simply suspends until the layout is
     * finished. The image view is created through a Main-dispatcher launch and handed back through
     * a CompletableDeferred, keeping WebView creation and the Picasso load on the main thread
     * while the text views are created on the Default thread. Views are attached inside
     * withContext(Dispatchers.Main).
     */
    private suspend fun createExerciseLayout(context: Context, self: Boolean, index: Int, planId: String? = null): LinearLayout {

        return CoroutineScope(Dispatchers.Default).async {
            val exerciseNumber = createTitle(context, self, index)
            val imageDeferred = CompletableDeferred<View>() //Create Image of exercise or self-correction
            // index 100 selects the self-correction web image for planId; any other index selects
            // that exercise's picture.
            if (index == 100) { CoroutineScope(Dispatchers.Main).launch { imageDeferred.complete(createImageSelf(context, planId)) }
            } else { CoroutineScope(Dispatchers.Main).launch { imageDeferred.complete(createImageExercise(context, index)) } }
            val image  = imageDeferred.await()
            val description = createDescription(context, self, index)
            val linearLayout = LinearLayout(context)
            // The layout id is the exercise index, so callers can find a given exercise's block by
            // id.
            linearLayout.id = index
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.gravity = (Gravity.CENTER)
            linearLayout.layoutParams = layoutParams
            withContext(Dispatchers.Main){
                linearLayout.addView(exerciseNumber)
                if (image!= null) linearLayout.addView(image)
                linearLayout.addView(description)
            }
            linearLayout
        }.await()
    }

    /**
     * backOrNext only switches the width to a fixed 700 px; the calls shown never pass it. The
     * title is the self-correction string when self is set, otherwise the exercise label with a
     * one-based number, so index 0 shows 1.
     */
    private fun createTitle(context: Context, self: Boolean, index: Int, backOrNext: Exercises? = null): TextView {

        val blue = ContextCompat.getColor(context, R.color.blue_lanretia)
        val exerciseNumber = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(if (backOrNext != null) 700 else LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 40
        layoutParams.gravity = Gravity.CENTER
        exerciseNumber.layoutParams = layoutParams
        exerciseNumber.setTextColor(blue)
        exerciseNumber.textSize = 20F / scale
        exerciseNumber.typeface = Typeface.create("Roboto", Typeface.BOLD)
        exerciseNumber.text = if (self) context.getString(R.string.selfcorrection)
        else "${context.getString(R.string.exercise_number)} ${index + 1}"

        return exerciseNumber
    }

    /**
     * Returns an empty WebView when noSelfCorrectionBoolean is true or planId is null; otherwise
     * loads the self-correction image page from queryHost for that plan id.
     */
    internal fun createImageSelf(context: Context, planId: String?): WebView {

        val selfWebView = WebView(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 40
        layoutParams.gravity = (Gravity.CENTER)
        selfWebView.layoutParams = layoutParams
        println("variableSelfCorrection.noSelfCorrectionBoolean: ${variableSelfCorrection.noSelfCorrectionBoolean}\nplanId: $planId")
        if (!variableSelfCorrection.noSelfCorrectionBoolean && planId != null) {
            val selfWebUrl = "https://$queryHost/login/autocorrezione_immagine/?id=$planId"
            selfWebView.loadUrl(selfWebUrl)
        }

        return selfWebView
    }

    /**
     * Loads a picture only when index is within globalExercises and the URL is neither "null" nor
     * empty; otherwise an empty ImageView with the same 100 px margins is returned.
     */
    internal fun createImageExercise(context: Context, index: Int): ImageView {

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 100
        layoutParams.bottomMargin = 100
        layoutParams.gravity = (Gravity.CENTER)
        val image = ImageView(context)

        if (globalExercises.isNotEmpty() && index < globalExercises.size)
            if (globalExercises[index].imageUrl != "null" && globalExercises[index].imageUrl != "") {
                // A target width of 0 with height 400 makes Picasso scale the image to 400 px high
                // and keep its aspect ratio.
                Picasso.get().load(globalExercises[index].imageUrl).resize(0, 400).into(image)
            }

        image.layoutParams = layoutParams

        return image
    }

    /**
     * Chooses the text in order: the self-correction text when self is set and that text is not
     * "null"; else, for any index other than 100, the exercise's text when it is not "null";
     * otherwise the view stays blank.
     */
    private fun createDescription(context: Context, self: Boolean, index: Int, backOrNext: Exercises? = null): TextView {

        val exerciseDescription = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(if (backOrNext != null) 700 else LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 40
        layoutParams.gravity = (Gravity.CENTER)
        exerciseDescription.layoutParams = layoutParams
        exerciseDescription.textSize = (17F / scale)
        exerciseDescription.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        exerciseDescription.setTextColor(ContextCompat.getColor(context, R.color.black_and_white))

        if (globalSelfCorrection.selfCorrection != "null" && self) {
            // One fixed literal inside the self-correction text is swapped for a longer fixed
            // sentence before it is shown.
            exerciseDescription.text = globalSelfCorrection.selfCorrection.replace("Bla bka","Con leggera antiversione del bacino, estensione assiale della colonna DECISA, spalle sciole ATTENZIONE A NON CADERE IN AVANTI")
        } else if (index != 100) if (globalExercises.isNotEmpty() && globalExercises[index].text != "null") { exerciseDescription.text = globalExercises[index].text }

        return exerciseDescription
    }

    /**
     * The button id is the index passed in, so click handlers can tell which exercise it belongs
     * to. record selects the record label over the see-video label, and the outlined style is
     * overridden by a drawable with 10 px corners and a 3 px border.
     */
    private fun createVideo(context: Context, record: Boolean, index: Int): Button {

        val videoButton = Button(context, null,
            R.style.Widget_MaterialComponents_Button_OutlinedButton) //Card video button

        videoButton.id = index
        val videoCardViewLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        videoCardViewLayoutParams.topMargin = 40
        videoCardViewLayoutParams.gravity = (Gravity.CENTER)
        val myDrawable = GradientDrawable() //Card video button decor
        myDrawable.cornerRadius = 10F
        myDrawable.setStroke(3, ContextCompat.getColor(context, R.color.blue_lanretia_fixed))
        videoButton.layoutParams = videoCardViewLayoutParams
        videoButton.background = myDrawable
        videoButton.text = if (record) context.getString(R.string.record_video).uppercase()
        else context.getString(R.string.see_video).uppercase()
        videoButton.textAlignment = View.TEXT_ALIGNMENT_CENTER
        videoButton.textSize = 15F/ scale
        videoButton.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        videoButton.setPadding(20,20,20,20)


        return videoButton
    }

    /**
     * Builds a centred horizontal row meant to hold the upload and delete buttons side by side;
     * both buttons are only created when globalExercises has entries.
     */
    private fun createUploadDeleteVideo(context: Context): LinearLayout {

        val uploadDeleteVideoLayout = LinearLayout(context)
        uploadDeleteVideoLayout.orientation = LinearLayout.HORIZONTAL
        uploadDeleteVideoLayout.gravity = Gravity.CENTER
        val uploadDeleteVideoLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        uploadDeleteVideoLayoutParams.topMargin = 40
        uploadDeleteVideoLayout.layoutParams = uploadDeleteVideoLayoutParams
        val uploadVideo = if (globalExercises.isNotEmpty()) createUploadVideo(context) else null //Upload video button
        val deleteVideo = if (globalExercises.isNotEmpty()) createDeleteVideo(context) else null //Delete video button
        uploadDeleteVideoLayout.addView(uploadVideo)
        uploadDeleteVideoLayout.addView(deleteVideo)

        return uploadDeleteVideoLayout
    }

    /**
     * Uses the same outlined, rounded, bordered look as the video buttons, with 10 px side margins
     * so it spaces evenly next to the delete button.
     */
    private fun createUploadVideo(context: Context): Button {

        val uploadVButton = Button(context, null, R.style.Widget_MaterialComponents_Button_OutlinedButton)
        val uploadVideoButtonLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        uploadVideoButtonLayoutParams.marginEnd = 10
        uploadVideoButtonLayoutParams.marginStart = 10
        uploadVideoButtonLayoutParams.topMargin = 40
        uploadVideoButtonLayoutParams.gravity = (Gravity.CENTER)
        val myDrawable = GradientDrawable() //Upload video button decor
        myDrawable.cornerRadius = 10F
        myDrawable.setStroke(3, ContextCompat.getColor(context, R.color.blue_lanretia_fixed))
        uploadVButton.background = myDrawable
        uploadVButton.layoutParams = uploadVideoButtonLayoutParams
        uploadVButton.text = context.getString(R.string.load_video)
        uploadVButton.textSize = 15F / scale
        uploadVButton.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        uploadVButton.setPadding(20, 20, 20, 20)

        return uploadVButton
    }

    /**
     * Styled like the upload button but with only a start margin and no top margin, since it sits
     * to the right of the upload button in the same row.
     */
    private fun createDeleteVideo(context: Context): Button {

        val deleteVButton = Button(context, null, R.style.Widget_MaterialComponents_Button_OutlinedButton)

        val deleteVideoButtonLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        deleteVideoButtonLayoutParams.marginStart = 10
        deleteVideoButtonLayoutParams.gravity = (Gravity.CENTER)
        val myDrawable = GradientDrawable() //Delete video button decor
        myDrawable.cornerRadius = 10F
        myDrawable.setStroke(3, ContextCompat.getColor(context, R.color.blue_lanretia_fixed))
        deleteVButton.background = myDrawable
        deleteVButton.layoutParams = deleteVideoButtonLayoutParams
        deleteVButton.text = context.getString(R.string.delete)
        deleteVButton.textSize = 15F/ scale
        deleteVButton.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        deleteVButton.setPadding(20,20,20,20)

        return deleteVButton
    }

    /**
     * Centred message shown 50 px below the content when video privacy consent has been refused.
     */
    private fun createNoPrivacy(context: Context): TextView {

        val noPrivacy = TextView(context)
        val noPrivacyLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noPrivacyLayoutParams.topMargin = 50
        noPrivacyLayoutParams.gravity = (Gravity.CENTER)
        noPrivacy.layoutParams = noPrivacyLayoutParams
        noPrivacy.text = context.getString(R.string.privacy_denied)

        return noPrivacy
    }

    /**
     * A full-width 50 px empty view that keeps the last element clear of the screen bottom.
     */
    private fun createSpaceBottom(context: Context): View{
        val space = View(context)
        val spaceParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50)
        space.layoutParams = spaceParams

        return space
    }
}
