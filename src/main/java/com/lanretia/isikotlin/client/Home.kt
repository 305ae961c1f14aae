/*
 * Runs the patient's main screen: a ViewPager2 with one fragment per section enabled in
 * globalParameters, a bottom navigation bar, and a toolbar with a left and a right button. The
 * page-setup methods restyle the toolbar and bar for their section and move the pager to that
 * section's index, which is computed from the flags of the sections placed before it. They return
 * false when the section is disabled, so the bar keeps its current selection. The click listeners
 * decide what to do from the buttons' tags and the title's tag, so each page-setup method must
 * leave those tags consistent. onCreate wires everything once and picks the first page from
 * notification globals; the remaining methods handle account deletion, clearing cached global data
 * and a blocking loading dialog.
 */
package com.lanretia.isikotlin.client

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Corset
import com.lanretia.isikotlin.classes.Prescription
import com.lanretia.isikotlin.classes.Privacy
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.Summary
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalBraces
import com.lanretia.isikotlin.classes.globalBracesMeasures
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalCorsetMeasurements
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalPrivacy
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.corset.CorsetFragment
import com.lanretia.isikotlin.client.fisio.FisioFragment
import com.lanretia.isikotlin.databinding.ActivityHomeBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.fromNotification
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.corset
import com.lanretia.isikotlin.notificationIdG
import com.lanretia.isikotlin.notificationTypeG
import com.lanretia.isikotlin.notificationURLG
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.takeStatistics
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.operator.CalendarFragment
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.queries.Queries
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variablePhysio
import java.io.File
import java.io.IOException
import java.io.InputStream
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

class Home : AppCompatActivity() {

    /**
     * View binding for the activity layout, assigned first in onCreate; the members that touch
     * views rely on onCreate having run.
     */
    lateinit var binding: ActivityHomeBinding
    lateinit var dialogBuilderDelete: AlertDialog.Builder
    lateinit var dialogDelete: AlertDialog
    /**
     * Shared by the app info popup and the notification popup; each reassigns them, and a close
     * listener cancels whichever dialog was stored here last.
     */
    lateinit var dialogBuilder: AlertDialog.Builder
    lateinit var dialog: AlertDialog
    /**
     * Built anew on each tap of the right button on the corset page; the close listener reads
     * dialogCorset only when tapped, by which time it holds the dialog created right after the
     * listener is set.
     */
    private lateinit var dialogBuilderCorset: AlertDialog.Builder
    private lateinit var dialogCorset: AlertDialog
    /**
     * Set only by loading(), which must run before dialogLoading is read, otherwise the lateinit
     * access throws.
     */
    private lateinit var dialogBuilderLoading: AlertDialog.Builder
    private lateinit var dialogLoading: AlertDialog
    /**
     * Tint states for the bottom bar: the first matching row wins, so checked items take the first
     * colour and all others fall through to the empty state set.
     */
    private val states = arrayOf(
        intArrayOf(android.R.attr.state_checked), intArrayOf()
    )
    /**
     * Checked items are opaque white and unchecked ones are the same white with reduced alpha; the
     * tools page and the refresh branch build their own colour arrays instead.
     */
    private val colors = intArrayOf(
        Color.parseColor("#FFFFFF"), Color.parseColor("#80FFFFFF")
    )

    /**
     * Builds the screen in a fixed order: prune the bottom menu, style the toolbar buttons, apply
     * the starting page, apply demo overrides, attach the click listeners, then create the pager
     * adapter and the page callback. The local rightParams and drawable are captured by the
     * listeners and the callback, so a later change to either is seen by all of them.
     */
    @SuppressLint("MissingInflatedId", "MissingPermission", "UnspecifiedImmutableFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Set layout
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each disabled section loses its menu item, so the bar offers only sections that also get
        // a pager page further down.
        val menu = binding.bottomClientTollBar.menu
        if (!globalParameters.paziente_fisioterapia) {
            menu.removeItem(R.id.menu_fisioterapy)
        }

        if (!globalParameters.paziente_corsetto) {
            menu.removeItem(R.id.menu_corset)
        }

        if (!globalParameters.paziente_segreteria) {
            menu.removeItem(R.id.menu_secretary)
        }

        if (!globalParameters.paziente_strumenti) {
            menu.removeItem(R.id.menu_tools)
        }

        if (!globalParameters.paziente_news) {
            menu.removeItem(R.id.menu_news)
        }

        //ToolBar
        val rightParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            90
        )
        // This same LayoutParams object is later passed to the page-setup methods, which change
        // its width in place, while the height stays at 90 pixels. The margin is divided by scale
        // and truncated, so a scale of 3 gives 20 / 3 = 6.66, stored as 6 pixels.
        rightParams.rightMargin = (20 / scale).toInt()
        rightParams.gravity = Gravity.END

        // Plain background colour for the screen; the tools page swaps it for its own drawable,
        // and every other page sets it back.
        binding.layoutClient.background = ContextCompat.getDrawable(this, R.color.background)

