/*
 * Shows the patient's appointments and expiry deadlines as cards, a CUP contact popup with queue
 * and call-back booking, a press-to-reveal password box and a first-run guide. When onCreateView
 * finds data already in the global lists it redraws them. Otherwise it chains appointmentsOpenHTTP
 * → catchAppointments → deadLinesOpenHTTP → catchDeadLines → createAppointments → createDeadLines,
 * and that last step adds the password box and builds the tutorial. OkHttp callbacks arrive off
 * the main thread, so every view change is moved to Dispatchers.Main or runOnUiThread. State is
 * shared through the global lists, the companion flags, waitLoading and a single dialog field that
 * each new popup overwrites. Each request is signed with a seconds-based key plus a hash of that
 * key followed by the private token.
 */
package com.lanretia.isikotlin.client

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.actionFree
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.offlineMode
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.takeStatistics
import com.lanretia.isikotlin.utf8
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.classes.Appointments
import com.lanretia.isikotlin.classes.DeadLines
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalDocPassword
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.databinding.FragmentSecretaryBinding
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.tools.questionnaires.Questionnaires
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
import org.json.JSONArray
import org.json.JSONObject
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Global so the Questionnaires activity can read it. The questionnaire row of a card sets it to
 * that appointment's id just before starting the activity. It starts empty and keeps the last id
 * clicked.
 */
var segreteriaBookingId: String = "";

class SecretaryFragment : Fragment() {
    /**
     * Only addContact assigns it, setting it to 1. The result callback registered in onCreate
     * branches on this value to know which intent came back.
     */
    private var requestCode = 0 // request code of the last launched activity
    /**
     * Holds whichever popup is current: confirm/cancel, spinner, success, error, no-maps or the
     * CUP popup. Every new popup overwrites it, so dialog.cancel() always closes the most recent
     * one. A popup must cancel the previous one before reassigning, or the old one is left without
     * a reference.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Used for the call-booked and call-error popups, so they can be shown and closed without
     * touching the popup held in dialog.
     */
    private lateinit var dialog2: AlertDialog
    private lateinit var dialogBuilder2: AlertDialog.Builder
    /**
     * Holds the phone-number popup opened over the CUP popup. Its booking button cancels both
     * dialog and dialog3.
     */
    private lateinit var dialog3: AlertDialog
    private lateinit var dialogBuilder3: AlertDialog.Builder
    // Shared by every instance, so the flags set on a new SecretaryFragment() are the shown one's.
    var noAppointmentBoolean by Companion::noAppointments
    var noDeadLinesBoolean by Companion::noDeadLines
    private lateinit var addContactResult: ActivityResultLauncher<Intent>
    /**
     * Set once readContacts has scanned the contacts, so later calls skip the scan. A successful
     * add-contact result sets it back to false so the next scan can find the new number.
     */
    private var read = false
    private var secretaryView: View? = null
    private var firstTimeSecretary = false // true first time the fragment is called
    /**
     * One flag per appointment index, true while that card is expanded. catchAppointments appends
     * false for each appointment it stores, and the card's click handler pads the list with false
     * when it is shorter.
     */
    private var expandAppointments: MutableList<Boolean> = ArrayList()
    private var expandDeadLines: MutableList<Boolean> = ArrayList()
    /**
     * Set by either exit control of the tutorial. It stops each guide's dismiss listener from
     * opening the next guide, and nothing in this class resets it for the fragment instance.
     */
    private var cancelTutorial = false
    /**
     * Set by readContacts when a saved mobile number matches one of its listed spellings. It only
     * decides which text the call-booked popup shows.
     */
    private var CUPNumberPresent = false
    /**
     * Nulled in onDestroyView, so every access goes through ?. and callbacks that arrive after the
     * view is gone leave the layout untouched.
     */
    private var _binding: FragmentSecretaryBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // registerForActivityResult must be called before the fragment reaches STARTED. That is
        // why the launcher is registered here and not inside addContact, where it is launched.
        super.onCreate(savedInstanceState)

        // register the contracts
        addContactResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // if parsed result by activity ends with RESULT_OK result was success else error
            if (requestCode == 1) {
                // A successful insert resets read, so the next contact scan can see the newly
                // saved number and set CUPNumberPresent.
                if (result.resultCode == Activity.RESULT_OK) {
                    Toast.makeText(context, "Added Contact", Toast.LENGTH_SHORT).show()
                    read = false
                }
                if (result.resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, "Cancelled Added Contact", Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == 111) {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The contact queries block, so the scan runs on its own thread and not on the
                    // main thread that delivers this result.
                    Thread(Runnable { readContacts() }).start()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout using View Binding
        _binding= FragmentSecretaryBinding.inflate(inflater, container, false)
        // Kept as a field as well as returned. _binding is the handle the rest of the class uses.
        secretaryView = _binding?.root

        if (operator) _binding?.toolbarSecretaryOp?.visibility = View.GONE

        actionFree("scadenze")

        val loadingParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        loadingParams.gravity = Gravity.CENTER
        loadingParams.topMargin = 50
        loadingParams.bottomMargin = 50
        // The indeterminate spinner stays in parentLayoutSecretary until createAppointments or
        // internetNotFound clears that layout with removeAllViews.
        val loading = CircularProgressIndicator(requireContext())
        loading.isIndeterminate = true
        loading.layoutParams = loadingParams

        // add loading signal here
        _binding?.parentLayoutSecretary?.addView(loading)

        // read the tutorial file
        readFirstTime()

        firstTimeSecretary = false

        // Every text size in this class is divided by the global scale. For example, 15f with a
        // scale of 1.5 gives 10sp.
        _binding?.buttonSecretaryOp?.textSize = 15f / scale
        _binding?.buttonSecretaryOp?.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        _binding?.secretaryTitle?.textSize = 25f / scale
        _binding?.secretaryTitle?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        val blueLanretia = ContextCompat.getColor(requireContext(), R.color.blue_lanretia)

        // The phone icon switches between the white and blue drawables according to deviceNight,
        // so it stays visible on the night background.
        val battImg: Drawable? = if (deviceNight) {
            resources.getDrawable(R.drawable.white_phone)
        } else {
            resources.getDrawable(R.drawable.blue_phone)
        }
        _binding?.buttonSecretaryOp?.setCompoundDrawablesWithIntrinsicBounds(
            battImg,
            null,
            null,
            null
        )

        // contact CUP button
        _binding?.buttonSecretaryOp?.text = requireActivity().getString(R.string.contact_CUP)

        // In operator mode the CUP button is hidden, and a bold title TextView is added to the
        // toolbar instead.
        if (operator) {
            _binding?.buttonSecretaryOp?.visibility = View.GONE
            val textView = TextView(context)
            textView.text = getString(R.string.title_activity_secretary)
            textView.setTextColor(blueLanretia)
            textView.gravity = Gravity.CENTER
            textView.textSize = 23f / scale
            textView.typeface = Typeface.create("Roboto", Typeface.BOLD)
            _binding?.toolbarSecretaryOp?.addView(textView)
        }

        // The click does nothing in operator mode. Otherwise it asks the server for the CUP queue,
        // and the answer opens the popup built by createDialog.
        _binding?.buttonSecretaryOp?.setOnClickListener {
            if (!operator) {
                queueSecretary()
            }
        }
        // draw the appointments already loaded or request them from the server
        if (!(noAppointmentBoolean && noDeadLinesBoolean)) {
            // If either shared flag is false, a previous load left data in the global lists and
            // the cards are redrawn from them without a request. If both are true, nothing has
            // been loaded or nothing was found, so the server is queried unless offlineMode is
            // set. In offline mode the spinner is left in place.
            CoroutineScope(Dispatchers.IO).launch { createAppointments() }

        } else if (!offlineMode) CoroutineScope(Dispatchers.IO).launch {appointmentsOpenHTTP()}

        return secretaryView
    }

    /**
     * Dropping the binding lets the view hierarchy be released. Later ?. accesses from pending
     * network callbacks then do nothing to the views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called when the app is not able to contact the server
     */
    suspend fun internetNotFound() = withContext(Dispatchers.Main) {
        // Clearing first removes the spinner and any cards already drawn, so only the
        // no-connection message remains. It runs on Main because the callers are IO coroutines
        // started from OkHttp callbacks.
        _binding?.parentLayoutSecretary?.removeAllViews()

        val noInternet = TextView(context)
        val noInternetParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        noInternetParams.topMargin = 100
        noInternetParams.gravity = Gravity.CENTER
        noInternet.layoutParams = noInternetParams
        noInternet.textSize = 12f / scale
        noInternet.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        noInternet.gravity = Gravity.CENTER
        noInternet.gravity = Gravity.CENTER

        noInternet.text = requireActivity().getString(R.string.internet_not_found_search_patient)
        noInternet.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.hint_text_color
            )
        )

