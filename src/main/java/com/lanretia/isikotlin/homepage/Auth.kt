/*
 * Builds the login screen. It inflates the view binding, scales text by the shared scale factor
 * and picks day or night icons. It wires the credential fields to Queries.access after wiping
 * locally stored user files. Registration and password recovery run through chains of AlertDialogs
 * that share the dialog and dialogBuilder fields, so each new dialog replaces the reference to the
 * previous one. A separate path registers the user with the Galvolia service over OkHttp, extracts
 * a token from the reply, starts the Galvolia SDK on the UI thread and writes the token to the
 * file that readUserToken reads back.
 */
package com.lanretia.isikotlin.homepage

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.DemoUser
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.FragmentAuthBinding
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
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalPrivacy
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.operator.CalendarFragment
import com.lanretia.isikotlin.queries.Queries
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.scoliosis
import com.lanretia.isikotlin.hideKeyboard
import com.lanretia.isikotlin.utf8
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.galvoliaUser1
import com.galvolia.api.Galvolia
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class Auth: Fragment() {
    /**
     * dialog and dialogBuilder are reassigned by forgotPassword, createCallDialog and
     * createDialog, so a click handler's dialog.cancel() closes whichever dialog was created last.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var dialog2: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialogBuilder2: AlertDialog.Builder
    private lateinit var dialogBuilderLoading: AlertDialog.Builder
    /**
     * Non-null only between onCreateView and onDestroyView; binding exposes it as nullable, so
     * every access uses safe calls and does nothing once the view is gone.
     */
    private var _binding: FragmentAuthBinding? = null
    val binding get() = _binding
    private var authView: View? = null
    /**
     * Created only by loading(); being lateinit, it must be checked before use, as onDestroy does.
     */
    private lateinit var dialogLoading: AlertDialog

    var username: String = ""
    var password: String = ""

    private val tokenAPP = "YOUR_GALVOLIA_APP_TOKEN"

    override fun onDestroy() {
        super.onDestroy()
        // Without this check, leaving before the login button was ever tapped would throw
        // UninitializedPropertyAccessException.
        if (::dialogLoading.isInitialized){
            dialogLoading.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAuthBinding.inflate(inflater, container, false)
        authView = binding?.root

        scoliosis = false

        // Captured by the toggle listener below; false means the field masks its text, which
        // matches the hidden-password icon set at start.
        var togglePasswordChecked = false
        binding?.usernameAuth?.hint = "Username"
        binding?.passwordAuth?.hint = "Password"

        // Sizes are divided by the global scale, e.g. with scale 1.25 the 20f fields become 16.
        binding?.usernameAuth?.textSize = 20f/scale
        binding?.passwordAuth?.textSize = 20f/scale
        binding?.accessAuth?.textSize = 20f/scale
        binding?.registerAuth?.textSize = 20f/scale
        binding?.forgotPassword?.textSize = 18f/scale

        // White icon variants are used on a dark theme; the toggle listener repeats the same
        // choice when it swaps icons.
        if(deviceNight){
            binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.hidden_password_white))
            binding?.usernameAuth?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_accessibility, 0, 0, 0)
            binding?.passwordAuth?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_lock_open, 0, 0, 0)
        } else{
            binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.hidden_password))
            binding?.usernameAuth?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accessibility, 0, 0, 0)
            binding?.passwordAuth?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_open, 0, 0, 0)
        }

        /**
         * Password View
         */
        binding?.togglePassword?.setOnClickListener {
            if (togglePasswordChecked) {
                togglePasswordChecked = false
                // Restoring the password variation masks the characters again, while plain
                // TYPE_CLASS_TEXT at the other branch shows them.
                binding?.passwordAuth?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                if(deviceNight){
                    binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.hidden_password_white))
                } else{
                    binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.hidden_password))
                }
            } else {
                togglePasswordChecked = true
                binding?.passwordAuth?.inputType = InputType.TYPE_CLASS_TEXT
                if(deviceNight){
                    binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.show_password_white))
                } else{
                    binding?.togglePassword?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.show_password))
                }
            }
        }

        binding?.accessAuth?.setOnClickListener {
            // loading() must run first because it initializes dialogLoading, which is handed to
            // access below; reading the lateinit field earlier would throw.
            loading()
            // CLEAR USER DATA FILES
            File(context?.getExternalFilesDir(null), "user").deleteRecursively()
            context?.getDir("user", Context.MODE_PRIVATE)?.deleteRecursively()

            // Each "&" is replaced with its percent-encoding after utf8, e.g. "a&b" becomes
            // "a%26b"; the same is done to the password.
            username = utf8(binding?.usernameAuth?.text.toString()).replace("&", "%26")
            password = utf8(binding?.passwordAuth?.text.toString()).replace("&", "%26")

            val q = Queries()
            // Hands the escaped credentials, the hosting activity and the open loading dialog to
            // Queries.access.
            q.access(1, username, password, activity, dialogLoading = dialogLoading)

        }

        // Open the registration choice dialog
        binding?.registerAuth?.setOnClickListener {

            // Both fields are emptied before the registration choice opens, so typed credentials
            // don't remain on screen behind it.
            binding?.usernameAuth?.text?.clear()
            binding?.passwordAuth?.text?.clear()
            createDialog()
        }


        binding?.forgotPassword?.setOnClickListener {
            forgotPassword()
        }

        return authView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding keeps it from holding the
        // destroyed view tree.
        _binding = null
    }

    /**
     * Shows the recovery popup; input containing "@" is treated as an e-mail and opens
     * FreeForgotPassword, while anything else, including empty input, leads to the call dialog.
     */
    private fun forgotPassword() {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_forgot_password, null)

        val whoYouAre = layoutView.findViewById<TextView>(R.id.whoYouAre)
        val insertUsername = layoutView.findViewById<TextView>(R.id.insertUsername)
        // This local username shadows the fragment's username field inside this method.
        val username = layoutView.findViewById<EditText>(R.id.usernameFP)
        val goForgotPassword = layoutView.findViewById<TextView>(R.id.goForgotPassword)
        val image = layoutView.findViewById<ImageView>(R.id.imagePopUpFP)

        whoYouAre.textSize = 22f/scale
        insertUsername.textSize = 20f/scale
        username.textSize = 18f/scale
        goForgotPassword.textSize = 20f/scale

        // The image is a square a quarter of the device width, e.g. 1080 gives 270 by 270; the top
        // margin set below is in pixels, not dp.
        val imageSize = deviceWidth/4
        val layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // Setting top margin
        layoutParams.topMargin = 35

        image.layoutParams = layoutParams

        goForgotPassword.setOnClickListener {
            if(username.text.contains("@")) {
                val intent = Intent(context, FreeForgotPassword::class.java)
                hideKeyboard()
                // The recovery dialog must be cancelled before createCallDialog, which reassigns
                // dialog; cancelling afterwards would close the new call dialog instead.
                dialog.cancel()
                startActivity(intent)
            } else {
                hideKeyboard()
                dialog.cancel()
                createCallDialog()
            }
        }

        dialogBuilder.setCancelable(true)

        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.show()
        // The window background is made transparent so only the inflated layout is drawn, without
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Offers to open the dialer with a fixed number; ACTION_DIAL only prefills the dialer and
     * places no call by itself.
     */
    private fun createCallDialog() {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_call_fp, null)

        val numCUP = layoutView.findViewById<TextView>(R.id.numCUP)
        val deniedCallFP = layoutView.findViewById<TextView>(R.id.deniedCallFP)
        val callFP = layoutView.findViewById<TextView>(R.id.callFP)

        numCUP.textSize = 20f/scale
        deniedCallFP.textSize = 20f/scale
        callFP.textSize = 20f/scale

        deniedCallFP.setOnClickListener {
            // Here dialog is this call dialog, since createCallDialog reassigned the field just
            // above.
            dialog.cancel()
        }

        callFP.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:+39 0123456789")
            dialog.cancel()
            startActivity(intent)
        }

        dialogBuilder.setCancelable(true)

        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Registration choice: the other button opens the Register activity, and the patient button
     * stacks a second dialog on top of this one.
     */
    private fun createDialog() {
        dialogBuilder = AlertDialog.Builder(context)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_choose_register, null)

        val whoYouAre = layoutView.findViewById<TextView>(R.id.who_you_are)
        val lanretiaPatientButton = layoutView.findViewById<Button>(R.id.lanretiaPatient)
        val otherButton = layoutView.findViewById<Button>(R.id.other)

        whoYouAre.textSize = 20f/scale
        lanretiaPatientButton.textSize = 20f/scale
        otherButton.textSize = 20f/scale

        // Both buttons share this one LayoutParams instance; with width 1080 each button is 617 px
        // wide.
        val layoutParams = LinearLayout.LayoutParams((deviceWidth/1.75).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        // Setting top margin
        layoutParams.topMargin = 40

        // Applying the updated layout parameters to the buttons
        lanretiaPatientButton.layoutParams = layoutParams
        otherButton.layoutParams = layoutParams

        otherButton.setOnClickListener {
            startActivity(Intent(this.context, Register::class.java))
            dialog.cancel()
        }

        lanretiaPatientButton.setOnClickListener {
            // The stacked dialog uses its own builder and dialog2 field, so dialog still refers to
            // the choice dialog and the dial button can cancel both.
            dialogBuilder2 = AlertDialog.Builder(context)
            val layoutView2 = layoutInflater.inflate(R.layout.pop_up_register_client, null)
            val noLoginData = layoutView2.findViewById<TextView>(R.id.noLoginData)
            val bookLanretiaClient = layoutView2.findViewById<Button>(R.id.bookLanretiaClient)

            noLoginData.textSize = 23f/scale
            bookLanretiaClient.textSize = 20f/scale

            bookLanretiaClient.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:+39 0123456789")
                dialog.cancel()
                dialog2.cancel()
                startActivity(intent)
            }

            dialogBuilder2.setView(layoutView2)
            dialog2 = dialogBuilder2.create()
            dialog2.show()
            dialog2.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogBuilder.setView(layoutView)

        dialog = dialogBuilder.create()
        dialog.show()
        // The size is set after show(), e.g. width 1080 gives a 771 by 617 window.
        dialog.window!!.setLayout((deviceWidth/1.4).toInt(), (deviceWidth/1.75).toInt())
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Converts a JSONObject recursively: nested objects become maps, JSONObject.NULL becomes null,
     * and an array is rebuilt as an object keyed "0", "1", … whose converted values are returned
     * as a list, e.g. {"a":{"b":null}} becomes {a={b=null}}.
     */
    private fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith {
            when (val value = json[it]) {
                is JSONArray -> {
                    val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                    toMap(JSONObject(map)).values.toList()
                }
                is JSONObject -> toMap(value)
                JSONObject.NULL -> null
                else -> value
            }
        }

    /**
     * Persistence User
     */
    fun clearData() {
        // DEFAULT GLOBAL DATAS
        globalAppointments.clear()
        // Empties the shared lists so no data from the previous user stays in memory.
        globalBraces.clear()
        globalBracesMeasures.clear()
        globalCommitment.clear()
        CalendarFragment.newInstance().noCommitmentBoolean = true
        globalCorsetHistory.clear()
        globalCorsetMeasurements.clear()
        globalDeadLines.clear()
        globalExercises.clear()
        globalFindPatient.clear()
        globalNews.clear()
        globalPhysioHistory.clear()
        globalSurvey.clear()
        globalStopWatch.clear()
        globalSurvey.clear()
        // Single-object globals are replaced, not mutated, with instances whose fields are all
        // empty strings.
        globalCorset = Corset("", "", "", "", "", "", "", "")
        globalPrescription = Prescription("", "", "", "", "",
            "", "", "", "")
        globalPrivacy = Privacy("")
        globalSelfCorrection = SelfCorrection("", "", "")
        globalSummary = Summary("", "", "", "", "", "",
            "", "", "","", "", "", "", "", "",
            "", "", "", "","", "",
            "", "", "", "", "")
        globalUser = User("", "", "", "", "",
            "", "", "", "","", "",
            "", "", "", "", "",
            "")
    }

    /**
     * Returns the contents of user/userToken.txt, or "" when the directory or the file does not
     * exist; requireActivity throws if the fragment is detached.
     */
    private fun readUserToken(): String {
        var token = ""
        val userFilesDirectory = File(requireActivity().getExternalFilesDir(null), "user")
        if(userFilesDirectory.exists()) {
            val degreeFile = File(userFilesDirectory, "userToken.txt")
            // check if file exists
            token = if(degreeFile.exists()) {
                degreeFile.readText()
            } else {
                ""
            }
        }
        return token
    }

    /**
     * mkdirs creates the user directory when needed and writeText overwrites any earlier token;
     * failures are only printed, so the caller cannot tell whether the write succeeded.
     */
    private fun saveUserToken(userToken: String) {
        val context = requireActivity()
        // Save user login access
        val filePath = context.getExternalFilesDir(null)
        val directory = File(filePath, "user")
        directory.mkdirs()
        val file = File(directory, "userToken.txt")

        try {
            file.writeText(userToken)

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

    /**
     * The display name comes from the operator fields when the operator flag is set, otherwise
     * from the patient fields; the request runs asynchronously and results are handled in the
     * callback.
     */
    private fun addGalvoliaUser() {
        // OPERATOR
        var nameS =
            if (operator) {
                globalUser.operatorName
            } else {
                globalUser.name
            }
        nameS += " "
        nameS +=
            if (operator)
                globalUser.operatorSurname
            else
                globalUser.surname
        var address = globalUser.appUserId
        // A one-character id is zero-padded, e.g. "7" becomes "07"; empty or longer ids are sent
        // unchanged.
        if(address.length == 1) {
            address = "0$address"
        }

        System.out.println("[GALVOLIA]. Adding user..")

        val URL = "https://api.galvolia.com/api.php?token=${tokenAPP}&op=useradd&appid=YOUR_GALVOLIA_APP_ID&addr=$address"
        val request = Request.Builder()
            .url(URL)
            .build()

        System.out.println("passed add user request for address: $address")

        // A new client is built on each call and restricted to the MODERN_TLS connection spec.
        val httpCall = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        val galvoliaNameSurname = nameS
        val galvoliaAddress = address

        httpCall
            .newCall(request).enqueue(object: Callback {
                // OkHttp calls this on a worker thread, not the UI thread, which is why the SDK
                // setup below goes through runOnUiThread.
                override fun onResponse(call: Call, response: Response) {
                    val dataString = response.body?.string()
                    // If the body is null, json stays null and JSONObject("null") throws a
                    // JSONException, which is caught below.
                    var json: String? = null
                    if(dataString != null) {
                        json = getJsonFromString(dataString)
                    }

                    System.out.println("[GALVOLIA]. Adding user API.")

                    // Any exception here, from parsing or from a detached fragment, is only
                    // printed; no token is saved in that case.
                    try {
                        val response: JSONObject = JSONObject(json.toString())
                        System.out.println("[GALVOLIA]. Adding user response received.")
                        val responseMap = toMap(response)
                        val responseDataMap: MutableMap<String, Any?> = mutableMapOf()
                        // Only top-level entries whose key ends with "user" are kept.
                        for(data in responseMap) {
                            if(data.key.endsWith("user")) {
                                responseDataMap[data.key] = data.value
                            }
                        }
                        // Worked example: a kept value {token=abc, id=5} prints as "[{token=abc,
                        // id=5}]", is stripped to "token=abc, id=5", then split into token→abc and
                        // id→5, giving userToken "abc"; with nothing kept the string is "" and
                        // userToken stays "".
                        val dataSubstring = responseDataMap.values.toString()
                            .replace("[", "").replace("]", "")
                            .replace("{", "").replace("}", "")
                        var userToken = ""
                        if(dataSubstring != "") {
                            var responseMap2: MutableMap<String, String> = mutableMapOf()
                            val listUserData = dataSubstring.split(", ")
                            for(userData in listUserData) {
                                val userDataList = userData.split("=")
                                // A piece without "=" makes index 1 throw, which lands in the
                                // catch below; a missing "token" key yields the string "null".
                                responseMap2[userDataList[0]] = userDataList[1]
                            }
                            userToken = responseMap2["token"].toString()
                        }

                        // For four fixed full names the parsed token is replaced with a fixed
                        // token.
                        when(galvoliaNameSurname) {
                            "Mario Rossi" -> {
                                userToken = "GALVOLIA_USER_TOKEN_1"
                            }
                            "Luca Bianchi" -> {
                                userToken = "GALVOLIA_USER_TOKEN_2"
                            }
                            "Giulia Verdi" -> {
                                userToken = "GALVOLIA_USER_TOKEN_3"
                            }
                            "Paola Neri" -> {
                                userToken = "GALVOLIA_USER_TOKEN_4"
                            }
                        }

                        // The result is published through the global galvoliaUser1.
                        galvoliaUser1 = DemoUser(
                            userToken,
                            galvoliaNameSurname,
                            galvoliaAddress
                        )
                        System.out.println("galvolia user: ${galvoliaUser1.name}; ${galvoliaUser1.address}")

                        // The SDK is set up on the main thread in the order init, listener, access
                        // token, database, start; if the fragment is detached, activity is null
                        // and this block is skipped.
                        activity?.runOnUiThread {
                            Galvolia.getInstance().init(requireContext());
                            Galvolia.addListener(this);
                            Galvolia.setAccessToken(userToken);
                            Galvolia.setDatabase("Demo_App_Galvolia", 0);
                            Galvolia.start();
                        }

                        // This runs on the worker thread right after queuing the UI block, so the
                        // token file may be written before the SDK has started.
                        saveUserToken(userToken)

                        System.out.println("[GALVOLIA]. added user ${galvoliaUser1.name} with address ${galvoliaUser1.address}")
                    } catch(e: Exception) {
                        System.out.println("error on adding user: $e")
                    }
                }

                // A network failure is only logged: no token is saved and the SDK is not started.
                override fun onFailure(call: Call, e: IOException) {
                    System.out.println("Failed to execute request for add user, Call: $call, IOException: $e")
                }
            })
    }

    /**
     * Each call builds a new loading dialog and replaces the previous reference; onDestroy
     * dismisses only the last one.
     */
    private fun loading() {
        dialogBuilderLoading = AlertDialog.Builder(activity)
        val dialogView = layoutInflater.inflate(R.layout.pop_up_loading,null)
        dialogBuilderLoading.setView(dialogView)
        dialogLoading = dialogBuilderLoading.create()

        // Not cancelable, so Back and outside taps cannot close it; it must be dismissed in code.
        dialogLoading.setCancelable(false)
        dialogLoading.show()
        dialogLoading.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