        // A var, because the refresh branch reassigns it and the page callback reads it through a
        // lambda; the starting icon depends on deviceNight.
        var drawable = if (deviceNight) {
            ContextCompat.getDrawable(this, R.drawable.bug_blue)
        } else {
            ContextCompat.getDrawable(this, R.drawable.white_bug)
        }

        // The !! assumes both drawable resources exist; getDrawable returns null otherwise, and
        // this line would throw.
        setRightButton(drawable!!, rightParams)
        setLeftButton()

        // When launched from a notification, globals set elsewhere pick the starting page and, for
        // the booking page, the button type and id; otherwise empty strings fall through to the
        // default branch of selectFragment.
        if (fromNotification) {
            selectFragment(
                drawable!!, rightParams, notificationURLG, notificationTypeG, notificationIdG
            )
        } else {
            selectFragment(drawable!!, rightParams, "", "", "")
        }

        // Demo account check: the bottom menu is rebuilt from another menu resource, which
        // discards the removals made above, and the left button becomes a logout button tagged
        // blue_logout.
        if (globalUser.surname == "Demo" && globalUser.name == "Paziente") {
            binding.bottomClientTollBar.menu.clear()
            binding.bottomClientTollBar.inflateMenu(R.menu.menu_bottom_bernotti)
            binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.white_logout, 0, 0, 0
            )
            binding.leftButton.tag = R.drawable.blue_logout
            binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
            binding.leftButton.alpha = 1F
        }

        // The branches are tried in order, and each one requires waitLoading to be false, so taps
        // are ignored while a request is running. The right button's own tag is checked before the
        // title's tag, so a logout tag wins whatever title tag is set.
        binding.rightButton.setOnClickListener {

            // Logout branch; the news page is the one that gives the right button this tag.
            if (binding.rightButton.tag == R.drawable.blue_logout && !waitLoading) {
                val filesDirectory = this.getExternalFilesDir(null)
                val currentDirectory = File(filesDirectory, "user")
                println("globalUser.name: ${globalUser.name}, globalUser.surname: ${globalUser.surname}")
                // The demo session does not log out: it closes this activity and opens
                // HomeOperator with the extra value "tools".
                if (globalUser.name == "Paziente" && globalUser.surname == "Demo") {

                    finish()
                    val intent = Intent(this, HomeOperator::class.java)
                    intent.putExtra("value", "tools")
                    startActivity(intent)
                } else {
                    // Runs on the main dispatcher so showLogoutDialog can build UI; it receives
                    // the user directory under the external files dir.
                    CoroutineScope(Dispatchers.Main).launch {
                        showLogoutDialog(currentDirectory)
                    }
                }

            } else if (binding.toolbarClientTitle.tag == getString(R.string.fisio_title) && !waitLoading) {
                // The physiotherapy title tag means the right button is the bug button, and a tap
                // opens BugReport.
                val intent = Intent(this, BugReport::class.java)
                startActivity(intent)

            } else if (binding.toolbarClientTitle.tag == getString(R.string.title_activity_corset) && !waitLoading) {
                // Corset page: a fresh builder and a fresh view are inflated on each tap, so
                // nothing carries over from an earlier popup.
                dialogBuilderCorset = AlertDialog.Builder(this)
                val dialogViewCorset =
                    layoutInflater.inflate(R.layout.pop_up_corset_info, null)

                val titleCorset = dialogViewCorset.findViewById<TextView>(
                    R.id.corsetInfoTitle
                )
                val textCorset = dialogViewCorset.findViewById<TextView>(
                    R.id.textCorsetInfo
                )
                val closeButtonCorset = dialogViewCorset.findViewById<TextView>(
                    R.id.closeCorsetInfo
                )

                // Text sizes are divided by scale, so 24 with a scale of 2 becomes 12.
                titleCorset.setTextSize(24 / scale)
                titleCorset.setTypeface(Typeface.create("Roboto", Typeface.BOLD))

                textCorset.setTextSize(19 / scale)
                textCorset.setTypeface(Typeface.create("Roboto", Typeface.NORMAL))

                closeButtonCorset.setTextSize(19 / scale)
                closeButtonCorset.setTypeface(Typeface.create("Roboto", Typeface.BOLD))

                // The placeholders in the string resource are replaced with the prescribed corset
                // type and the daily hours; if the resource lacks a placeholder, replace leaves
                // the text as it is.
                val finalText = getString(R.string.corset_info_text)
                    .replace("{corsetType}", globalPrescription.prescriptedCorsetType)
                    .replace("{hours}", globalPrescription.dailyCorsetHours)

                textCorset.text = finalText

                closeButtonCorset.setOnClickListener {
                    dialogCorset.cancel()
                }

                dialogBuilderCorset.setView(dialogViewCorset)
                dialogCorset = dialogBuilderCorset.create()
                dialogCorset.show()
                // The window exists once show() has run; clearing its background leaves only the
                // inflated layout visible.
                dialogCorset.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

        binding.leftButton.setOnClickListener {

            // App Info
            if (binding.leftButton.tag == R.drawable.blue_info && !waitLoading) {

                // A left button tagged blue_info opens the app info popup. Its close button
                // cancels the dialog field, which is assigned below before any tap can reach the
                // listener.
                dialogBuilder = AlertDialog.Builder(this)
                val dialogView = layoutInflater.inflate(R.layout.pop_up_info_app, null)
                val imageViewLogo = dialogView.findViewById<ImageView>(R.id.imagePopUp)
                val classes = dialogView.findViewById<AppCompatButton>(R.id.closedButton)
                val versionNumber = dialogView.findViewById<TextView>(R.id.numberAppVersion)
                val versionText = dialogView.findViewById<TextView>(R.id.appVersion)

                versionText.setTextSize(20 / scale)
                versionText.setTypeface(Typeface.create("Roboto", Typeface.BOLD))

                classes.setTextSize(20 / scale)
                classes.setTypeface(Typeface.create("Roboto", Typeface.BOLD))

                versionNumber.setTextSize(20 / scale)
                versionNumber.setTypeface(Typeface.create("Roboto", Typeface.NORMAL))
                versionNumber.text = "4.1.79"

                // The logo box scales with screen width: a deviceWidth of 1080 gives 1080 / 4 =
                // 270 by 1080 / 5 = 216 pixels.
                val logo = LinearLayout.LayoutParams(
                    deviceWidth / 4, deviceWidth / 5
                )
                logo.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                logo.topMargin = (35)
                imageViewLogo.layoutParams = logo

                classes.setOnClickListener {
                    dialog.cancel()
                }
                dialogBuilder.setView(dialogView)
                dialog = dialogBuilder.create()
                dialog.show()

            } else if (binding.leftButton.tag == R.drawable.blue_logout && !waitLoading) {

                // The loading dialog must exist before it is passed to access, which is why
                // loading() runs first. Both file reads throw if their file is missing.
                loading()
                Queries().access(
                    3,
                    readFile("username"),
                    File(getDir("user", Context.MODE_PRIVATE), "password.txt").readText(), // saved by Queries.newAccess
                    this,
                    dialogLoading
                )

                // Refresh
            } else if (binding.leftButton.tag == R.drawable.refresh && !waitLoading) {

                // Refresh puts the toolbar back into its physiotherapy look, clears cached
                // exercise and physiotherapy data, then restarts this activity so onCreate
                // rebuilds the screen.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                binding.toolbarClient.layoutParams = layoutParams
                corset = false
                binding.toolbarClientTitle.text = getString(R.string.fisio_title)

                if (globalUser.surname == "Demo" && globalUser.name == "Paziente") {
                    binding.bottomClientTollBar.menu.clear()
                    binding.bottomClientTollBar.inflateMenu(R.menu.menu_bottom_bernotti)
                    binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.white_logout, 0, 0, 0
                    )
                    binding.leftButton.tag = R.drawable.blue_logout
                    binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
                    binding.leftButton.alpha = 1F
                } else {
                    binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.refresh, 0, 0, 0
                    )
                    binding.leftButton.tag = R.drawable.refresh
                    binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
                    binding.leftButton.alpha = 1F
                }

                binding.rightButton.alpha = 1F
                binding.toolbarClient.alpha = 1F

                // Reassigning the captured drawable also changes what the page callback's lambda
                // returns.
                drawable = ContextCompat.getDrawable(
                    this, R.drawable.white_bug
                )
                val whiteBackground =
                    ContextCompat.getDrawable(this, R.drawable.buttonround)

                binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, drawable, null
                )
                binding.rightButton.background = whiteBackground

                binding.rightButton.text = getString(R.string.there_is_a_bug)
                binding.rightButton.tag = R.drawable.blue_info

                rightParams.width = Toolbar.LayoutParams.WRAP_CONTENT

                binding.rightButton.layoutParams = rightParams

                binding.toolbarClientTitle.tag = getString(R.string.fisio_title)

                val states = arrayOf(
                    intArrayOf(android.R.attr.state_checked), intArrayOf()
                )

                val colors = intArrayOf(
                    ContextCompat.getColor(this, R.color.blue_lanretia_fixed), Color.parseColor("#808080")
                )

                val colorStateList = ColorStateList(states, colors)

                binding.bottomClientTollBar.itemIconTintList = colorStateList
                binding.bottomClientTollBar.itemTextColor = colorStateList

                binding.layoutClient.background =
                    ContextCompat.getDrawable(this, R.color.background)

                val intent = Intent(this, Home::class.java)

                // The stopwatch, exercise and physiotherapy history caches are emptied, and the
                // flags in variableExercises and variablePhysio are set to true, before the
                // restart.
                globalStopWatch.clear()
                variableExercises.exerciseError = true
                variableExercises.noExercisesBoolean = true
                globalExercises.clear()
                variablePhysio.physioHistoryError = true
                globalPhysioHistory.clear()

                // This instance is finished and a new one started, so a fresh onCreate reruns the
                // permission checks and the page setup.
                finish()
                startActivity(intent)
            }
        }

        // Returning changePage tells the bar whether to mark the tapped item as selected. A
        // disabled section's setup returns false, and so does an id that matches no branch; in
        // both cases the previous item stays selected.
        binding.bottomClientTollBar.setOnItemSelectedListener { pressedButton ->

            var changePage = false

            when (pressedButton.itemId) {
                R.id.menu_news -> {

                    changePage = setNewsFragment(rightParams)
                }

                R.id.menu_fisioterapy -> {

                    changePage = setFisioFragment(drawable!!, rightParams)
                }

                R.id.menu_corset -> {

                    changePage = setCorsetFragment(rightParams)
                }

                R.id.menu_secretary -> {

                    // The literal "null" strings never equal ActionTaken, so a tap from the bar
                    // never opens the booking confirmation popup.
                    changePage = setSecretaryFragment("null", "null", rightParams)
                }

                R.id.menu_tools -> {

                    changePage = setToolsFragment()
                }
            }

            changePage
        }

        // Section numbers in adapter order: 0 physiotherapy, 1 corset, 2 secretary, 3 tools, 4
        // news. remove takes the value, not an index, so after the removals entry i matches pager
        // page i; with corset disabled the list is [0, 2, 3, 4] and page 1 is the secretary
        // section.
        val permissionsToKeep = mutableListOf(0, 1, 2, 3, 4)
        val viewPagerAdapter = ViewPagerAdapter(this)

        // Fragments are added in the same fixed order as the sections above, and the set*Fragment
        // methods compute their page indices assuming this order.
        val permissionFragments = ArrayList<Fragment>()

        if (globalParameters.paziente_fisioterapia) {
            permissionFragments.add(FisioFragment())
        } else {
            permissionsToKeep.remove(0)
        }

        if (globalParameters.paziente_corsetto) {
            permissionFragments.add(CorsetFragment())
        } else {
            permissionsToKeep.remove(1)
        }

        if (globalParameters.paziente_segreteria) {
            permissionFragments.add(SecretaryFragment())
        } else {
            permissionsToKeep.remove(2)
        }

        if (globalParameters.paziente_strumenti) {
            permissionFragments.add(ToolsFragment())
        } else {
            permissionsToKeep.remove(3)
        }

        if (globalParameters.paziente_news) {
            permissionFragments.add(NewsFragment())
        } else {
            permissionsToKeep.remove(4)
        }

        // The adapter receives only the enabled fragments, so the pager has exactly as many pages
        // as there are enabled sections.
        viewPagerAdapter.setFragmentList(permissionFragments)
        binding.viewPagerClient.adapter = viewPagerAdapter

        // The lambda reads drawable each time it is called, so the callback gets the local
        // variable's current value, not the value it had at this point.
        val pageChangeCallback = HomePageChangeCallback(
            permissionsToKeep,
            this,
            { drawable },
            rightParams
        )

        binding.viewPagerClient.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Applies the starting page chosen from a notification target string. Only exact matches of
     * the known strings select a section; anything else, including an empty string, shows the
     * physiotherapy title and page 0. The bar's item listener is attached later in onCreate, so
     * each branch also calls the section's setup method itself.
     */
    private fun selectFragment(
        drawable: Drawable,
        rightParams: Toolbar.LayoutParams,
        notificationURL: String,
        notificationButtonsType: String,
        notificationButtonsId: String

    ) {
        println("fromNotification: $fromNotification")
        println("notificationURL: $notificationURL")
        when (notificationURL) {
            "tools" -> {
                binding.toolbarClientTitle.tag = getString(R.string.title_activity_tools)
                binding.toolbarClientTitle.text = getString(R.string.title_activity_tools)
                binding.bottomClientTollBar.selectedItemId = R.id.menu_tools
                setToolsFragment()
            }

            "lanretia://newsisico" -> {
                binding.toolbarClientTitle.tag = getString(R.string.title_activity_news)
                binding.toolbarClientTitle.text = getString(R.string.title_activity_news)
                binding.bottomClientTollBar.selectedItemId = R.id.menu_news
                setNewsFragment(rightParams)
            }

            "lanretia://prenotazionecup" -> {
                binding.toolbarClientTitle.tag = getString(R.string.title_activity_secretary)
                binding.toolbarClientTitle.text = getString(R.string.title_activity_secretary)
                binding.bottomClientTollBar.selectedItemId = R.id.menu_secretary
                // Only this branch forwards the notification's button type and id, which can open
                // the booking confirmation popup.
                setSecretaryFragment(notificationButtonsType, notificationButtonsId, rightParams)
            }

            "fisio" -> {
                binding.toolbarClientTitle.tag = getString(R.string.fisio_title)
                binding.toolbarClientTitle.text = getString(R.string.fisio_title)
                binding.bottomClientTollBar.selectedItemId = R.id.menu_fisioterapy
                setFisioFragment(drawable, rightParams)
            }

            "corset" -> {
                binding.toolbarClientTitle.tag = getString(R.string.title_activity_corset)
                binding.toolbarClientTitle.text = getString(R.string.title_activity_corset)
                binding.bottomClientTollBar.selectedItemId = R.id.menu_corset
                setCorsetFragment(rightParams)
            }

            else -> {
                // The physiotherapy title is set even when that section is disabled; page 0 is
                // then whichever enabled section comes first.
                binding.toolbarClientTitle.tag = getString(R.string.fisio_title)
                binding.toolbarClientTitle.text = getString(R.string.fisio_title)
                binding.viewPagerClient.currentItem = 0
            }
        }
    }

    /**
     * Shows the URL in a WebView inside a cancelable popup; it reuses the shared dialog fields and
     * replaces any dialog stored there.
     */
    private fun openNotificationUrl(url: String) {

        dialogBuilder = AlertDialog.Builder(this)
        val inflater = getLayoutInflater()
        val dialogView: View = inflater.inflate(R.layout.pop_up_notification_handler, null)
        dialogBuilder.setView(dialogView)

        val notificationHandler = dialogView.findViewById<WebView>(
            R.id.webViewNotification
        )

        notificationHandler.loadUrl(url)

        dialog = dialogBuilder.create()
        dialog.setCancelable(true)
        dialog.show()
        // Cleared after show() for the same reason as the corset popup: only the inflated layout
        // should be visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Sets the initial bug-button look: bug icon at the end, rounded background, label text and
     * the blue_info tag. That tag keeps taps out of the right button's logout branch.
     */
    private fun setRightButton(
        drawable: Drawable,
        rightParams: Toolbar.LayoutParams
    ) {
        binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
            null, null, drawable, null
        )
        binding.rightButton.setBackgroundDrawable(
            ContextCompat.getDrawable(
                baseContext, R.drawable.buttonround
            )
        )
        binding.rightButton.text = getString(R.string.there_is_a_bug)
        binding.rightButton.tag = R.drawable.blue_info
        binding.rightButton.setTextSize(11 / scale)
        binding.rightButton.setTypeface(Typeface.create("Roboto", Typeface.NORMAL))

        binding.rightButton.layoutParams = rightParams
    }

    /**
     * Sets the initial left button: the refresh icon and tag, so its click listener takes the
     * refresh branch.
     */
    private fun setLeftButton() {
        binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.refresh, 0, 0, 0
        )
        binding.leftButton.tag = R.drawable.refresh
        binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
        binding.leftButton.alpha = 1F
    }

    /**
     * Shows the physiotherapy page, which is pager page 0 whenever it is enabled. It sets the
     * title tag to the physiotherapy title, which makes a right-button tap open the bug report,
     * and resets the left button to logout for the demo account or to refresh for everyone else.
     * Returns false and changes nothing when the section is disabled.
     */
    internal fun setFisioFragment(
        drawable: Drawable,
        rightParams: Toolbar.LayoutParams
    ): Boolean {
        if (globalParameters.paziente_fisioterapia) {

            binding.layoutClient.background = ContextCompat.getDrawable(this, R.color.background)

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Full-width toolbar with content height; the secretary page collapses the toolbar to
            // 0 by 0, so every other page restores it.
            binding.toolbarClient.layoutParams = layoutParams
            corset = false

            binding.toolbarClientTitle.text = getString(R.string.fisio_title)

            if (globalUser.surname == "Demo" && globalUser.name == "Paziente") {
                binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.white_logout, 0, 0, 0
                )
                binding.leftButton.tag = R.drawable.blue_logout
                binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
                binding.leftButton.alpha = 1F
            } else {
                binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.refresh, 0, 0, 0
                )
                binding.leftButton.tag = R.drawable.refresh
                binding.leftButton.setBackgroundColor(Color.TRANSPARENT)
                binding.leftButton.alpha = 1F
            }

            binding.rightButton.alpha = 1F
            binding.toolbarClient.alpha = 1F

            binding.upperToolBarViewClient.background = ContextCompat.getDrawable(
                this, R.drawable.line_separator
            )

            // The drawable comes from the caller; the bottom bar passes the onCreate local, so it
            // follows that variable's current value.
            binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null
            )
            binding.rightButton.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    baseContext, R.drawable.buttonround
                )
            )

            binding.rightButton.text = getString(R.string.there_is_a_bug)
            binding.rightButton.tag = R.drawable.blue_info

            // rightParams is shared, so resetting the width here undoes the fixed width set by the
            // corset, secretary and news pages.
            rightParams.width = Toolbar.LayoutParams.WRAP_CONTENT

            binding.rightButton.layoutParams = rightParams

            binding.toolbarClientTitle.tag = getString(R.string.fisio_title)

            val colorStateList = ColorStateList(states, colors)

            binding.bottomClientTollBar.itemIconTintList = colorStateList
            binding.bottomClientTollBar.itemTextColor = colorStateList

            binding.bottomClientTollBar.background =
                ContextCompat.getDrawable(this, R.drawable.bottom_round_navigation)

            // false skips the scroll animation, so the page switches at once.
            binding.viewPagerClient.setCurrentItem(0, false)

            return true
        } else {

            return false
        }
    }

    /**
     * Shows the corset page at index 1, or at 0 when physiotherapy is disabled. The title tag is
     * set to the corset title so a right-button tap opens the corset info popup, while the right
     * button keeps the blue_info tag so its logout branch is skipped. Returns false without
     * changes when the section is disabled.
     */
    internal fun setCorsetFragment(
        rightParams: Toolbar.LayoutParams
    ): Boolean {
        if (globalParameters.paziente_corsetto) {

            binding.layoutClient.background = ContextCompat.getDrawable(this, R.color.background)

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            binding.toolbarClient.layoutParams = layoutParams

            binding.toolbarClientTitle.text = getString(R.string.title_activity_corset)
            binding.toolbarClientTitle.tag = getString(R.string.title_activity_corset)

            binding.leftButton.text = ""

            // When this condition holds, the left button is made invisible and given the fisio
            // tag, which no left-click branch tests, so taps on it do nothing.
            if (globalUser.surname != "Demo" && globalUser.name != "Paziente") {
                binding.leftButton.alpha = 0F
                binding.leftButton.tag =  R.drawable.fisio
            } else {
                binding.leftButton.alpha = 1F
            }

            binding.rightButton.alpha = 1F
            binding.toolbarClient.alpha = 1F

            binding.upperToolBarViewClient.background = ContextCompat.getDrawable(
                this, R.drawable.line_separator
            )

            val colorStateList = ColorStateList(states, colors)

            binding.bottomClientTollBar.itemIconTintList = colorStateList
            binding.bottomClientTollBar.itemTextColor = colorStateList

            binding.bottomClientTollBar.background =
                ContextCompat.getDrawable(this, R.drawable.bottom_round_navigation)

            // The right button becomes an icon-only info button on the left side of its text area,
            // with a transparent background.
            val drawableCorset = ContextCompat.getDrawable(baseContext, R.drawable.white_info)

            binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
                drawableCorset, null, null, null
            )

            binding.rightButton.text = ""
            binding.rightButton.setBackgroundColor(Color.TRANSPARENT)
            binding.rightButton.tag = R.drawable.blue_info

            // Fixed width for the icon-only button: 100 with a scale of 2 gives 50 pixels.
            rightParams.width = (100 / scale).toInt()

            binding.rightButton.layoutParams = rightParams

            // The corset page follows the physiotherapy page when that one is enabled
            if (globalParameters.paziente_fisioterapia) {
                binding.viewPagerClient.setCurrentItem(1, false)
            } else {
                binding.viewPagerClient.setCurrentItem(0, false)
            }

            return true
        } else {

            return false
        }
    }

    /**
     * Shows the secretary page. It records a statistics event, hides the toolbar by giving it zero
     * size, and moves the pager past the enabled physiotherapy and corset pages. With the type
     * ActionTaken it then opens the booking confirmation URL built from the user id and the given
     * booking id. Returns false without changes when the section is disabled.
     */
    internal fun setSecretaryFragment(
        notificationButtonsType: String,
        notificationButtonsId: String,
        rightParams: Toolbar.LayoutParams
    ): Boolean {
        if (globalParameters.paziente_segreteria) {

            takeStatistics("scadenze", globalUser.appUserId, "")

            binding.layoutClient.background = ContextCompat.getDrawable(this, R.color.background)

            // Zero width and height hide the toolbar on this page; the other pages put back
            // full-width params.
            val layoutParams = LinearLayout.LayoutParams(0, 0)

            binding.toolbarClient.layoutParams = layoutParams
            corset = false

            binding.upperToolBarViewClient.background = ContextCompat.getDrawable(
                this, R.drawable.line_separator
            )

            binding.rightButton.alpha = 1F

            val drawableCorset = ContextCompat.getDrawable(baseContext, R.drawable.white_questionnaires)

            binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
                drawableCorset, null, null, null
            )

            binding.rightButton.text = ""
            binding.rightButton.setBackgroundColor(Color.TRANSPARENT)
            binding.rightButton.tag = R.drawable.white_questionnaires

            rightParams.width = (100 / scale).toInt()

            binding.rightButton.layoutParams = rightParams

            val colorStateList = ColorStateList(states, colors)

            binding.bottomClientTollBar.itemIconTintList = colorStateList
            binding.bottomClientTollBar.itemTextColor = colorStateList

            binding.bottomClientTollBar.background =
                ContextCompat.getDrawable(this, R.drawable.bottom_round_navigation)

            // Page index is the number of enabled sections placed before this one
            val permissionsCount = listOf(
                globalParameters.paziente_corsetto,
                globalParameters.paziente_fisioterapia
            ).count { it }

            // Example: physiotherapy on and corset off give a count of 1, so this is page 1, right
            // after the physiotherapy page.
            binding.viewPagerClient.setCurrentItem(permissionsCount, false)

            if (notificationButtonsType == "ActionTaken") {
                val url = generateUrlLanretia(
                    "conferma_prenotazione",
                    "appuser_id" to globalUser.appUserId,
                    "segreteriabooking_id" to notificationButtonsId
                )

                openNotificationUrl(url)
            }

            return true
        } else {

            return false
        }
    }

    /**
     * Shows the tools page. The toolbar and both buttons become invisible, bar items are tinted
     * white in both states, and the bar and screen backgrounds switch to their tools variants. The
     * page index is the number of enabled physiotherapy, corset and secretary sections, so with
     * all three on this is page 3. Returns false without changes when the section is disabled.
     */
    internal fun setToolsFragment(): Boolean {
        if (globalParameters.paziente_strumenti) {

            corset = false

            binding.leftButton.text = ""
            // Alpha only makes the views invisible; their click listeners stay attached.
            binding.leftButton.alpha = 0F
            binding.rightButton.alpha = 0F
            binding.toolbarClient.alpha = 0F

            binding.upperToolBarViewClient.background = ContextCompat.getDrawable(
                this, R.color.white
            )
            // This local array shadows the field of the same name, so this page gets white in both
            // states.
            val colors = intArrayOf(
                Color.WHITE, Color.WHITE
            )
            val colorStateList = ColorStateList(states, colors)

            binding.bottomClientTollBar.itemIconTintList = colorStateList
            binding.bottomClientTollBar.itemTextColor = colorStateList

            binding.bottomClientTollBar.background =
                ContextCompat.getDrawable(this, R.drawable.bottom_round_navigation_tools)

            binding.layoutClient.background = ContextCompat.getDrawable(this, R.drawable.sfondo)

            val permissionsList = listOf(
                globalParameters.paziente_corsetto,
                globalParameters.paziente_fisioterapia,
                globalParameters.paziente_segreteria
            )

            val permissionsCount = permissionsList.count { it }

            binding.viewPagerClient.setCurrentItem(permissionsCount, false)

            return true
        } else {

            return false
        }
    }

    /**
     * Shows the news page, the last pager page, at an index equal to the number of the other four
     * sections that are enabled; with only corset and tools on it is page 2. The info button moves
     * to the left with the blue_info tag, which opens the app info popup. The right button becomes
     * a logout button with the blue_logout tag, which the right-button listener checks before any
     * title tag. Returns false without changes when the section is disabled.
     */
    internal fun setNewsFragment(rightParams: Toolbar.LayoutParams): Boolean {
        if (globalParameters.paziente_news) {

            takeStatistics("leggi_news", globalUser.appUserId, "")

            binding.layoutClient.background = ContextCompat.getDrawable(this, R.color.background)

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            binding.toolbarClient.layoutParams = layoutParams
            corset = false

            binding.leftButton.text = ""

            binding.toolbarClientTitle.text = getString(R.string.title_activity_news)
            binding.leftButton.alpha = 1F
            binding.leftButton.setBackgroundColor(Color.TRANSPARENT)

            val drawableRight = ContextCompat.getDrawable(baseContext, R.drawable.white_info)

            binding.leftButton.setCompoundDrawablesWithIntrinsicBounds(
                drawableRight, null, null, null
            )

            binding.leftButton.text = ""
            binding.leftButton.tag = R.drawable.blue_info

            binding.rightButton.alpha = 1F

            rightParams.width = (100 / scale).toInt()

            binding.rightButton.layoutParams = rightParams
            binding.toolbarClient.alpha = 1F

            binding.upperToolBarViewClient.background = ContextCompat.getDrawable(
                this, R.drawable.line_separator
            )

            val colorStateList = ColorStateList(states, colors)

            binding.bottomClientTollBar.itemIconTintList = colorStateList
            binding.bottomClientTollBar.itemTextColor = colorStateList

            binding.bottomClientTollBar.background =
                ContextCompat.getDrawable(this, R.drawable.bottom_round_navigation)

            // This local drawable only styles the right button here; it is separate from the
            // onCreate variable of the same name.
            val drawable = ContextCompat.getDrawable(baseContext, R.drawable.white_logout)
            binding.rightButton.setCompoundDrawablesWithIntrinsicBounds(
                drawable, null, null, null
            )

            binding.rightButton.text = ""
            binding.rightButton.setBackgroundColor(Color.TRANSPARENT)
            binding.rightButton.tag = R.drawable.blue_logout

            val permissionsList = listOf(
                globalParameters.paziente_corsetto,
                globalParameters.paziente_fisioterapia,
                globalParameters.paziente_segreteria,
                globalParameters.paziente_strumenti
            )

            val permissionsCount = permissionsList.count { it }

            binding.viewPagerClient.setCurrentItem(permissionsCount, false)

            return true
        } else {

            return false
        }
    }

    /**
     * Asks the server to delete the account and returns without waiting for the answer, because
     * enqueue runs the call in the background. waitLoading is raised first, so both toolbar
     * listeners ignore taps until the callback lowers it on a failure or an unexpected reply.
     */
    internal suspend fun deleteAccountOpenHTTP() {

        waitLoading = true

        // Current Unix time in whole seconds, since floor drops the milliseconds; the same string
        // goes into the hash and into the chiave parameter.
        val key = (floor(System.currentTimeMillis().toDouble() / 1000)).toString()
        // The hash covers the key followed by the private token; only the key, the public token
        // and the resulting digest go into the URL, not the private token itself.
        val stringSHA1: String = "$key${globalUser.privateToken}"
        val hashSHA1: String = HashTextTest.sha1(stringSHA1)
        val finalUrl = generateUrlLanretia(
            "elimina",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to hashSHA1
        )

        val request =
            Request.Builder().url(finalUrl).build()

        println("passed with url: $finalUrl")

        // A new client is built for each call, limited to the COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

        // OkHttp calls these methods on a background thread, not on the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A missing body gives null, whose toString is "null", so the check below takes
                // the failure branch.
                val str = response.body?.string()
                val jsonValue = str?.let { getJsonFromString(it) }

                // Success means the JSON text contains a code field equal to Ok; any other reply
                // only lowers waitLoading.
                if (!jsonValue.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to take news")
                    waitLoading = false
                } else {
                    // The follow-up handling runs in a new coroutine on the IO dispatcher.
                    try {
                        CoroutineScope(Dispatchers.IO).launch {
                            onDeleteAccountResponse()
                        }
                    } catch (_: Exception) {
                    }
                }
            }

            // On a network failure waitLoading is lowered so the buttons respond again.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                waitLoading = false
            }
        })
    }

    /**
     * Builds the path of user/username.txt under the external files dir and hands it to
     * deleteWaitingFiles on the main dispatcher; the caller is suspended until that call returns.
     */
    internal suspend fun waitDeletingFiles() {

        val externalDir = getExternalFilesDir(null)
        // If external storage is unavailable, externalDir is null, and java.io.File then resolves
        // the path from the relative child alone.
        val file = File(externalDir?.absolutePath, "user/username.txt")

        withContext(Dispatchers.Main) {
            deleteWaitingFiles(file, this@Home)
        }
    }

    /**
     * Reads the whole text of user/<content>.txt in the external files dir, so "username" reads
     * user/username.txt. use closes the reader, and a missing file throws FileNotFoundException.
     */
    private fun readFile(content: String): String {
        val readFileDirectory = File(this.getExternalFilesDir(null), "user")
        val inputStream: InputStream = File(readFileDirectory, "$content.txt").inputStream()
        val inputString = inputStream.bufferedReader().use { it.readText() }
        return inputString
    }

    /**
     * Resets the cached session data held in globals: each list is cleared and each record is
     * replaced by a new one built from empty strings, ending with globalUser.
     */
    internal fun clearData() {
        println("clear data!!")
        CalendarFragment.newInstance().noCommitmentBoolean = true
        CalendarFragment.newInstance().noCommitmentToday = true
        globalAppointments.clear()
        globalBraces.clear()
        globalBracesMeasures.clear()
        globalCommitment.clear()
        CalendarFragment.newInstance().noCommitmentBoolean = true
        globalCorsetHistory.clear()
        globalCorsetMeasurements.clear()
        globalDeadLines.clear()
        globalExercises.clear()
        globalFindPatient.clear()
        globalLastPlanId.planId = ""
        globalNews.clear()
        globalPhysioHistory.clear()
        globalSurvey.clear()
        globalStopWatch.clear()
        globalSurvey.clear()
        // The constructors are called positionally, so the number of empty strings must match each
        // class's parameter count.
        globalCorset = Corset("", "", "", "", "", "", "", "")
        globalPrescription = Prescription("", "", "", "", "", "", "", "", "")
        globalPrivacy = Privacy("")
        globalSelfCorrection = SelfCorrection("", "", "")
        globalSummary = Summary(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        )
        globalUser = User(
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        )
    }

    /**
     * Shows a loading popup that cannot be dismissed by a back press or an outside tap, and stores
     * it in dialogLoading for the caller to pass on.
     */
    private fun loading() {
        dialogBuilderLoading = AlertDialog.Builder(this)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_loading, null)
        dialogBuilderLoading.setView(dialogView)
        dialogLoading = dialogBuilderLoading.create()
        dialogLoading.setCancelable(false)
        dialogLoading.show()
        dialogLoading.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * An empty override that never calls super, so back presses are ignored and the user cannot
     * leave this screen with the back button.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }
}