        _binding?.parentLayoutSecretary?.addView(noInternet)
    }

    /**
     * Create a card for each appointment found in the request
     */
    suspend fun createAppointments() {
        println("appointments")

        // The callers are OkHttp threads or IO coroutines, so all view work is switched to Main
        // here. createDeadLines is called inside the same block, so the deadline cards are
        // appended after the appointment cards, or after the no-appointments text.
        withContext(Dispatchers.Main) {
            _binding?.parentLayoutSecretary?.removeAllViews() // remove the loading view
            // do not draw the cards if no appointments are defined
            if (!noAppointmentBoolean) {
                // loop through the cards to be drawn
                for (i in 0 until globalAppointments.size) {
                    // The context check skips card creation while the fragment is detached,
                    // because createCardAppointment calls requireContext, which would throw.
                    if (context != null) createCardAppointment(i)
                }

            } else {
                val layoutParamsParent = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParamsParent.topMargin = 20
                layoutParamsParent.gravity = Gravity.CENTER

                // only when the fragment is attached, to avoid crashes
                if (isAdded) {
                    val params2 =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    params2.gravity = Gravity.CENTER
                    // With a scale of 2, 10 / scale gives 5 pixels of bottom margin.
                    params2.bottomMargin = (10 / scale).toInt()

                    val noAppointments = TextView(context)
                    noAppointments.gravity = Gravity.CENTER
                    noAppointments.layoutParams = layoutParamsParent
                    noAppointments.text = requireActivity().getString(R.string.no_appointments)
                    noAppointments.layoutParams = params2
                    noAppointments.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    noAppointments.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.hint_text_color
                        )
                    )

                    _binding?.parentLayoutSecretary?.addView(noAppointments)
                }
            }
            // Runs whether or not any appointment card was drawn, so the deadlines, the password
            // box and the tutorial always follow.
            createDeadLines()
        }

    }

    /**
     * Builds one collapsed card for globalAppointments[i], with a fixed height of
     * R.dimen.appointment. The text row is always added. The confirm/cancel row and the
     * questionnaire row are added only inside their date windows, and the calendar and maps rows
     * are added last. Tapping the text row expands the card to its content height.
     */
    private fun createCardAppointment(i: Int) {
        // create a material card
        val mCard = MaterialCardView(requireContext())

        // set card view margin
        mCard.strokeWidth = 4
        mCard.radius = 15f
        if (Build.VERSION.SDK_INT > 21) mCard.elevation = 5f
        mCard.setPadding(10, 10, 10, 10)

        // card background color and margins
        mCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.chat_background))
        val params =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.appointment)
            )
        params.leftMargin = 10
        params.rightMargin = 10
        params.bottomMargin = 20
        params.topMargin = 20

        mCard.layoutParams = params

        // create the main layout inside the material card
        val cardLayout = LinearLayout(requireContext())
        cardLayout.orientation = LinearLayout.VERTICAL
        val layoutParamsChild =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        layoutParamsChild.setMargins(10, 10, 10, 10)
        cardLayout.layoutParams = layoutParamsChild

        val horizontalParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        horizontalParams.topMargin = 40
        horizontalParams.leftMargin = 10
        horizontalParams.gravity = Gravity.BOTTOM

        // The same horizontalParams object is passed to the confirm, calendar, questionnaire and
        // inner maps rows. A change to it here therefore changes the layout of all four.
        val blueLanretia = ContextCompat.getColor(requireContext(), R.color.blue_lanretia)

        // linearLayout for cancel and confirm appointment
        val layoutCancelConfirm = createConfirmCancelAppointment(i, horizontalParams, blueLanretia)

        // linearLayout for add to calendar
        val layoutCalendar = createAddCalendar(i, horizontalParams, blueLanretia)

        // create linearLayout for questionnaires
        val layoutQuestionnaire = createQuestionnaire(i, horizontalParams, blueLanretia)

        // create google maps linearLayout
        val layoutMaps = createMaps(i, horizontalParams, blueLanretia)

        // create linearLayout inside the card with the main text
        val layoutText =
            createLayoutTextAppointment(i, mCard, cardLayout, layoutCalendar, layoutMaps)

        // compare appointment date with actual date to decide what widget to show and to hide
        val dateSplit = globalAppointments[i].whenEnd.split(*charArrayOf('-'))
        for (i in 0 until dateSplit.size) {
        }
        // Calendar.set(d, m, day, ...) takes d as the year, so whenEnd must be in year-month-day
        // order, optionally followed by a space and a time. With a time, the third dash-separated
        // part looks like 15 10:30, and its first space-separated token gives the day, 15.
        try {
            val d = dateSplit[0].toInt()
            // Calendar months are zero-based, so the month read from the text is reduced by one.
            val m = dateSplit[1].toInt() - 1
            val h = if (globalAppointments[i].whenEnd.contains(":")) {
                val dateSplit2 = dateSplit[2].split(" ")
                for (i in 0 until dateSplit2.size) {
                    val s = "dateSplit2[$i]: ${dateSplit2[i]}"
                    println(s)
                }
                dateSplit2[0].toInt()
            } else dateSplit[2].toInt()

            val nineAm = Calendar.getInstance()
            // Sets the calendar to 00:00:00 nine days before the appointment day, for example day
            // 6 for day 15. Calendar is lenient by default, so day 3 minus 9 rolls back into the
            // previous month instead of failing.
            nineAm.set(d, m, h - 9, 0, 0, 0)
            val actualDate = Calendar.getInstance()
            // The text row is added first so it always sits at the top of the card, above any
            // action rows.
            cardLayout.addView(layoutText) // add the main text
            // confirm appointment is active from 9 days before the appointment
            if (actualDate.after(nineAm)) cardLayout.addView(layoutCancelConfirm) // add confirm cancel buttons
            // The same Calendar is reused as 23:59:59 of the appointment day. The questionnaire
            // row is added only while that moment is still in the future.
            nineAm.set(d, m, h, 23, 59, 59)
            // questionnaires are available until the end of the appointment day
            if (nineAm.after(actualDate)) cardLayout.addView(layoutQuestionnaire) // add questionnaire button
        } catch (e: Exception) {
            // Any parse failure, such as whenEnd being the string null or missing its third part,
            // leaves only the text row. The confirm/cancel and questionnaire rows are omitted,
            // while the calendar and maps rows are still added below.
            e.printStackTrace()
            cardLayout.addView(layoutText) // add the main text
        }

        // add the linearLayout with the buttons to the main layout
        cardLayout.addView(layoutCalendar) // add button for calendar
        cardLayout.addView(layoutMaps) // add button for maps

        // add the linearLayout with the text and arrow to open the card
        mCard.addView(cardLayout)

        // add the card to the main
        _binding?.parentLayoutSecretary?.addView(mCard)
    }

    /**
     * Builds the tappable text row of card i. It holds two texts: smallTitle, shown while
     * collapsed, and title, shown while expanded. Each fragment is dropped when its field is the
     * string null, which is what catchAppointments stores for a missing key because it calls
     * toString() on each map value. The click toggles the expand flag, the arrow, the card height
     * and the calendar and maps rows.
     */
    private fun createLayoutTextAppointment(
        i: Int,
        mCard: MaterialCardView,
        cardLayout: LinearLayout,
        layoutCalendar: LinearLayout,
        layoutMaps: LinearLayout
    ): LinearLayout {
        // date and time format in Italy
        val cardDate = createDateAndTime(i).first

        // createDateAndTime is evaluated twice here, each call parsing the appointment again. Any
        // exception it throws passes up through createCardAppointment, outside that method's try.
        val cardTime = createDateAndTime(i).second

        var string1 = ""
        // The description fragment is omitted when appDescription is the string null.
        string1 = if (globalAppointments[i].appDescription != "null") {
            getString(R.string.for_) + " " + globalAppointments[i].appDescription
        } else ""
        println("string1: $string1")
        var string2 = ""
        string2 = " " + getString(R.string.with_the)
        println("string2: $string2")
        var string21 = ""
        // The status text is followed by a space so the name that comes after it does not run into
        // it.
        string21 = " " + if (globalAppointments[i].status != "null" && globalAppointments[i].status != "") {
            globalAppointments[i].status + " "
        } else ""
        println("string21: $string21")
        var string3 = ""
        string3 = if (globalAppointments[i].name != "null") {
            globalAppointments[i].name + " "
        } else ""
        println("string3: $string3")
        val string4 = globalAppointments[i].surname
        println("string4: $string4")
        var string5 = ""
        string5 = if (globalAppointments[i].where != "null") {
            " " + getString(R.string.it_will_be) + " " + globalAppointments[i].where
        } else ""
        println("string5: $string5")
        var string6 = ""
        // Date choice: whenText with no space is shown as it is. Otherwise, when whenEnd is set,
        // the formatted cardDate is used. Otherwise the text before the first space of whenText is
        // used.
        string6 =
            if (globalAppointments[i].whenText != "null" && !globalAppointments[i].whenText.contains(
                    " "
                )
            ) {
                " " + getString(R.string.at_the_date) + " " + globalAppointments[i].whenText

            } else if (globalAppointments[i].whenText != "null" && globalAppointments[i].whenEnd != "") {
                " " + getString(R.string.at_the_date) + " " + cardDate

            } else if (globalAppointments[i].whenText.contains(" ")) {
                " " + getString(R.string.at_the_date) + " " + globalAppointments[i].whenText.substring(
                    0,
                    globalAppointments[i].whenText.indexOf(" ")
                )

            } else if (globalAppointments[i].whenText != "") {
                " " + getString(R.string.at_the_date) + " " + globalAppointments[i].whenText

            } else ""
        println("string6: $string6")

        var string7 = ""
        // The time is appended only when whenText is not the string null and the app description
        // contains neither collaudo nor controllo.
        string7 =
            if (globalAppointments[i].whenText != "null" && !globalAppointments[i].appDescription.contains(
                    "collaudo"
                ) && !globalAppointments[i].appDescription.contains("controllo")
            ) {
                " " + getString(R.string.at_the_time) + " " + cardTime
            } else ""
        println("string7: $string7")

        // Each fragment carries its own leading or trailing space, so fields that drop out leave
        // no extra words in the sentence.
        val title: String =
            "Il prossimo appuntamento $string1$string2$string21$string3$string4$string5$string6$string7"
        // The collapsed text keeps only the description and the with-the phrase, followed by an
        // ellipsis.
        val smallTitle = "Il prossimo appuntamento $string1${string2}..."
        // layout for the text and the arrow with wrap_content only for the main text and the arrow
        val horizontalLayout = LinearLayout(context)
        horizontalLayout.orientation = LinearLayout.HORIZONTAL

        val horizontalParamsLayout =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        horizontalParamsLayout.setMargins(10, 20, 10, 0)
        horizontalLayout.layoutParams = horizontalParamsLayout

        val mainText = TextView(context)
        // An index beyond the flag list counts as collapsed, so the short text is shown.
        mainText.text = if (i < expandAppointments.size && expandAppointments[i]) {
            title
        } else {
            smallTitle
        }

        mainText.textSize = 17f / scale
        mainText.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        val paramsMainTextOpen =
            LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.9f
            )
        paramsMainTextOpen.leftMargin = 10
        paramsMainTextOpen.rightMargin = 10
        paramsMainTextOpen.topMargin = 20
        mainText.layoutParams = paramsMainTextOpen
        mainText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black_and_white
            )
        )

        // calculate distance from the top of the card
        val imgHeight = (70 * resources.displayMetrics.density + 0.5f).toInt()
        val arrow = ImageView(context)
        arrow.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (deviceNight) R.drawable.white_forward_arrow else R.drawable.forward_blue_arrow
            )
        )

        // The arrow points down at 90 degrees while the card is collapsed and up at 270 degrees
        // while it is expanded.
        arrow.rotation =
            if (i < expandAppointments.size && !expandAppointments[i]) 90f else 270f // set the rotation arrow accordingly
        arrow.setBackgroundColor(Color.TRANSPARENT)
        // A width of 0 with weights 0.9 and 0.1 splits the row between the text and the arrow,
        // whatever the text length.
        val paramsArrow = LinearLayout.LayoutParams(
            0,
            imgHeight,
            0.1f
        )
        paramsArrow.gravity = Gravity.CENTER
        paramsArrow.setMargins(20, 20, 20, 20)
        arrow.layoutParams = paramsArrow

        // append the main text and the arrow to the main horizontal LinearLayout
        horizontalLayout.addView(mainText)
        horizontalLayout.addView(arrow)

        // make the layout clickable
        horizontalLayout.setOnClickListener {
            // hide the other buttons
            cardLayout.removeView(layoutCalendar)
            cardLayout.removeView(layoutMaps)
            // Both rows are removed first, whatever the state. That way the addView calls below
            // never meet a view that still has a parent, which would throw IllegalStateException,
            // and closing simply leaves the rows out. The list is padded with false so index i
            // exists even when this instance's list is shorter than globalAppointments.
            while (expandAppointments.size <= i) expandAppointments.add(false)
            if (i < expandAppointments.size) expandAppointments[i] = !expandAppointments[i]
            mainText.text = if (i < expandAppointments.size && expandAppointments[i]) {
                title
            } else smallTitle
            arrow.rotation = if (i < expandAppointments.size && !expandAppointments[i]) 90f else 270f
            // Opening switches the card to WRAP_CONTENT height and appends the calendar and maps
            // rows back at the end of cardLayout.
            if (i < expandAppointments.size && expandAppointments[i]) {
                val params: LinearLayout.LayoutParams
                params = LinearLayout.LayoutParams( // open the card
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = 10
                params.rightMargin = 10
                params.bottomMargin = 20
                params.topMargin = 20
                mCard.layoutParams = params
                // show the buttons
                cardLayout.addView(layoutCalendar)
                cardLayout.addView(layoutMaps)
            } else { // close the card

                // Closing restores the same fixed dimen height that createCardAppointment used.
                val height = resources.getDimensionPixelSize(R.dimen.appointment)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
                )
                params.leftMargin = 10
                params.rightMargin = 10
                params.bottomMargin = 20
                params.topMargin = 20
                mCard.layoutParams = params
            }
        }
        return horizontalLayout
    }

    /**
     * Returns a Pair of the date as dd-MM-yyyy and the time as hour:minute for appointment i. When
     * the list is empty both are empty strings. When whenEnd is empty or the string null, the time
     * is empty and the date is today's. Otherwise whenEnd must be numeric in year-month-day order,
     * and whenText must have at least four space-separated words before its first colon. If either
     * fails, a NumberFormatException or index exception reaches the caller.
     */
    private fun createDateAndTime(i: Int): Pair<String, String> {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val cal = Calendar.getInstance()
        val cardTime = if (globalAppointments.isNotEmpty() && globalAppointments[i].whenEnd != "" && globalAppointments[i].whenEnd != "null") {
            val dateSplit = globalAppointments[i].whenEnd.split(*charArrayOf('-'))
            for (i in 0 until dateSplit.size) {
            }
            val d = dateSplit[0].toInt()
            val m = dateSplit[1].toInt() - 1
            val h = if (globalAppointments[i].whenEnd.contains(":")) {
                // whenEnd contains also the time
                val dateSplit2 = dateSplit[2].split(" ")
                for (i in 0 until dateSplit2.size) {
                    val s = "dateSplit2[$i]: ${dateSplit2[i]}"
                    println(s)
                }
                dateSplit2[0].toInt()
            } else dateSplit[2].toInt()
            // cal[d, m] = h is Calendar.set(year, month, day). It keeps the current time of day,
            // which does not matter because only the date is formatted.
            cal[d, m] = h
            // Example: for a whenText of w0 w1 w2 10:30, splitting on colons gives "w0 w1 w2 10"
            // and "30". The fourth space-separated word of the first part is 10, so the result is
            // 10:30. A seconds suffix, as in 10:30:00, is dropped because only split[1] is used.
            val split = globalAppointments[i].whenText.split(*charArrayOf(':'))
            val part2 = split[1]
            val part1 = split[0].split(" ")[3]
            "$part1:$part2"
        } else ""
        // the date is the current one when the appointment has no end
        val cardDate = if (globalAppointments.isNotEmpty()) sdf.format(cal.time) else ""
        return Pair(cardDate, cardTime)
    }

    private fun createConfirmCancelAppointment(
        i: Int,
        horizontalParams: LinearLayout.LayoutParams,
        blueLanretia: Int
    ): LinearLayout {
        // LinearLayout for cancel and confirm appointment
        val layoutConfirmCancel = LinearLayout(context)
        layoutConfirmCancel.orientation = LinearLayout.HORIZONTAL
        layoutConfirmCancel.gravity = Gravity.BOTTOM
        layoutConfirmCancel.layoutParams = horizontalParams

        // confirm or cancel TextView
        val stringResult = requireActivity().getString(R.string.confirm_or_cancel_appointment)
        val spanContent = SpannableString(stringResult)
        // The underline spans the whole resource string, from 0 to its length, so the label reads
        // as a link.
        spanContent.setSpan(
            UnderlineSpan(),
            0,
            stringResult.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val confirmCancelText = TextView(requireContext())
        confirmCancelText.text = spanContent
        confirmCancelText.setTextColor(blueLanretia)
        confirmCancelText.textSize = 19f / scale
        confirmCancelText.typeface =
            Typeface.create("Roboto", Typeface.BOLD)
        confirmCancelText.gravity = Gravity.CENTER_HORIZONTAL
        confirmCancelText.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // make the layout clickable
        layoutConfirmCancel.setOnClickListener { dialogConfirmCancelAppointment(i, layoutConfirmCancel) }


        // add textView to the LinearLayout
        layoutConfirmCancel.addView(confirmCancelText)
        return layoutConfirmCancel
    }

    /**
     * Opens the non-cancelable choice popup. Confirm and cancel both close it, show the spinner
     * and send the request. The spinner stays until successfulConfirm, successfulCancel or
     * errorAppointment cancels it through the shared dialog field. Exit only closes the popup.
     */
    private fun dialogConfirmCancelAppointment(i: Int, layoutConfirmCancel: LinearLayout) {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_confirm_cancel_appointment, null)
        val text = layoutView.findViewById<TextView>(R.id.confirmCancelText)
        val confirm = layoutView.findViewById<AppCompatButton>(R.id.confirmAppointment)
        val cancel = layoutView.findViewById<AppCompatButton>(R.id.cancelAppointment)
        val exit = layoutView.findViewById<AppCompatButton>(R.id.exitConfirmCancel)
        text.textSize = 20f / scale
        text.typeface = Typeface.create("Roboto", Typeface.BOLD)
        confirm.textSize = 18f / scale
        confirm.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        cancel.textSize = 18f / scale
        cancel.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        exit.textSize = 18f / scale
        exit.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        confirm.setOnClickListener {
            dialog.cancel()
            // loading spinner
            loading()
            confirmCancelAppointment(i, true, layoutConfirmCancel)
        }
        cancel.setOnClickListener {
            dialog.cancel()
            // loading spinner
            loading()
            confirmCancelAppointment(i, false, layoutConfirmCancel)
        }
        exit.setOnClickListener { dialog.cancel() }

        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.show()
        // set the dialog to be non-cancelable by touching outside its border
        dialog.setCancelable(false)
        // display the dialog
        val window = dialog.window
        // The transparent window background lets the rounded shape of the inflated layout show,
        // instead of the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Builds the add-to-calendar row. The appointment's whenText, surname and whenEnd are captured
     * when the card is built, so the click uses those values even if the global list changes
     * afterwards.
     */
    private fun createAddCalendar(
        i: Int,
        horizontalParams: LinearLayout.LayoutParams,
        blueLanretia: Int
    ): LinearLayout {
        // LinearLayout for add to calendar
        val layoutCalendar = LinearLayout(context)
        layoutCalendar.orientation = LinearLayout.HORIZONTAL
        layoutCalendar.gravity = Gravity.BOTTOM
        layoutCalendar.layoutParams = horizontalParams

        // add to calendar
        val addCalendar = TextView(requireContext())
        addCalendar.text = requireActivity().getString(R.string.add_to_calendar)

        addCalendar.setTextColor(blueLanretia)
        addCalendar.textSize = 17f / scale
        addCalendar.typeface =
            Typeface.create("Roboto", Typeface.BOLD)
        addCalendar.gravity = Gravity.BOTTOM

        // divider
        val divider = View(context)
        val params = LinearLayout.LayoutParams(30, 1) // first number is padding
        divider.layoutParams = params


        // add calendar image button
        val calendarImgBtn = ImageView(requireContext())
        calendarImgBtn.setImageResource(if (deviceNight) R.drawable.white_calendar else R.drawable.blue_calendar)
        calendarImgBtn.setBackgroundColor(Color.TRANSPARENT)

        val appointmentDate = globalAppointments[i].whenText.replace("", "")

        val appointmentName = globalAppointments[i].surname

        val appointmentFinish = globalAppointments[i].whenEnd


        // make the layout clickable
        layoutCalendar.setOnClickListener {
            // Opens the calendar editor with the captured values. See addCalendarEvent for the
            // parsing rules.
            addCalendarEvent(appointmentDate, appointmentName, appointmentFinish)
        }

        // add views to the LinearLayout
        layoutCalendar.addView(calendarImgBtn) // add calendarImgBtn to the LinearLayout
        layoutCalendar.addView(divider) // add res_divider to the LinearLayout
        layoutCalendar.addView(addCalendar) // add addCalendar to the LinearLayout
        return layoutCalendar
    }

    /**
     * Builds the questionnaire row. The click sets the global booking id and passes the index i as
     * a String extra named index.
     */
    private fun createQuestionnaire(
        i: Int,
        horizontalParams: LinearLayout.LayoutParams,
        blueLanretia: Int
    ): LinearLayout {
        // LinearLayout for the questionnaire
        val questionnaire = LinearLayout(context)
        questionnaire.orientation = LinearLayout.HORIZONTAL
        questionnaire.gravity = Gravity.BOTTOM
        questionnaire.layoutParams = horizontalParams

        // compile questionnaire text
        val addCalendar = TextView(requireContext())
        addCalendar.text = requireActivity().getString(R.string.compile_questionnaire)

        addCalendar.setTextColor(blueLanretia)
        addCalendar.textSize = 17f / scale
        addCalendar.typeface = Typeface.create("Roboto", Typeface.BOLD)
        addCalendar.gravity = Gravity.BOTTOM

        // divider
        val divider = View(context)
        val params = LinearLayout.LayoutParams(30, 1) // first number is padding
        divider.layoutParams = params


        // questionnaire image
        val calendarImgBtn = ImageView(requireContext())
        calendarImgBtn.setImageResource(if (deviceNight) R.drawable.white_questionnaires else R.drawable.blue_questionnaires)
        calendarImgBtn.setBackgroundColor(Color.TRANSPARENT)

        // The id is set before startActivity, so Questionnaires reads the id of the card that was
        // tapped.
        questionnaire.setOnClickListener {
            val intent = Intent(context, Questionnaires::class.java)
            // store the booking id of the appointment for the questionnaires
            segreteriaBookingId = globalAppointments[i].id
            intent.putExtra("index", i.toString())
            startActivity(intent)
        }
        // add views to the LinearLayout
        questionnaire.addView(calendarImgBtn) // add calendarImgBtn to the LinearLayout
        questionnaire.addView(divider) // add res_divider to the LinearLayout
        questionnaire.addView(addCalendar) // add addCalendar to the LinearLayout
        return questionnaire
    }

    /**
     * Returns a vertical wrapper holding the logo-and-text row and a 40 px spacer, which gives the
     * last row of the card some bottom padding.
     */
    private fun createMaps(
        i: Int,
        horizontalParams: LinearLayout.LayoutParams,
        blueLanretia: Int
    ): LinearLayout {
        // LinearLayout for google maps
        val layoutMaps = LinearLayout(requireContext())
        layoutMaps.orientation = LinearLayout.VERTICAL
        val layoutMapsChild = LinearLayout(context)
        layoutMapsChild.orientation = LinearLayout.HORIZONTAL
        layoutMapsChild.gravity = Gravity.BOTTOM
        layoutMapsChild.layoutParams = horizontalParams

        // google maps logo
        val imgMaps = ImageView(context)
        imgMaps.setImageResource(R.drawable.google_maps)

        // divider
        val divider = View(context)
        val dividerParams = LinearLayout.LayoutParams(30, 1)
        divider.layoutParams = dividerParams

        // go to maps
        val getIndications = TextView(requireContext())
        getIndications.setTextColor(blueLanretia)
        getIndications.textSize = 17f / scale
        getIndications.gravity = Gravity.BOTTOM
        getIndications.typeface = Typeface.create("Roboto", Typeface.BOLD)
        getIndications.text = getString(R.string.get_indications)
        layoutMapsChild.setOnClickListener {
            try {
                val addressFromLatLng = getAddressFromLatLng(globalAppointments[i].latitude.toDouble(), globalAppointments[i].longitude.toDouble())
                println("address: $addressFromLatLng")
                // Any exception, including ActivityNotFoundException when no app accepts the view
                // intent, ends in dialogNoMaps.
                val mapIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("" + addressFromLatLng)
                    )
                startActivity(mapIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                dialogNoMaps()
            }
        }


        layoutMapsChild.addView(imgMaps)
        layoutMapsChild.addView(divider)
        layoutMapsChild.addView(getIndications)

        // create view to give padding at the bottom
        val paddingView = View(requireContext())
        val heightPadding = 40
        paddingView.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightPadding
            )


        // add the two LinearLayout to the mapsLayout
        layoutMaps.addView(layoutMapsChild)
        layoutMaps.addView(paddingView)

        return layoutMaps
    }

    /**
     * Reverse-geocodes the coordinates to the first result. It joins whichever of street,
     * locality, admin area, postal code and country name are present, in that order, with a comma
     * and a space. For example, a result with only a street and a city gives street, city. It
     * returns null when there is no result or the lookup throws.
     */
    private fun getAddressFromLatLng(latitude: Double, longitude: Double): String? {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        try {
            // getFromLocation is synchronous and is asked for at most one result. Here it runs
            // inside the click listener.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses != null) {
                if (addresses.isNotEmpty()) {
                    val address: Address = addresses[0]
                    val addressParts: MutableList<String> = ArrayList()

                    // Add address parts to the list as needed

                    // Street address
                    if (address.thoroughfare != null) {
                        addressParts.add(address.thoroughfare)
                    }

                    // City
                    if (address.locality != null) {
                        addressParts.add(address.locality)
                    }

                    // State or administrative region
                    if (address.adminArea != null) {
                        addressParts.add(address.adminArea)
                    }
                    // Postal code or ZIP code
                    if (address.postalCode != null) {
                        addressParts.add(address.postalCode)
                    }

                    // Country
                    if (address.countryName != null) {
                        addressParts.add(address.countryName)
                    }

                    return addressParts.joinToString(", ")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Shows the no-maps popup. Install closes it and opens the store page. Cancel only closes it.
     * The image follows deviceNight.
     */
    private fun dialogNoMaps() {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_no_maps, null)
        val image = layoutView.findViewById<ImageView>(R.id.imageNoMaps)
        val text = layoutView.findViewById<TextView>(R.id.textNoMaps)
        val install = layoutView.findViewById<AppCompatButton>(R.id.installMaps)
        val cancel = layoutView.findViewById<AppCompatButton>(R.id.cancelNoMaps)

        image.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (deviceNight) R.drawable.no_location_white else R.drawable.no_location
            )
        )

        text.textSize = 20f / scale
        text.typeface = Typeface.create("Roboto", Typeface.BOLD)
        install.textSize = 18f / scale
        install.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        cancel.textSize = 18f / scale
        cancel.typeface = Typeface.create("Roboto", Typeface.NORMAL)


        install.setOnClickListener {
            dialog.cancel()
            openGoogleMapsInPlayStore()
        }
        cancel.setOnClickListener { dialog.cancel() }

        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.show()
        // display the dialog
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Restricting the intent to the Play Store package means startActivity throws
     * ActivityNotFoundException when that app is missing. The empty catch then turns the tap into
     * a no-op.
     */
    private fun openGoogleMapsInPlayStore() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.google.android.apps.maps")
            intent.setPackage("com.android.vending") // Set the package name to the Play Store package name
            startActivity(intent)
        } catch (e: Exception) {
        }
    }


    /**
     * Opens the calendar app's event editor with a begin time, an end time, allDay false and a
     * title in which {nome} is replaced by the surname. The start comes from whenText via the
     * one-argument parse, which throws ParseException unless the text begins with dd-MM-yyyy
     * HH:mm. Any trailing text is ignored.
     */
    private fun addCalendarEvent(
        appointmentDate: String,
        appointmentName: String,
        appointmentFinish: String
    ) {
        // Define the date, time, and title of the event
        val startTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()
        val dateString = appointmentDate // start date of the event
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm")
        val date = dateFormat.parse(dateString)
        if (date != null) {
            startTime.time = date
        }
        val appointmentFinishFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // The ParsePosition overload returns null instead of throwing. So the date-and-time
        // pattern is tried first, then the date-only pattern, which gives midnight. If both fail,
        // the end stays at the current time.
        val date2 = appointmentFinishFormat.parse(appointmentFinish, ParsePosition(0))
            ?: SimpleDateFormat("yyyy-MM-dd").parse(appointmentFinish, ParsePosition(0))
        if (date2 != null) {
            endTime.time = date2
        }

        // Create an Intent to send the event to the calendar app
        val intent = Intent(Intent.ACTION_EDIT)
        intent.type = "vnd.android.cursor.item/event" // Intent type
        intent.putExtra("beginTime", startTime.timeInMillis) // From time
        intent.putExtra("allDay", false) // Boolean
        intent.putExtra("endTime", endTime.timeInMillis) // To time
        val title = requireActivity().getString(R.string.appointment_with)
        intent.putExtra(
            "title",
            title.replace("{nome}", appointmentName)
        ) // Title


        // Start the calendar app to display the event
        startActivity(intent)
    }

    /**
     * Builds the non-cancelable spinner popup and stores it in dialog. It is closed only by the
     * dialog.cancel() that successfulConfirm, successfulCancel or errorAppointment make before
     * showing their own popup.
     */
    private fun loading() {
        // create a material alert dialog builder
        dialogBuilder = AlertDialog.Builder(context)

        // create a linearLayout to center progress bar
        var layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_loading, null)

        // set the view of the dialog to the layoutView
        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()

        // set the dialog to be non-cancelable by touching outside its border
        dialog.setCancelable(false)

        // display the dialog
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Confirm or cancel appointment
     * @param i appointment index
     * @param confirmCancel boolean to specify to confirm or cancel appointment
     * @param layoutConfirmCancel linear layout with the confirm or cancel button
     */
    private fun confirmCancelAppointment(
        i: Int,
        confirmCancel: Boolean,
        layoutConfirmCancel: LinearLayout
    ) {
        // sign the request with the user tokens
        val main =
            Math.floor(System.currentTimeMillis().toDouble() / 1000).toString() // main verification key
        // Math.floor returns a Double. For current epoch seconds, above 10^7, its toString uses
        // scientific notation of the form d.dddE9. That exact text is sent as chiave and is also
        // the start of the string that is hashed.
        val firstLogIn = main + globalUser.privateToken
        val primoTestoCriptato = HashTextTest.sha1(firstLogIn)

        // The action name follows confirmCancel. The appointment id and the signature values
        // travel as query parameters built by generateUrlLanretia.
        val url =
            generateUrlLanretia(
                if (confirmCancel) "conferma_prenotazione" else "annulla_prenotazione",
                Pair("appuser_id", globalUser.appUserId),
                Pair("segreteriabooking_id", globalAppointments[i].id),
                Pair("pubblico", globalUser.publicToken),
                Pair("chiave", main),
                Pair("calcolato", primoTestoCriptato)
            )

        // build a new request
        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        // A new client is built for each request, with COMPATIBLE_TLS as its only connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // make the request asynchronously
        client.newCall(request).enqueue(object : Callback {
            // Runs on an OkHttp thread, and the body can be read only once, so it is read here
            // before hopping to the UI thread. If the fragment is detached, activity is null and
            // no result popup appears.
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonString = if (body == null) null else getJsonFromString(body)
                activity?.runOnUiThread {
                    // Success is a substring test. A null jsonString becomes the text null, which
                    // fails the test and leads to errorAppointment.
                    if (jsonString.toString().contains("\"code\":\"Ok\"")) {
                        if (confirmCancel) successfulConfirm(i, layoutConfirmCancel)
                        else successfulCancel(i, layoutConfirmCancel)
                    } else errorAppointment(i, confirmCancel, layoutConfirmCancel)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread { errorAppointment(i, confirmCancel, layoutConfirmCancel) }
            }
        })
    }

    /**
     * Shows the success popup with {date} and {hour} filled from createDateAndTime. Its exit
     * button clears the confirm/cancel row's children, so the row can no longer be tapped while
     * the card stays.
     */
    fun successfulConfirm(i: Int, layoutConfirmCancel: LinearLayout) {
        // create a material alert dialog builder
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_confirm_appointment, null)
        val confirmText = layoutView.findViewById<TextView>(R.id.confirmAppointmentSuccess)
        val exit = layoutView.findViewById<AppCompatButton>(R.id.exitConfirmSuccess)
        val date = createDateAndTime(i).first
        val hour = createDateAndTime(i).second
        confirmText.text = context?.getString(R.string.confirm_appointment_succesful)?.replace("{date}", date)?.replace("{hour}", hour)
        confirmText.textSize = 20f / scale
        confirmText.typeface = Typeface.create("Roboto", Typeface.BOLD)
        exit.textSize = 18f / scale
        exit.typeface = Typeface.create("Roboto", Typeface.NORMAL)


        exit.setOnClickListener {
            // remove the confirm or cancel button so the user cannot click more times
            layoutConfirmCancel.removeAllViews()
            dialog.cancel()
        }

        // set the view of the dialog to the appointmentsView
        dialogBuilder.setView(layoutView)
        // Cancels the spinner shown by loading before dialog is overwritten. The spinner is
        // non-cancelable, so if this were skipped it would stay on screen with no reference left
        // to close it.
        dialog.cancel()
        dialog = dialogBuilder.create()
        dialog.show()
        // set the dialog to be non-cancelable by touching outside its border
        dialog.setCancelable(false)
        // display the dialog
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Mirrors successfulConfirm with the cancellation text. Its exit button likewise empties the
     * confirm/cancel row.
     */
    fun successfulCancel(i: Int, layoutConfirmCancel: LinearLayout) {
        // create a material alert dialog builder
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_cancel_appointment, null)
        val cancelText = layoutView.findViewById<TextView>(R.id.cancelAppointmentSuccess)
        val exit = layoutView.findViewById<AppCompatButton>(R.id.exitCancelSuccess)
        val date = createDateAndTime(i).first
        val hour = createDateAndTime(i).second
        cancelText.text = context?.getString(R.string.cancel_appointment_succesful)?.replace("{date}", date)?.replace("{hour}", hour)
        cancelText.textSize = 20f / scale
        cancelText.typeface = Typeface.create("Roboto", Typeface.BOLD)
        exit.textSize = 18f / scale
        exit.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        exit.setOnClickListener {
            // remove the confirm or cancel button so the user cannot click more times
            layoutConfirmCancel.removeAllViews()
            dialog.cancel()
        }

        // set the view of the dialog to the appointmentsView
        dialogBuilder.setView(layoutView)

        // Closes the spinner before dialog is reassigned to the result popup.
        dialog.cancel()
        dialog = dialogBuilder.create()
        dialog.show()
        // set the dialog to be non-cancelable by touching outside its border
        dialog.setCancelable(false)
        // display the dialog
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Shows a retry popup for the failed action. Only the button matching confirmCancel stays
     * visible, and it repeats the same sequence: close, spinner, request. Exit gives up and leaves
     * the row as it was.
     */
    fun errorAppointment(i: Int, confirmCancel: Boolean, layoutConfirmCancel: LinearLayout) {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView: View?
        // inflate layout using layoutInflater()
        layoutView = layoutInflater.inflate(R.layout.pop_up_error_confirm_cancel_appointment, null)
        val text = layoutView.findViewById<TextView>(R.id.confirmCancelTextAgain)
        val confirm = layoutView.findViewById<AppCompatButton>(R.id.confirmAppointmentAgain)
        val cancel = layoutView.findViewById<AppCompatButton>(R.id.cancelAppointmentAgain)
        val exit = layoutView.findViewById<AppCompatButton>(R.id.exitConfirmCancelAgain)
        val date = createDateAndTime(i).first
        val hour = createDateAndTime(i).second
        text.text = context?.getString(if (confirmCancel) R.string.error_confirm_appointment else R.string.error_cancel_appointment)?.replace("{date}", date)?.replace("{hour}", hour)
        text.textSize = 20f / scale
        text.typeface = Typeface.create("Roboto", Typeface.BOLD)
        confirm.textSize = 18f / scale
        confirm.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        cancel.textSize = 18f / scale
        cancel.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        exit.textSize = 18f / scale
        exit.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        if (confirmCancel) cancel.visibility = View.GONE else confirm.visibility = View.GONE

        confirm.setOnClickListener {
            dialog.cancel()
            // loading spinner
            loading()
            confirmCancelAppointment(i, true, layoutConfirmCancel)
        }
        cancel.setOnClickListener {
            dialog.cancel()
            // loading spinner
            loading()
            confirmCancelAppointment(i, false, layoutConfirmCancel)
        }
        exit.setOnClickListener { dialog.cancel() }

        dialogBuilder.setView(layoutView)

        // Closes the spinner from loading before dialog points at this popup.
        dialog.cancel()
        dialog = dialogBuilder.create()
        dialog.show()
        // set the dialog to be non-cancelable by touching outside its border
        dialog.setCancelable(false)
        // display the dialog
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Create a card for each deadline found in the request
     */
    private suspend fun createDeadLines() {
        // Nothing runs, not even the password box or the tutorial, once the fragment is detached,
        // because requireContext and requireActivity below would throw.
        if (isAdded) withContext(Dispatchers.Main) {
            if (!noDeadLinesBoolean) {
                // scadenze
                for (i in 0 until globalDeadLines.size) {
                    // create a material card
                    val mCard = MaterialCardView(requireContext())
                    // set card view margin
                    mCard.strokeWidth = 4
                    mCard.radius = 15f

                    if (Build.VERSION.SDK_INT > 21) mCard.elevation = 5f

                    // card background color and margins
                    mCard.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.chat_background
                        )
                    )
                    // The card is attached before the code decides whether its text goes in, so
                    // the layout order follows globalDeadLines.
                    _binding?.parentLayoutSecretary?.addView(mCard)

                    // map layout description
                    var description = getString(R.string.deadline_for) + " "

                    // The status Rieducatore selects the treatment wording. Any other status uses
                    // the visit wording.
                    val thingDate =
                        getString(if (globalDeadLines[i].status == "Rieducatore") R.string.treatment else R.string.the_visit)

                    val partialDescription = " " + getString(R.string.with_the) + " " + globalDeadLines[i].status + " " + globalDeadLines[i].name + " " + globalDeadLines[i].surname + " "

                    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ITALIAN) // trasforma in formato dd-MM-yyyy
                    val cal = Calendar.getInstance()
                    // These three sets copy today's date into a Calendar that already holds it.
                    // cal ends up as now, including the time of day.
                    cal[Calendar.DAY_OF_MONTH] = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                    cal[Calendar.MONTH] = Calendar.getInstance()[Calendar.MONTH]
                    cal[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR]
                    // actualDate only tells whether an expiry exists. It is the empty string when
                    // the expiry is the string null, and a leniently parsed Date otherwise.
                    val actualDate = if (globalDeadLines[i].examinationExpiryDate == "null") "" else sdf.parse(
                                globalDeadLines[i].examinationExpiryDate
                            )
                    val expireDate =  Calendar.getInstance()
                    val deadLinesDateFormat = globalDeadLines[i].examinationExpiryDate.split(*charArrayOf('-'))
                    // Calendar.set(year, month, day) with the parts in year-month-day order. The
                    // month is reduced by one, and the current time of day is kept.
                    if (globalDeadLines[i].examinationExpiryDate != "null") expireDate[deadLinesDateFormat[0].toInt(), deadLinesDateFormat[1].toInt() - 1] = deadLinesDateFormat[2].toInt()
                    val date = if (globalDeadLines[i].examinationExpiryDate != "null") sdf.format(expireDate.time) else ""

                    val expire = if (actualDate == "") {
                        ""
                    } else {
                        // Chooses the past-tense word when the expiry lies before now. expireDate
                        // was created after cal and shares its time of day, so an expiry dated
                        // today reads with the present tense.
                        if (expireDate.before(cal)) {
                            getString(R.string.was) + " " + date
                        } else getString(R.string.`is`) + " " + date
                    }

                    description += thingDate + partialDescription + expire // add to the string

                    // create a TextView
                    val deadlineText = TextView(context)
                    deadlineText.text = description // set text
                    // set margins to card
                    val layaoutParamsTest =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    layaoutParamsTest.leftMargin = 10
                    layaoutParamsTest.rightMargin = 10
                    layaoutParamsTest.bottomMargin = 20
                    layaoutParamsTest.topMargin = 20
                    // text color
                    val blackWhite =
                        ContextCompat.getColor(requireContext(), R.color.black_and_white)
                    deadlineText.layoutParams = layaoutParamsTest
                    deadlineText.textSize = 17f / scale
                    deadlineText.typeface =
                        Typeface.create("Roboto", Typeface.NORMAL)
                    mCard.layoutParams = layaoutParamsTest

                    // text color is white in night mode, black in day mode
                    deadlineText.setTextColor(blackWhite)

                    // A deadline counts as covered when any appointment has the same name. Only
                    // the name field is compared.
                    var secondCheck = false
                    for (k in 0 until globalAppointments.size) {
                        if (globalAppointments[k].name == globalDeadLines[i].name) {
                            secondCheck = true
                        }
                    }

                    // add card to the layout only if patients still doesn't have appointments booked
                    if (globalDeadLines[i].examinationExpiryDate != "null" && !secondCheck) {
                        // The text goes in only when there is an expiry date and no matching
                        // appointment. Otherwise the card attached above stays empty.
                        mCard.addView(deadlineText)
                    }
                }
            }

            // here call password function
            if (globalDocPassword.password != "null" && !operator) {
                // The password box is shown only to a non-operator with a password. Both branches
                // end with waitLoading false, since createPassword clears it as its last step.
                createPassword()

            } else { // create tutorial directly because we see from the background
                waitLoading = false
            }
            // tutorial fragment not first time
            tutorial()
        }
    }

    /**
     * Builds three guides chained by their dismiss listeners: the appointments area first, then
     * the password box if there is one, then the CUP button. Each guide built by createGuideView
     * opens the guide passed to it when dismissed, unless the tutorial was cancelled. Only the
     * first guide is shown, after one second.
     */
    private fun tutorial() {
        // cup tutorial
        val titleCUP = requireActivity().getString(R.string.cup_lanretia)
        val textCUP = requireActivity().getString(R.string.tutorial_cup_secretary)

        // create the highlighted view
        val cup = GuideView.Builder(requireContext())
            .setTitle(titleCUP.uppercase(Locale.getDefault()))
            .setContentText(textCUP)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(_binding?.buttonSecretaryOp)
            .build()

        // set the floating button
        cup.addView(createFloatingActionButton(cup))


        // password tutorial
        val titlePassword = requireActivity().getString(R.string.show_password)
        val textPassword = requireActivity().getString(R.string.tutorial_password_secretary)
        val password: GuideView?
        val passwordLayoutSecretary = _binding?.passwordLayoutSecretary
        // The password guide exists only when a password exists and its layout is present.
        // Otherwise the appointments guide hands straight over to the CUP guide.
        password = if (globalDocPassword.password != "null" && passwordLayoutSecretary != null) {
            createGuideView(cup, titlePassword, textPassword, passwordLayoutSecretary)
        } else null

        // set the floating button
        password?.addView(createFloatingActionButton(password))


        // appointments and deadlines tutorial
        val titleAppointments = requireActivity().getString(R.string.secretary_title)
        val textAppointments = requireActivity().getString(R.string.tutorial_appointments_deadlines)
        val appointments: GuideView?
        val parentLayoutSecretary = _binding?.parentLayoutSecretary
        appointments = if (parentLayoutSecretary != null) {
            // Falls back to the CUP guide as the next step when there is no password guide.
            createGuideView(password ?: cup, titleAppointments, textAppointments, parentLayoutSecretary)
        } else null

        // set the floating button
        appointments?.addView(createFloatingActionButton(appointments))

        // start tutorial
        val handler = Handler()
        // Handler() binds to the current thread's looper, which is Main here because tutorial runs
        // inside withContext(Dispatchers.Main). saveFirstTime runs before show, so the guide is
        // recorded as seen even if it is dismissed at once.
        handler.postDelayed({
            if (firstTimeSecretary) {
                saveFirstTime()
                appointments?.show() // start the tutorial
            }
        }, 1000)
    }

    /**
     * Builds the exit control placed on each guide. Its margins put it near the bottom-right
     * corner; for example, deviceHeight 2000 with scale 1 gives a top margin of 1800 px. Tapping
     * the layout or the button sets cancelTutorial, fades the guide out for 290 ms, then dismisses
     * it and clears waitLoading. Because the flag is set first, the dismiss listener does not open
     * the next guide.
     */
    private fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val layoutFab = LinearLayout(requireContext())
        layoutFab.orientation = LinearLayout.VERTICAL
        layoutFab.gravity = Gravity.CENTER
        val paramsFab =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        paramsFab.topMargin = (deviceHeight - 200 / scale).toInt()
        paramsFab.leftMargin = (deviceWidth - 200 / scale).toInt()
        layoutFab.layoutParams = paramsFab

        val size = resources.getDimension(R.dimen.icon_size).toInt()

        val fab = FloatingActionButton(requireContext())
        fab.setImageResource(if (deviceNight) R.drawable.cancel_icon_black else R.drawable.cancel_icon_blue)
        fab.setPadding(0, 0, 0, 0)
        fab.backgroundTintList = AppCompatResources.getColorStateList(requireContext(), R.color.white)
        fab.layoutParams = ViewGroup.MarginLayoutParams(size, size)
        val exitDescription = TextView(requireContext())
        exitDescription.textSize = 17 / scale
        exitDescription.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        exitDescription.setTextColor(Color.WHITE)
        exitDescription.text = requireActivity().getString(R.string.exit_tutorial)
        exitDescription.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // The label box is a square 80 / scale pixels larger than the icon. For example, an icon
        // of 96 px with scale 1 gives 176 px.
        val paramsHorizontal =
            ViewGroup.MarginLayoutParams(
                size + (80 / scale).toInt(),
                size + (80 / scale).toInt()
            )
        paramsHorizontal.topMargin = (20 / scale).toInt()
        exitDescription.layoutParams = paramsHorizontal

        layoutFab.addView(fab)
        layoutFab.addView(exitDescription)

        layoutFab.setOnClickListener {
            cancelTutorial = true
            val fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
            // Start animation on the layout.
            guideView.startAnimation(fadeOut)
            val handlerDismiss = Handler()
            handlerDismiss.postDelayed({
                guideView.dismiss() // close the tutorial
                waitLoading = false

            }, 290) // delay in milliseconds
        }

        fab.setOnClickListener { // exit tutorial
            cancelTutorial = true
            val fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
            // Start animation on the layout.
            guideView.startAnimation(fadeOut)
            val handlerDismiss = Handler()
            handlerDismiss.postDelayed({
                guideView.dismiss() // close the tutorial
                waitLoading = false

            }, 290) // delay in milliseconds
        }
        return layoutFab
    }

    /**
     * Builds a guide pointing at layout. When it is dismissed it shows guideView, the next step,
     * unless cancelTutorial is set, so cancelling from any step ends the chain.
     */
    private fun createGuideView(guideView: GuideView, title: String, text: String, layout: View): GuideView {
        // load the tutorial
        val guideView1: GuideView = GuideView.Builder(requireContext())
            .setTitle(title.uppercase(Locale.getDefault()))
            .setContentText(text)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(layout)
            .setGuideListener { // wait before starting next guide view
                if (!cancelTutorial) guideView.show()
                // waitLoading is cleared here only when the title equals the daily_chart string
                // resource.
                if (title == requireActivity().getString(R.string.daily_chart)) {
                    waitLoading = false
                }
            }
            .build()
        return guideView1

    }

    private fun createPassword() {
        // empty view to give padding
        val viewPadding = View(context)
        // The spacer height is rounded. For example, 50 / 1.5 rounds to 33.
        val layoutParamsPadding = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (50 / scale).roundToInt()
        )

        // TextView for question
        val textPassword = TextView(context)
        val layoutParamsTextPassword = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Button to reveal password
        val revealPassword = Button(context)
        val layoutParamsButton = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParamsButton.setMargins(
            (50 / scale).roundToInt(),
            (10 / scale).roundToInt(),
            (50 / scale).roundToInt(),
            (10 / scale).roundToInt()
        )

        val blueLanretia = ContextCompat.getColor(requireContext(), R.color.button_text_blue_lanretia)
        val blackAndWhite = ContextCompat.getColor(requireContext(), R.color.blue_lanretia)
        textPassword.setTextColor(blackAndWhite)
        textPassword.textSize = 18f / scale
        textPassword.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        textPassword.gravity = Gravity.CENTER
        textPassword.text = requireActivity().getString(R.string.your_password_secretary)

        revealPassword.text = requireActivity().getString(R.string.show_password)
        revealPassword.setTextColor(blackAndWhite)
        revealPassword.textSize = 18f / scale
        revealPassword.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        revealPassword.gravity = Gravity.CENTER

        // Replaces the Roboto typeface set just above with the default family in bold.
        revealPassword.setTypeface(null, Typeface.BOLD)
        revealPassword.setPadding(40, 40, 40, 40)
        revealPassword.background = requireActivity().getDrawable(R.drawable.button_round_semi_transparent)

        // show the password only while the button is pressed
        revealPassword.setOnTouchListener { _, event ->
            when (event.action) {
                // Every branch returns true, so the gesture is consumed and no click handling
                // runs. The password text shows from ACTION_DOWN until ACTION_UP, and any other
                // action leaves the text as it is.
                MotionEvent.ACTION_DOWN -> {
                    revealPassword.text = globalDocPassword.password
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    revealPassword.text = requireActivity().getString(R.string.show_password)
                    return@setOnTouchListener true
                }
                else -> {
                    return@setOnTouchListener true
                }
            }
        }


        // set params to objects
        viewPadding.layoutParams = layoutParamsPadding
        textPassword.layoutParams = layoutParamsTextPassword
        revealPassword.layoutParams = layoutParamsButton


        // add object to layout
        _binding?.passwordLayoutSecretary?.addView(viewPadding)
        _binding?.passwordLayoutSecretary?.addView(textPassword)
        _binding?.passwordLayoutSecretary?.addView(revealPassword)
        waitLoading = false
    }

    // convert a JSONObject into a map, with the arrays as lists
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        // Nested objects are converted recursively and JSONObject.NULL becomes null. An array is
        // first turned into an object keyed 0 to n-1, converted, and its values taken as a list.
        // For example, [a, b] becomes {"0": a, "1": b} and then the list [a, b].
        when (val value = this[it]) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { index -> Pair(index.toString(), value[index]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Request the appointments of the patient
     */
    private suspend fun appointmentsOpenHTTP() {
        // Raised while loading. It is cleared later by createPassword, by the else branch in
        // createDeadLines or by the tutorial's exit control.
        waitLoading = true
        // sign the request with the user tokens
        val main =
            Math.floor(System.currentTimeMillis().toDouble() / 1000).toString() // main verification key
        val firstLogIn = main + globalUser.privateToken
        val primoTestoCriptato = HashTextTest.sha1(firstLogIn)

        // An operator loads the appointments of the selected patient. A patient loads their own.
        val comunePersonId = if (operator) globalPatient.comunePersonId else globalUser.comunePersonId
        val urlPatient =
            generateUrlLanretia(
                "prenotazioni",
                Pair("appuser_id", globalUser.appUserId),
                Pair("comuneperson_id", comunePersonId),
                Pair("pubblico", globalUser.publicToken),
                Pair("chiave", main),
                Pair("calcolato", primoTestoCriptato)
            )

        // build a new request
        val requestPatient = Request.Builder()
            .url(urlPatient)
            .build()

        println("passed with url: $urlPatient")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // make the request asynchronously
        client.newCall(requestPatient).enqueue( object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonString = if (body == null) null else getJsonFromString(body)
                // Only this exact body means there are no appointments; the deadlines are then
                // fetched directly. Any other body, including a null one, goes to
                // catchAppointments.
                if (jsonString == "{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}") {
                    // no appointments for this patient
                    noAppointmentBoolean = true

                    // catch deadlines instead
                    CoroutineScope(Dispatchers.IO).launch { deadLinesOpenHTTP() }
                    println("Failed to catch appointments")
                } else {
                    // catch appointments
                    try {
                        // The try covers only the launch call. Failures inside catchAppointments
                        // happen later, inside the launched coroutine.
                        CoroutineScope(Dispatchers.IO).launch { catchAppointments(jsonString) }
                    } catch (e: Exception) {
                        noAppointmentBoolean = true
                        CoroutineScope(Dispatchers.IO).launch { deadLinesOpenHTTP() }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // On a network failure the deadlines are not requested, and internetNotFound
                // replaces the spinner with the message.
                noAppointmentBoolean = true
                CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
                println("Failed to execute request")
            }
        })
    }

    suspend fun catchAppointments(body: String?) {
        // Removing the "code":"Ok", text leaves only the entries keyed by index. For example,
        // {"code":"Ok","0":{…},"1":{…}} becomes {"0":{…},"1":{…}}, whose length is 2.
        val json = JSONObject(body?.replace("\"code\":\"Ok\",", ""))
        // Keys are read as 0 to length-1. A missing key throws inside the try and that entry is
        // skipped. For example, with keys 0 and 2, index 1 fails and key 2 is never read.
        for (i in 0 until json.length()) {
            try {
                val mapper = ObjectMapper()
                // Lets Jackson accept unquoted field names when it reads each entry's JSON text
                // into a map.
                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                val map: Map<String, Any?> = mapper.readValue(json[i.toString()].toString())
                println("map: $map")
                // The questionnaire field is split on commas. For example, a,b gives [a, b], and a
                // missing field gives the single entry null.
                val listExams = map["questionari_da_compilare"].toString().split(",").toMutableList()
                // Every value goes through toString(), so a missing or JSON-null field is stored
                // as the text null. That is why the drawing code compares fields with the string
                // null.
                globalAppointments.add(
                    Appointments(
                        map["segreteriabooking_id"].toString(),
                        map["nome"].toString(),
                        map["cognome"].toString(),
                        map["comuneperson_id"].toString(),
                        map["descrizione"].toString(),
                        map["descrizione_app"].toString(),
                        map["dove"].toString(),
                        map["qualifica_spiegata"].toString(),
                        map["quando"].toString(),
                        map["quando_stringa"].toString(),
                        map["quandofine"].toString(),
                        map["comuneworker_id"].toString(),
                        map["latitudine"].toString(),
                        map["longitudine"].toString(),
                        listExams
                        )
                )
                // Appends a collapsed flag for each stored appointment, in step with the entries
                // added to globalAppointments.
                expandAppointments.add(false)
                if (i == 0) {
                    println("appointment id: ${globalAppointments[i].id}")
                    println("appointment name: ${globalAppointments[i].name}")
                    println("appointment surname: ${globalAppointments[i].surname}")
                    println("appointment comunePersonId: ${globalAppointments[i].comunePersonId}")
                    println("appointment description: ${globalAppointments[i].description}")
                    println("appointment appDescription: ${globalAppointments[i].appDescription}")
                    println("appointment where: ${globalAppointments[i].where}")
                    println("appointment status: ${globalAppointments[i].status}")
                    println("appointment whenStart: ${globalAppointments[i].whenStart}")
                    println("appointment whenText: ${globalAppointments[i].whenText}")
                    println("appointment whenEnd: ${globalAppointments[i].whenEnd}")
                    println("appointment workerId: ${globalAppointments[i].workerId}")
                    println("appointment questionariCompilare: ${globalAppointments[i].questionariCompilare}")
                }
            } catch (e: Exception) {
            }
        }
        // Recomputed from the whole global list, so entries kept from an earlier load also count.
        noAppointmentBoolean = globalAppointments.size == 0

        // The deadlines are requested next in the same coroutine. Drawing happens only after that
        // answer arrives.
        deadLinesOpenHTTP()
    }

    suspend fun deadLinesOpenHTTP() {
        // sign the request with the user tokens
        val main =
            Math.floor(System.currentTimeMillis().toDouble() / 1000).toString() // main verification key
        val firstLogIn = main + globalUser.privateToken
        val primoTestoCriptato = HashTextTest.sha1(firstLogIn)

        val comunePersonId = if (operator) globalPatient.comunePersonId else globalUser.comunePersonId
        val urlPatient =
            generateUrlLanretia(
                "scadenze",
                Pair("appuser_id", globalUser.appUserId),
                Pair("comuneperson_id", comunePersonId),
                Pair("pubblico", globalUser.publicToken),
                Pair("chiave", main),
                Pair("calcolato", primoTestoCriptato)
            )

        // build a new request
        val requestPatient = Request.Builder()
            .url(urlPatient)
            .build()

        println("passed with url: $urlPatient")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // make the request asynchronously
        client.newCall(requestPatient).enqueue( object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonString = if (body == null) null else getJsonFromString(body)
                // A body without "code":"Ok", including a null one, marks that there are no
                // deadlines and still draws the appointments.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get deadlines")
                    noDeadLinesBoolean = true
                    // create appointments
                    CoroutineScope(Dispatchers.IO).launch { createAppointments() }
                } else {
                    // catch deadlines
                    try {

                        // Parses only while the flag still says no deadlines, so entries are not
                        // appended to globalDeadLines a second time. When the flag is already
                        // false, this branch draws nothing.
                        if (noDeadLinesBoolean) {
                            CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    catchDeadLines(jsonString)
                                } catch (e: Exception) {
                                    // Any exception from catchDeadLines marks that there are no
                                    // deadlines and still draws the appointments.
                                    noDeadLinesBoolean = true
                                    createAppointments()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        noDeadLinesBoolean = true
                        CoroutineScope(Dispatchers.IO).launch { createAppointments() }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // A network failure replaces whatever was drawn, including appointment cards, with
                // the no-connection message.
                noDeadLinesBoolean = true
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
            }
        })
    }

    /**
     * Unlike catchAppointments, there is no catch for each entry. The first bad entry aborts the
     * loop and propagates to the caller's catch, and entries added before it stay in
     * globalDeadLines.
     */
    suspend fun catchDeadLines(body: String?) {
        val json = JSONObject(body?.replace("\"code\":\"Ok\",", ""))
        for (i in 0 until json.length()) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map: Map<String, Any?> = mapper.readValue(json[i.toString()].toString()) // catch deadlines
            println("map: $map")
            globalDeadLines.add(
                DeadLines(
                    map[""].toString(),
                    map["nome"].toString(),
                    map["cognome"].toString(),
                    map["nome_paziente"].toString(),
                    map["cognome_paziente"].toString(),
                    map["qualifica_spiegata"].toString(),
                    map["qualifica_2"].toString(),
                    map["tratt_scad_data"].toString(),
                    map["vis_scad_data"].toString(),
                    map["comuneworker_id"].toString()
                )
            )
            expandDeadLines.add(false)
        }
        // Decides whether createDeadLines draws any deadline cards.
        noDeadLinesBoolean = globalDeadLines.size == 0

        // Drawing starts here, so the appointments are drawn only after both lists have been
        // handled.
        createAppointments() // creates appointments
    }

    private fun queueSecretary() {
        actionFree("coda")

        // Raised while the queue is fetched. createDialog clears it.
        waitLoading = true

        val main =
            Math.floor(System.currentTimeMillis().toDouble() / 1000).toString() // main verification key
        val firstLogIn = main + globalUser.privateToken
        val primoTestoCriptato = HashTextTest.sha1(firstLogIn)

        takeStatistics("coda", globalUser.appUserId, "")
        // url for queue
        val url = generateUrlLanretia(
            "centralino_coda",
            Pair("appuser_id", globalUser.appUserId),
            Pair("pubblico", globalUser.publicToken),
            Pair("chiave", main),
            Pair("calcolato", primoTestoCriptato)
        )

        // build a new request to the server
        val request: Request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        // create the client
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonString = if (body == null) null else getJsonFromString(body)
                // A body that is not Ok gives the popup with urlPassed false, which shows the
                // queue-error text.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to catch queue")
                    CoroutineScope(Dispatchers.IO).launch { createDialog("0", "null", false) }
                } else {
                    // create dialog with body == 0 if queue is impossible to determine (Exception)
                    try {
                        // This branch is reached only when jsonString was not null, because a null
                        // value prints as null and would have failed the Ok test.
                        val json = JSONObject(jsonString!!)
                        val firstMap = json.toMap()
                        println("firstMap: $firstMap")
                        // Example: for a flat object whose values print as Ok, 3 and null, s
                        // becomes Ok, 3, null. Splitting on a comma and a space gives the queue 3
                        // and the closing value null.
                        var s = firstMap.values.toString()
                        s = s.replace("[", "")
                        s = s.replace("]", "")
                        s = s.replace("{", "")
                        s = s.replace("}", "")
                        println("stringa s :$s")
                        // An empty s opens no popup and leaves waitLoading raised.
                        if (s != "") {
                            val queueString = s.split(", ")

                            // number of people in queue
                            val queue = queueString[1]

                            // takes the time when the queue opens
                            val takeQueue = queueString[2]
                            createDialog(queue, takeQueue, true)
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch { createDialog("0", "null", true) }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch { createDialog("0", "null", false) }
            }
        })
    }

    /**
     * Shows the CUP popup. body is the queue length, where 0 means the empty-queue text. closed is
     * the string null while the service is open, and a reopening date otherwise. urlPassed false
     * means the queue request failed. Everything inside runs on the UI thread, while the
     * waitLoading reset at the end runs at once on the caller's thread.
     */
    fun createDialog(body: String, closed: String, urlPassed: Boolean) {
        requireActivity().runOnUiThread {
            // Without READ_CONTACTS a permission request is made and no scan starts now. With it,
            // the contacts are scanned on a background thread, so CUPNumberPresent is ready for
            // the call-booked popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requireActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 111)
            } else Thread(Runnable { readContacts() }).start()

            dialogBuilder = AlertDialog.Builder(context)
            val layoutView: View?
            // inflate layout using layoutInflater()
            layoutView = layoutInflater.inflate(R.layout.pop_up_secretary, null)
            val imageSecretary = layoutView.findViewById<ImageView>(R.id.imagePopUpSecretary)
            val denied = layoutView.findViewById<TextView>(R.id.deniedButton)
            val call = layoutView.findViewById<TextView>(R.id.callButton)
            val callMe = layoutView.findViewById<TextView>(R.id.callMe)
            val queueSegreteria = layoutView.findViewById<TextView>(R.id.queueSecretary)
            val callSegreteria = layoutView.findViewById<TextView>(R.id.callSecretary)

            if (deviceNight) imageSecretary.setImageResource(R.drawable.lanretia) else imageSecretary.setImageResource(
                R.drawable.logo_lanretia
            )

            var activeHour = true
            val calendar = Calendar.getInstance()
            val now = calendar[Calendar.HOUR_OF_DAY]

            // enable button only between 9 and 20
            val day = calendar[Calendar.DAY_OF_WEEK] // 1 = Sunday, 2 = Monday ..., 7 = Saturday
            // Saturday and Sunday disable the call buttons at any hour.
            when (day) {
                Calendar.SUNDAY -> activeHour = false
                Calendar.SATURDAY -> activeHour = false
            }
            // Active hours are 9:00 to 19:59 on weekdays. For example, hour 19 passes while hour
            // 20 fails. Any closed value other than the string null disables the buttons whatever
            // the time.
            if (9 > now || now >= 20 || closed != "null") {
                activeHour = false
            }

            // Null when the fragment has no activity. The ?.let calls then leave the text colors
            // unchanged.
            val blueLanretia = activity?.let { ContextCompat.getColor(it, R.color.blue_lanretia_fixed) }
            // Three states: open shows the call text in blue, closed with no date shows the
            // opening-hours info, and closed with a date shows that date in place of {open_date}.
            if (activeHour) {
                call.text = getString(R.string.call)
                blueLanretia?.let { call.setTextColor(it) }
                blueLanretia?.let { callMe.setTextColor(it) }

            } else if (closed == "null") {
                call.text = getString(R.string.info_open_cup)
                call.setTextColor(Color.DKGRAY)
                callMe.setTextColor(Color.DKGRAY)
            } else { // closed contains the reopening date
                val s = getString(R.string.cup_closed_until).replace("{open_date}", closed)
                call.text = s
                call.setTextColor(Color.DKGRAY)
                callMe.setTextColor(Color.DKGRAY)
            }
            callSegreteria.textSize = 27f / scale
            callSegreteria.typeface = Typeface.create("Roboto", Typeface.BOLD)
            queueSegreteria.textSize = 20f / scale
            queueSegreteria.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            call.textSize = 20f / scale
            call.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            callMe.textSize = 20f / scale
            callMe.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            denied.textSize = 20f / scale
            denied.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            // put text into queueSegreteria
            if (!urlPassed) { // url didn't work
                // A failed queue request also greys out the call-me button, whose click is ignored
                // below.
                queueSegreteria.setTextColor(Color.DKGRAY)
                callMe.setTextColor(Color.DKGRAY)
                queueSegreteria.text = requireActivity().getString(R.string.error_queue)
            } else {
                // The exact string 0 selects the empty-queue text. Any other value fills {number}.
                if (body != "0") {
                    queueSegreteria.text =
                        requireActivity().getString(R.string.queue_secretary).replace("{number}", body)
                } else queueSegreteria.text =
                    requireActivity().getString(R.string.queue_secretary_empty)
            }


            callMe.setOnClickListener {
                // Call-back booking opens only during active hours and after a successful queue
                // request.
                if (activeHour && urlPassed) { // call function
                    dialogBuilder3 = AlertDialog.Builder(context)
                    val layoutViewForCall = layoutInflater.inflate(R.layout.pop_up_call_me_insert, null)
                    val imageSecretaryForCall = layoutViewForCall.findViewById<ImageView>(R.id.imagePopUpSecretary)
                    val deniedForCall = layoutViewForCall.findViewById<TextView>(R.id.deniedButton)
                    val callMeForCall = layoutViewForCall.findViewById<TextView>(R.id.callMe2)
                    val description = layoutViewForCall.findViewById<EditText>(R.id.callNotes)
                    val number = layoutViewForCall.findViewById<EditText>(R.id.contactNumber)

                    if (deviceNight) imageSecretaryForCall.setImageResource(R.drawable.lanretia) else imageSecretaryForCall.setImageResource(
                        R.drawable.logo_lanretia
                    )

                    callSegreteria.textSize = 27f / scale
                    callSegreteria.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    description.textSize = 20f / scale
                    description.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    callMeForCall.textSize = 20f / scale
                    callMeForCall.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    deniedForCall.textSize = 20f / scale
                    deniedForCall.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    number.textSize = 18f / scale
                    number.typeface = Typeface.create("Roboto", Typeface.NORMAL)

                    number.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        // Nine or more characters turn the book button blue. Shortening the text
                        // again does not change the color back.
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // enable the button color once the number is long enough
                            if (s.toString().length > 8) callMeForCall.setTextColor(
                                blueLanretia ?: Color.DKGRAY
                            )
                        }

                        override fun afterTextChanged(s: Editable) {
                        }
                    })

                    callMeForCall.setOnClickListener {
                        // book the call
                        if (number.text.length > 8) {
                            // Closes the CUP popup and the number popup before sending. Empty
                            // notes are sent as an empty string.
                            dialog.cancel()
                            dialog3.cancel()
                            val notesText = if (description.text == null) "" else description.text.toString()
                            openCallHttp(number.text.toString(), notesText)
                        }
                    }
                    deniedForCall.setOnClickListener {
                        // close the dialog
                        dialog3.cancel()
                    }

                    dialogBuilder3.setView(layoutViewForCall)
                    dialog3 = dialogBuilder3.create()
                    dialog3.show()
                    val window = dialog3.window
                    window!!.setBackgroundDrawableResource(android.R.color.transparent)

                }
            }

            // fixed size for the image
            val params = LinearLayout.LayoutParams(
                deviceWidth / 5,
                deviceWidth / 5
            )
            // The image is a square one fifth of deviceWidth wide, and the buttons are deviceWidth
            // / 1.25 minus 30 wide. With 1080 px that gives 216 px and 834 px.
            params.gravity = Gravity.CENTER
            params.topMargin = 25
            params.bottomMargin = 8
            imageSecretary.layoutParams = params
            val params2 =
                LinearLayout.LayoutParams(
                    (deviceWidth / 1.25).toInt() - 30,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            params2.gravity = Gravity.CENTER
            call.layoutParams = params2
            denied.layoutParams = params2

            // Opens the dialer only during active hours, closing the popup first.
            call.setOnClickListener {
                if (activeHour) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("")
                    dialog.cancel()
                    startActivity(intent)
                }
            }

            denied.setOnClickListener {
                // close the dialog
                dialog.cancel()
            }
            dialogBuilder.setView(layoutView)
            dialog = dialogBuilder.create()
            dialog.show()
            val window = dialog.window
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Clears the loading flag as soon as the popup work has been posted, before the popup is
        // on screen.
        waitLoading = false
    }
    
    /**
     * Books a call-back. The phone number and notes pass through utf8 before going into the URL,
     * and the request is signed like the others. A non-Ok body or a network failure leads to
     * callError. Success shows a popup whose last line depends on CUPNumberPresent.
     */
    private fun openCallHttp(phone: String, notes: String) {
        // sign the request with the user tokens
        val main = Math.floor(System.currentTimeMillis().toDouble() / 1000).toString() // main verification key
        val firstLogIn = main + globalUser.privateToken
        val twoTimesLogIn = HashTextTest.sha1(firstLogIn)

        val phoneUtf = utf8(phone)
        val notesUtf = utf8(notes)
        
        val url =
            generateUrlLanretia(
                "centralino_prenota",
                Pair("appuser_id", globalUser.appUserId),
                Pair("numero_telefono", phoneUtf),
                Pair("note_prenotazione", notesUtf),
                Pair("pubblico", globalUser.publicToken),
                Pair("chiave", main),
                Pair("calcolato", twoTimesLogIn)
            )
        // build a new request
        val requestForWeatherSearch = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")

        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // make the request asynchronously
        client.newCall(requestForWeatherSearch).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonString = if (body == null) null else getJsonFromString(body)
                // A null jsonString prints as null, fails this test and goes to callError.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")) {
                    // inform the user that the call was not booked
                    println("Failed to book secretary call")
                    callError(phoneUtf, notesUtf)
                } else {
                    // inform the user that the call was booked
                    println("Call booked")
                    // The callback runs on an OkHttp thread, so the popup is built on the UI
                    // thread.
                    requireActivity().runOnUiThread {
                        // create a material alert dialog builder
                        dialogBuilder2 = AlertDialog.Builder(context)
                        val layoutView: View?
                        // inflate layout using layoutInflater()
                        layoutView = layoutInflater.inflate(R.layout.pop_up_call_me, null)
                        val image = layoutView.findViewById<ImageView>(R.id.imagePopUp)
                        val callBooked = layoutView.findViewById<TextView>(R.id.callBooked)
                        val weCallYou = layoutView.findViewById<TextView>(R.id.weCallYou)
                        val saveNumber = layoutView.findViewById<TextView>(R.id.saveNumber)

                        callBooked.textSize = 27f / scale
                        callBooked.typeface = Typeface.create("Roboto", Typeface.BOLD)
                        weCallYou.textSize = 20f / scale
                        weCallYou.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                        saveNumber.textSize = 20f / scale
                        saveNumber.typeface = Typeface.create("Roboto", Typeface.NORMAL)

                        if (deviceNight) image.setImageResource(R.drawable.lanretia) else image.setImageResource(
                            R.drawable.logo_lanretia
                        )

                        // When the number is already saved, the save option is shown as plain text
                        // with no click handler.
                        if (CUPNumberPresent) { // number already in contacts
                            saveNumber.text =
                                requireActivity().getString(R.string.is_already_contact)
                            saveNumber.setTextColor(Color.parseColor(""))
                        } else { // number not in contacts
                            saveNumber.text = requireActivity().getString(R.string.save_number)
                            // addContact opens the system insert screen. Its result comes back
                            // through the launcher registered in onCreate.
                            saveNumber.setOnClickListener { addContact() } // open the window to add contact
                        }

                        // set the view of the dialog to the appointmentsView
                        dialogBuilder2.setView(layoutView)

                        dialog2 = dialogBuilder2.create()
                        dialog2.show()
                        val window = dialog2.window
                        window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                callError(phoneUtf, notesUtf)
            }
        })
    }

    /**
     * Shows the call-error popup. Try again closes it and sends openCallHttp again with the values
     * it received. No thanks just closes it.
     */
    private fun callError(phone: String, notes: String) {
        requireActivity().runOnUiThread {
            // create a material alert dialog builder
            dialogBuilder2 = AlertDialog.Builder(context)
            val layoutView: View?
            // inflate layout using layoutInflater()
            layoutView = layoutInflater.inflate(R.layout.pop_up_call_error, null)
            val image = layoutView.findViewById<ImageView>(R.id.imagePopUp)
            val callNotBooked = layoutView.findViewById<TextView>(R.id.callNotBooked)
            val tryAgain = layoutView.findViewById<TextView>(R.id.tryAgain)
            val noThanks = layoutView.findViewById<TextView>(R.id.noThanks)

            callNotBooked.textSize = 20f / scale
            callNotBooked.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            tryAgain.textSize = 20f / scale
            tryAgain.typeface = Typeface.create("Roboto", Typeface.BOLD)
            noThanks.textSize = 20f / scale
            noThanks.typeface = Typeface.create("Roboto", Typeface.BOLD)

            if (deviceNight) image.setImageResource(R.drawable.lanretia) else image.setImageResource(
                R.drawable.logo_lanretia
            )

            tryAgain.setOnClickListener {
                dialog2.cancel()
                openCallHttp(phone, notes)
            }
            noThanks.setOnClickListener { dialog2.cancel() }

            // set the view of the dialog to the appointmentsView
            dialogBuilder2.setView(layoutView)

            dialog2 = dialogBuilder2.create()
            dialog2.show()
            val window = dialog2.window
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Opens the system new-contact screen with the name already filled in.
     */
    private fun addContact() {
        val intent =
            Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.NAME, "CUP Clinic")
                putExtra(ContactsContract.Intents.Insert.PHONE, "")
            }

        // requestCode is any Int
        requestCode = 1

        // launch the intent using the contract
        addContactResult.launch(intent)
    }

    /**
     * Scans all contacts once, on a worker thread, and sets CUPNumberPresent when a saved mobile
     * number matches one of the listed spellings. Each contact that has a phone number gets its
     * own phone query by CONTACT_ID. Only TYPE_MOBILE entries are compared.
     */
    fun readContacts() {
        if (!read) {
            val cr: ContentResolver = requireContext().contentResolver
            val cur: Cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null)!!

            // waitLoading is cleared only when the contact list is not empty.
            if (cur.count > 0) {
                while (cur.moveToNext()) {
                    val id = cur.getString(Math.abs(cur.getColumnIndex("")))
                    val has = cur.getString(Math.abs(cur.getColumnIndex("has_phone_number"))).toInt()

                    if (has > 0) {
                        val pCur: Cursor = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID.toString() + " = ?",
                            arrayOf(id),
                            null
                        )!!
                        while (pCur.moveToNext()) {
                            val phoneType =
                                pCur.getInt(Math.abs(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
                            val phone =
                                pCur.getString(Math.abs(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
                            // look for the CUP number among the mobile numbers
                            if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                // Only exact string matches count. The listed spellings differ in
                                // spacing and country prefix, so any other formatting of the same
                                // number is not found.
                                when (phone) {
                                    "0212345678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "02 12345678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "+39 02 1234 5678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "+39 02 12345678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "+3902 12345678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "+390212345678" -> {
                                        CUPNumberPresent = true
                                    }
                                    "+39 0212345678" -> {
                                        CUPNumberPresent = true
                                    }
                                }
                                val s = "" + CUPNumberPresent + ", phone: " + phone
                                println(s)
                            }
                        }
                        // Each per-contact phone cursor is closed after its rows are read.
                        pCur.close()
                    }
                }
                waitLoading = false
            }
        }
        // Set even when there were no contacts, so the scan is not repeated until an add-contact
        // result resets the flag.
        read = true
    }

    /**
     * Save a file containing the instruction that the user of the app already opened the tutorial
     * It must have be done only the first time the user opens the fragment
     */
    private fun saveFirstTime() {
        // Writes false to user/firsTime/firsTimeSecretary.txt under the app's external files
        // folder. mkdirs creates the folders first, and writeText replaces any earlier content.
        // Every exception is only printed.
        val file =
            requireContext().getExternalFilesDir(null) // external files folder of the app
        val dir =
            File(file, "user/firsTime") // folder ../user/firsTime
        dir.mkdirs() // create folder named "firsTime"
        val fileContext = File(dir, "firsTimeSecretary.txt") // file containing the tutorial flag
        try {
            // create a String with the firsTime user info
            val firsTimeString = "false"

            // write the file and create a new one if it doesn't exist
            fileContext.writeText(firsTimeString)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun readFirstTime(): Boolean {
        // Returns true when the folder or the file is missing. Otherwise it returns true only when
        // the file holds exactly true, and saveFirstTime writes false.
        val file =
            File(requireActivity().getExternalFilesDir(null), "user/firsTime")
        // reads only if the file and the folder exists
        if (file.exists() && File(file, "firsTimeSecretary.txt").exists()) {
            // file containing the tutorial flag
            val firstTime = FileInputStream(File(file, "firsTimeSecretary.txt")).bufferedReader().use { it.readText() }
            return firstTime == "true"
        }
        return true
    }

    /**
     * Both flags start true, so the first view in a process fetches from the server. They stay set
     * across instances until a later load recomputes them.
     */
    companion object {
        private var noAppointments = true
        private var noDeadLines = true
    }
}
