/*
 * Builds the client's tools screen: a scoliometer launcher, links to social channels, and a logout
 * dialog that either signs the user out on the device or asks the server to delete the account.
 * Views are reached only through the nullable binding, which exists from onCreateView to
 * onDestroyView. User data lives in global objects that clearData resets. Signing out wipes those
 * globals and the user folders, then polls until the stored username file is gone before
 * restarting MainActivity with an exit message. Account deletion sends a signed request and
 * finishes the activity once the server answers Ok, while a first-run flag file and a chain of
 * GuideView overlays make up the tutorial code.
 */
package com.lanretia.isikotlin.client

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Corset
import com.lanretia.isikotlin.classes.Prescription
import com.lanretia.isikotlin.classes.Privacy
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.Summary
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.backupUser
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
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalPrivacy
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.databinding.FragmentToolsBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.operator.CalendarFragment
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.Scoliometer
import com.lanretia.isikotlin.waitLoading
import com.galvolia.api.Galvolia
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import kotlin.math.floor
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
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

class ToolsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentToolsBinding.inflate(inflater, container, false)
        val root: View? = binding?.root

        readFirstTime()
        firstTimeTools = false

        // Text sizes here and below are divided by the global scale, so a larger scale gives
        // smaller text.
        binding?.clientScoliometer?.apply { textSize = 20 / scale
            typeface = Typeface.create("Roboto", Typeface.NORMAL) }

        // The scoliometer activity is told it was opened from the client side through the "value"
        // extra set to "client".
        binding?.clientScoliometer?.setOnClickListener {
            val intent: Intent = Intent(context, Scoliometer::class.java)
            intent.putExtra("value", "client")
            startActivity(intent)
        }

        // The Galvolia entry stays visible only when appUserId is exactly that string; for any
        // other user it is removed from the layout with GONE.
        if (globalUser.appUserId != "4318"){
            binding?.clientGalvolia?.visibility = View.GONE
        }

        // Opens the profile in the Instagram app by pinning the intent's package; if that app is
        // not installed, startActivity throws ActivityNotFoundException and the page opens in the
        // in-app WebViewLanretia instead, with its url and title passed as extras.
        binding?.instagram?.setOnClickListener {
            val uri = Uri.parse("https://www.instagram.com/isicoitalia")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)

            likeIng.setPackage("com.instagram.android")

            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        context,
                        WebViewLanretia::class.java
                    ).putExtra("url", "https://www.instagram.com/isicoitalia")
                        .putExtra("title", "Instagram")
                )
            }
        }

        // Facebook has no app attempt and opens straight in WebViewLanretia.
        binding?.facebook?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    WebViewLanretia::class.java
                ).putExtra("url", "https://www.facebook.com/lanretia.italy/")
                    .putExtra("title", "Facebook")
            )
        }

        // Same app-first pattern as Instagram: the intent is pinned to the YouTube package, and
        // the in-app web view is the fallback when no such app exists.
        binding?.youtube?.setOnClickListener {
            val appIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/ScoliosisManager"))
            appIntent.setPackage("com.google.android.youtube")

            try {
                startActivity(appIntent)
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        context,
                        WebViewLanretia::class.java
                    ).putExtra("url", "https://www.youtube.com/user/ScoliosisManager")
                        .putExtra("title", "Youtube")
                )
            }
        }

        binding?.twitter?.setOnClickListener {
            try{
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1173947855591149568")))
            }catch (e: ActivityNotFoundException){
                startActivity(Intent(context, WebViewLanretia::class.java)
                    .putExtra("url", "https://twitter.com/isicoitalia")
                    .putExtra("title", "Twitter"))
            }
        }

        // The plain http link goes to whatever app or browser handles it; the web view fallback is
        // used only when no activity can take the intent.
        binding?.linkedin?.setOnClickListener {
            try{
                startActivity( Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.linkedin.com/company/lanretia" ) ) )
            }catch( e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        context,
                        WebViewLanretia::class.java
                    ).putExtra("url", "https://www.linkedin.com/company/lanretia")
                        .putExtra("title", "Linkedin")
                )
            }
        }

        // Logout dialog with three choices: exit (sign out on the device), delete the account on
        // the server, or cancel.
        binding?.exitClient?.setOnClickListener {

            val resolver = requireContext().getExternalFilesDir(null)
            val path = File(resolver, "user")

            println("globalUser.name: ${globalUser.name}, globalUser.surname: ${globalUser.surname}")
            val alert = AlertDialog.Builder(requireContext())
            val alertView = layoutInflater.inflate(R.layout.pop_up_logout, null)
            val logoutQButton = alertView.findViewById<TextView>(R.id.whatDoLogout)
            val logoutWouldYouLogout = alertView.findViewById<TextView>(R.id.logoutChoice)
            val logoutExitApp = alertView.findViewById<TextView>(R.id.exitApp)
            val logoutDeleteAccount = alertView.findViewById<TextView>(R.id.deleteAccount)
            val logoutCancelButton = alertView.findViewById<TextView>(R.id.logoutChoiceCancel)

            logoutQButton.apply {textSize = 22 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}

            logoutWouldYouLogout.apply {textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.NORMAL)}

            logoutExitApp.apply {textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}

            logoutDeleteAccount.apply { textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}

            logoutCancelButton.apply { textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}

            alert.setView(alertView)
            val alertDialog = alert.create()
            alertDialog.show()
            // The dialog window gets a transparent background so only the custom pop_up_logout
            // layout shows.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Order matters: clearData first empties every global, including globalUser, and only
            // then are the folders removed and globalUser restored from backupUser.
            logoutExitApp.setOnClickListener {
                clearData()
                // Removes the whole external "user" folder, including username.txt, which
                // waitDeletingFiles polls for, and the first-run flag under user/firsTime, so the
                // tutorial flag is reset on every sign-out.
                path.deleteRecursively()
                requireContext().getDir("user", Context.MODE_PRIVATE).deleteRecursively() // the saved password
                globalNews.clear()
                // These flags are set on newly built fragment objects, not on any fragment
                // currently on screen.
                NewsFragment().noNewsBoolean = true
                globalAppointments.clear()
                SecretaryFragment().noAppointmentBoolean = true
                globalDeadLines.clear()
                SecretaryFragment().noDeadLinesBoolean = true
                alertDialog.cancel()

                // Replaces the empty User that clearData just assigned with backupUser.
                globalUser = backupUser

                // The polling coroutine is started before the activity is finished; once the
                // username file is gone it relaunches MainActivity with the "exit" message.
                CoroutineScope(Dispatchers.IO).launch {
                    waitDeletingFiles()
                }

                requireActivity().finish()
            }

            // Opens a second confirmation dialog on top of the logout dialog; the logout dialog
            // itself is not closed on this path.
            logoutDeleteAccount.setOnClickListener {
                val alert = AlertDialog.Builder(activity)
                val alertView = layoutInflater.inflate(R.layout.pop_up_delete_acoount, null)
                val deleteAccountAreYouSure = alertView.findViewById<TextView>(R.id.deleteAccountTitle)
                val deleteAccountAllDataWillBeLost = alertView.findViewById<TextView>(R.id.deleteAccountChoice)
                val deleteAccountYes = alertView.findViewById<TextView>(R.id.yesDeleteAccount)
                val deleteAccountNo = alertView.findViewById<TextView>(R.id.noDeleteAccount)

                deleteAccountAreYouSure.apply {textSize = 22 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}
                deleteAccountAllDataWillBeLost.apply {textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.NORMAL)}
                deleteAccountYes.apply {textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}
                deleteAccountNo.apply { textSize = 20 / scale; typeface = Typeface.create("Roboto", Typeface.BOLD)}

                alert.setView(alertView)
                val alertDialog = alert.create()
                alertDialog.show()
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                deleteAccountNo.setOnClickListener {
                    alertDialog.cancel()
                }

                deleteAccountYes.setOnClickListener {

                    // The request runs in the background and the confirmation dialog closes at
                    // once, without waiting for the server's answer; success is handled inside
                    // deleteAccountOpenHTTP's callback.
                    CoroutineScope(Dispatchers.IO).launch {
                        deleteAccountOpenHTTP()
                    }
                    alertDialog.cancel()
                }
            }

            logoutCancelButton.setOnClickListener {
                alertDialog.cancel()
            }
        }
        // saveFirstTime writes "false" right after the tutorial is set up, so readFirstTime
        // reports false on later visits until the user folder is deleted on sign-out.
        if (firstTimeTools){
            tutorial()
            saveFirstTime()
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view tree; every
        // later binding?. call then does nothing.
        _binding = null
    }

    /**
     * Checks whether galvolia is connected.
     *
     * @return `true` if connected, `false` otherwise.
     */
    private fun isLoggedIn(): Boolean {
        // Any status other than 1 counts as not connected, and the toast is shown as a side effect
        // before false is returned.
        return if (Galvolia.getConnectionStatus() == 1) true else {
            toast("Login with a valid token first")
            false
        }
    }

    /**
     * Displays a short toast message.
     *
     * @param toast The message to be shown.
     */
    private fun toast(toast: String) {
        Toast.makeText(requireContext(), toast, Toast.LENGTH_SHORT).show()
    }

    private fun tutorial() {

        val toolsSocial = requireActivity().getString(R.string.tutorial_social)
        val scoliometer = requireActivity().getString(R.string.scoliometer)
        val scoliometerText = requireActivity().getString(R.string.tutorial_scoliometer)

        // The social guide is built first because the scoliometer guide needs it as the one to
        // show when it is dismissed.
        val guideViewSocial = GuideView.Builder(requireContext())
            .setTitle("SOCIAL".uppercase(Locale.getDefault()))
            .setContentText(toolsSocial)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(binding?.layoutSocial)
            .build()
        // Each guide gets its own exit button, which dismisses that guide and sets cancelTutorial
        // so the chain stops there.
        guideViewSocial.addView(createFloatingActionButton(guideViewSocial))

        // Dismissing the scoliometer guide shows the social guide next
        val guideViewScoliometer = binding?.clientScoliometer?.let {
            createGuideView(guideViewSocial, scoliometer, scoliometerText, it)
        }
        guideViewScoliometer?.addView(createFloatingActionButton(guideViewScoliometer))

        // The first guide appears after 1000 ms, on the looper of the thread that creates the
        // Handler, which is the main thread here.
        Handler().postDelayed({
            guideViewScoliometer?.show()
        }, 1000)


    }

    /**
     * Builds the "exit tutorial" control: a white round button with a cancel icon above a label,
     * placed near the bottom-right corner through margins.
     */
    private fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val linearLayout = LinearLayout(requireContext())
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Margins are measured from the top-left corner, so the control starts 200 / scale pixels
        // before the bottom and right edges; with deviceHeight 2000 and scale 2 the top margin is
        // 2000 - 100 = 1900.
        linearParams.topMargin = (deviceHeight - (200 / scale)).toInt()
        linearParams.leftMargin = (deviceWidth - (200 / scale)).toInt()

        linearLayout.layoutParams = linearParams

        // getDimension returns pixels, so the button is a square of that many pixels despite the
        // name.
        val iconSizeDp = resources.getDimension(R.dimen.icon_size).toInt()

        val floatingActionButton = FloatingActionButton(requireContext())

        // The night icon is tinted with blue_lanretia below as well, so both variants end up the same
        // color.
        val cancelIcon = if (deviceNight)
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_black)
        else
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_blue)
        cancelIcon?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_lanretia), PorterDuff.Mode.SRC_ATOP)

        floatingActionButton.setImageDrawable(cancelIcon)
        floatingActionButton.setImageDrawable(cancelIcon)
        floatingActionButton.setPadding(0, 0, 0, 0)
        // White background tint, so the blue-tinted icon sits on a white disc.
        floatingActionButton.backgroundTintList = AppCompatResources.getColorStateList(
            requireContext(),
            R.color.white
        )
        floatingActionButton.layoutParams = ViewGroup.MarginLayoutParams(iconSizeDp, iconSizeDp)

        val textView = TextView(requireContext())
        textView.textSize = (17 / scale)
        textView.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        textView.setTextColor(Color.WHITE)
        textView.text = requireActivity().getString(R.string.exit_tutorial)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // The label box is square, (80 / scale) pixels wider and taller than the icon; with scale
        // 2 and a 48 px icon that is 40 + 48 = 88 px per side.
        val textLayoutParams = ViewGroup.MarginLayoutParams(
            (80 / scale).toInt() + iconSizeDp,
            (80 / scale).toInt() + iconSizeDp
        )
        textLayoutParams.topMargin = (20 / scale).toInt()
        textView.layoutParams = textLayoutParams

        // Add views to the linear layout
        linearLayout.addView(floatingActionButton)
        linearLayout.addView(textView)

        // Both the layout and the button get the same handler because a clickable child consumes
        // its own taps, so the parent's listener would not fire for taps on the button.
        linearLayout.setOnClickListener {
            cancelTutorial = true
            guideView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))

            // The dismiss is delayed 290 ms so the fade_out animation can play first; waitLoading
            // is cleared together with the dismiss.
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)


        }

        floatingActionButton.setOnClickListener {
            cancelTutorial = true
            guideView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)

        }

        return linearLayout
    }

    /**
     * Builds a guide over view whose dismiss listener shows the next guide passed in, which links
     * the guides into a chain.
     */
    private fun createGuideView(guideView: GuideView, title: String, content: String, view: View): GuideView {
        return GuideView.Builder(requireContext())
            .setTitle(title.uppercase(Locale.getDefault()))
            .setContentText(content)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(view)
            .setGuideListener {
                // cancelTutorial is set by the exit control, so a guide closed that way does not
                // bring up the next one.
                if (!cancelTutorial){
                    guideView.show()
                }
            }
            .build()
    }

    /**
     * Writes the flag that readFirstTime checks; mkdirs creates user/firsTime first, because
     * writeText does not create missing folders.
     */
    private fun saveFirstTime() {
        var name = File(requireContext().getExternalFilesDir(null), "user/firsTime")
        name.mkdirs()
        var username = File(name, "firsTimeTools.txt")
        try {
            // Any error while writing is only printed, so a failed write leaves the flag missing
            // and the tutorial counts as not yet seen.
            username.writeText("false")
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Returns true when the flag file or its folder is missing, and otherwise true only if the
     * content is exactly "true"; the "false" written by saveFirstTime therefore yields false.
     */
    private fun readFirstTime(): Boolean {
        val path = File(requireActivity().getExternalFilesDir(null), "user/firsTime")
        if (path.exists() && File(path, "firsTimeTools.txt").exists()){
            return File(path,
                "firsTimeTools.txt").readText(Charsets.UTF_8) == "true"
        }else{
            return true
        }

    }

    /**
     * Asks the server to delete the account; enqueue is asynchronous, so this function returns
     * before any answer arrives and the result is handled in the callback.
     */
    suspend fun deleteAccountOpenHTTP() {

        // Raised before the request goes out; only the Ok branch below lowers it again.
        waitLoading = true
        // COMPATIBLE_TLS is the only connection spec, so plain-HTTP URLs are not allowed by this
        // client.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // Request is signed with the SHA-1 of the timestamp followed by the private token
        val key = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        // key is the current time in whole seconds (integer division already floors it) printed as
        // a Double, so Double.toString uses E notation: 1712345678 seconds becomes
        // "1.712345678E9", and that exact text, followed by privateToken, is what gets hashed.
        val hashWaiting = HashTextTest.sha1("${key}${globalUser.privateToken}")

        // The server gets the user id, the public token, the key and the hash as query parameters
        // of the "elimina" request.
        val urlPassed = generateUrlLanretia("elimina",
            Pair("appuser_id", globalUser.appUserId),
            Pair("pubblico", globalUser.publicToken),
            Pair("chiave", key),
            Pair("calcolato", hashWaiting))

        // Only the part before '?' is printed, so the query parameters are not written to the log.
        println("passed with url: ${urlPassed.substringBefore('?')}")

        val request = Request.Builder().url(urlPassed).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
            }

            // Runs on an OkHttp worker thread, not the main thread.
            override fun onResponse(call: Call, response: Response) {
                // A missing body gives a null jsonObject, whose toString is "null", so it takes
                // the failure branch below.
                val jsonObject = response.body?.string()?.let { getJsonFromString(it) }
                // Success is detected by searching for the exact text "code":"Ok" in the JSON
                // serialized form, so any different spacing or letter case counts as failure.
                if (!jsonObject.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to take news")
                } else {
                    try{
                        // Hops to the main thread because the activity can only be finished and
                        // the UI flag changed there.
                        CoroutineScope(Dispatchers.IO).launch {
                            withContext(Dispatchers.Main) {
                                waitLoading = false
                                activity?.finish()
                            }
                        }
                    }catch (e: Exception){
                    }

                }
            }
        })
    }

    // Polls every 200 ms until the stored username file is gone, then returns to the main screen
    suspend fun waitDeletingFiles() {
        // If the fragment is detached, activity is null and the parent path is null as well.
        val mainFilePath = activity?.getExternalFilesDir(null)?.absolutePath
        val username = File(mainFilePath, "user/username.txt")
        // The check runs on the main thread; delay suspends without blocking it, and each retry
        // calls this function again inside the same context.
        withContext(Dispatchers.Main) {
            if (!username.exists()) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("message", "exit")
                userLogged = false
                activity?.finish()
                startActivity(intent)
            }else{
                delay(200)
                waitDeletingFiles()
            }
        }
    }

    /**
     * Resets every global data holder to empty, so no data from the signed-out user remains in
     * memory.
     */
    private fun clearData() {
        println("clear data!!")

        // Sets the no-commitment flags on new CalendarFragment instances from newInstance.
        CalendarFragment.newInstance().noCommitmentBoolean = true
        CalendarFragment.newInstance().noCommitmentToday = true

        // Collections are cleared in place, so any code holding a reference to them sees them
        // empty as well.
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

        // Single-object globals are replaced by new instances whose fields are all empty strings.
        globalCorset = Corset("","","","","","","","")
        globalPrescription = Prescription("","","","","","","","","")
        globalPrivacy = Privacy("")
        globalSelfCorrection = SelfCorrection("","","")
        globalSummary = Summary("","","","","","","","","","","","","","","",
            "","","","","","","","","","","")
        // The caller assigns backupUser right after this, so this empty User does not stay in
        // place after a sign-out.
        globalUser = User("","","","","","","","","","","","","","","","","")

    }

    /**
     * Backing field for binding; set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentToolsBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding

    /**
     * Decides whether onCreateView starts the tutorial and saves the first-run flag.
     */
    private var firstTimeTools: Boolean = false
    /**
     * Set by the exit control and read by each guide's dismiss listener; it stays true for the
     * life of this fragment instance.
     */
    private var cancelTutorial: Boolean = false
}
