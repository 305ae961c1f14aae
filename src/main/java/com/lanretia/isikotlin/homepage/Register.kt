/*
 * Shows a registration popup that sizes its card from deviceWidth, fades in a dimmed backdrop and
 * border, and collects name, surname, country, qualification, mail and two passwords. The register
 * button copies the inputs into the private string fields, checks them in a fixed order, and only
 * then calls registration(), which reads those same fields. registration() builds a URL with
 * generateUrlScoliosis and sends it with OkHttp. Its callback runs off the main thread, so every
 * dialog and toast it shows goes through runOnUiThread. setWindowFlag runs from onCreate after the
 * status bar color is set and clears the translucent status flag.
 */
package com.lanretia.isikotlin.homepage

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityRegisterBinding
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import com.lanretia.isikotlin.utf8

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Register : AppCompatActivity() {

    /**
     * Assigned first in onCreate, before setContentView and before any listener can read it.
     */
    lateinit var binding: ActivityRegisterBinding

    private var darkStatusBar = false

    /**
     * These stay empty until the register button is clicked; registration() reads them, so it must
     * only run after that click has filled them in.
     */
    private var name = ""
    private var surname = ""
    private var country = ""
    private var qualification = ""
    private var mail = ""
    private var password = ""
    private var controlPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Starts unchecked so the age confirmation must be ticked on purpose before registration()
        // can be reached.
        binding.checkBoxMore13Years.isChecked = false

        if (darkStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // On API levels above LOLLIPOP the status bar is made transparent so the dimmed backdrop
        // shows behind it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) window.statusBarColor = Color.TRANSPARENT
        setWindowFlag(this, false)

        // Passing 0 and 0 turns off the system transition, so only the fade below is seen when the
        // popup opens.
        overridePendingTransition(0, 0)

        // Card width is deviceWidth divided by 1.25, for example 1080 / 1.25 = 864 px; height
        // wraps the content.
        val frameParams = FrameLayout.LayoutParams(
            (deviceWidth / 1.25).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        binding.otherContainerRegister.layoutParams = frameParams

        // Integer division sizes the image, for example 1080 / 4 = 270 wide and 1080 / 5 = 216
        // high; the 35 top margin is in pixels.
        val linearLayoutParams =
            LinearLayout.LayoutParams(
                deviceWidth / 4,
                deviceWidth / 5
            )
        linearLayoutParams.gravity = Gravity.CENTER
        linearLayoutParams.topMargin = 35
        binding.imagePopUpRegister.layoutParams = linearLayoutParams

        // Both buttons share this one params object, so each is deviceWidth / 1.5 wide (1080 gives
        // 720).
        val buttonLayoutParams =
            LinearLayout.LayoutParams(
                (deviceWidth / 1.5).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        buttonLayoutParams.gravity = Gravity.CENTER

        binding.registerButton.layoutParams = buttonLayoutParams
        binding.deniedButton.layoutParams = buttonLayoutParams

        // Colour 0 is fully transparent. The animator blends from it to black with alpha 100 of
        // 255 over 500 ms, so the backdrop darkens gradually instead of appearing at once.
        val beforeColor = 0
        val afterColor = ColorUtils.setAlphaComponent(Color.parseColor("#000000"), 100)
        val anim = ValueAnimator.ofObject(ArgbEvaluator(), beforeColor, afterColor)
        anim.duration = 500
        anim.addUpdateListener { animator -> binding.otherBackgroundRegister.setBackgroundColor(animator.animatedValue as Int) }
        anim.start()

        // The border starts invisible and fades to full opacity over the same 500 ms as the
        // backdrop.
        binding.otherBorderRegister.alpha = 0F
        binding.otherBorderRegister.animate().alpha(1F).setDuration(500).setInterpolator(
            DecelerateInterpolator()
        ).start()

        val qualifications = mutableListOf(this.getString(R.string.doctor),this.getString(R.string.therapist),this.getString(R.string.orthopedic_technician),this.getString(R.string.other))
        // The prompt is inserted at index 0 ahead of the four choices, so the list holds five
        // entries and the real choices sit at positions 1 to 4.
        qualifications.add(0,this.getString(R.string.qualification))

        val adapter = object : ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            qualifications
        ) {
            // Position 0 is disabled, so the prompt row cannot be picked from the dropdown.
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            // All rows are bold. The row matching the current selection gets a highlight
            // background and text colour, except the prompt, which is drawn light grey.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.setTypeface(view.typeface, Typeface.BOLD)
                if (position == binding.spinnerRegister.selectedItemPosition && position != 0) {
                    view.background = ColorDrawable(Color.parseColor("#F7E7CE"))
                    view.setTextColor(Color.parseColor("#333399"))
                }
                if (position == 0) view.setTextColor(Color.LTGRAY)
                return view
            }
        }
        binding.spinnerRegister.adapter = adapter
        binding.spinnerRegister.gravity = Gravity.CENTER

        binding.spinnerRegister.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The spinner starts on position 0, which is skipped here. If the user never picks
                // a real entry, qualification stays an empty string when it is sent.
                if(position != 0) qualification = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // These builders are made once and reused. Each show() opens a new dialog whose only
        // button, Ok, just dismisses it.
        val passNotMatchBuilder = AlertDialog.Builder(this)
        passNotMatchBuilder.setMessage(getString(R.string.password_not_match)).setNeutralButton("Ok", null)

        val insertNameBuilder = AlertDialog.Builder(this)
        insertNameBuilder.setMessage(getString(R.string.insert_name)).setNeutralButton("Ok", null)

        val insertSurnameBuilder = AlertDialog.Builder(this)
        insertSurnameBuilder.setMessage(getString(R.string.insert_surname)).setNeutralButton("Ok", null)

        val insertMailBuilder = AlertDialog.Builder(this)
        insertMailBuilder.setMessage(getString(R.string.insert_mail)).setNeutralButton("Ok", null)

        val insertPasswordBuilder = AlertDialog.Builder(this)
        insertPasswordBuilder.setMessage(getString(R.string.insert_password)).setNeutralButton("Ok", null)

        val less13YearsBuilder = AlertDialog.Builder(this)
        less13YearsBuilder.setMessage(getString(R.string.need_more_13_years)).setNeutralButton("Ok", null)

        // Tapping the right-hand drawable (index 2) toggles password visibility
        binding.passwordRegister.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                // Acts only on a finger release whose rawX lies within the drawable's width of the
                // field's right edge. For example, with right = 900 and a 60 px icon, any rawX of
                // 840 or more counts.
                if (event.rawX >= binding.passwordRegister.right - binding.passwordRegister.compoundDrawables[2].bounds.width()) {
                    // Any method other than HideReturns counts as hidden, so the first tap reveals
                    // the text and swaps the icon; the next tap masks it again.
                    if (binding.passwordRegister.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                        val icon = this.resources.getDrawable(R.drawable.see_pass)
                        binding.passwordRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                        binding.passwordRegister.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        val icon = this.resources.getDrawable(R.drawable.not_see_pass)
                        binding.passwordRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                        binding.passwordRegister.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // Returning true consumes the release so the field does not also handle it;
                    // other touches return false and keep normal editing.
                    return@setOnTouchListener true
                }
            false
        }

        // Same visibility toggle as the password field, applied to the confirmation field.
        binding.confirmPassRegister.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                if (event.rawX >= binding.confirmPassRegister.right - binding.confirmPassRegister.compoundDrawables[2].bounds.width()) {
                    if (binding.confirmPassRegister.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                        val icon = this.resources.getDrawable(R.drawable.see_pass)
                        binding.confirmPassRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                        binding.confirmPassRegister.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    } else {
                        val icon = this.resources.getDrawable(R.drawable.not_see_pass)
                        binding.confirmPassRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                        binding.confirmPassRegister.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    return@setOnTouchListener true
                }
            false
        }

        binding.registerButton.setOnClickListener {

            name = binding.nameRegister.text.toString()

            surname = binding.surnameRegister.text.toString()

            country = binding.countryPicker.selectedCountryName

            println("country: $country")

            mail = binding.mailRegister.text.toString()

            password = binding.passwordRegister.text.toString()

            controlPassword = binding.confirmPassRegister.text.toString()

            // The first matching case wins, so only one dialog shows per click. The mismatch check
            // runs first, so two empty passwords pass it and the empty password is only reported
            // once name, surname and mail are filled.
            when {
                password != controlPassword ->{ passNotMatchBuilder.show() }
                name == ""                  ->{ insertNameBuilder.show() }
                surname == ""               ->{ insertSurnameBuilder.show() }
                mail == ""                  ->{ insertMailBuilder.show() }
                password == ""              ->{ insertPasswordBuilder.show() }
                !binding.checkBoxMore13Years.isChecked -> {less13YearsBuilder.show()}
                else -> registration()
            }
        }

        // Closes the popup without sending anything.
        binding.deniedButton.setOnClickListener {
            this.finish()
        }

    }

    private fun registration(){

        // Only mail, name, password and surname go through utf8; country and qualification are
        // passed into the URL as they are.
        val encodedMail = utf8(mail)
        val encodedName = utf8(name)
        val encodedPassword = utf8(password)
        val encodedSurname = utf8(surname)

        val url = generateUrlScoliosis(
            "registrazione",
            "login" to encodedMail,
            "password" to encodedPassword,
            "nome" to encodedName,
            "cognome" to encodedSurname,
            "stato" to country,
            "qualifica" to qualification)

        // With no method set, OkHttp sends a GET, so all values travel in the URL built above.
        val request = Request.Builder().url(url).build()

        // The url carries the password, so it is not printed
        println("passed with url")

        // Only MODERN_TLS is listed, so the client accepts only TLS connections that meet that
        // spec; no cleartext spec is allowed.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        // The builders are created here on the main thread, but their dialogs are shown later from
        // the callback through runOnUiThread.
        val noGenericDataBuilder = AlertDialog.Builder(this)
        val needAnotherEmailBuilder = AlertDialog.Builder(this)
        val registrationCompleteBuilder = AlertDialog.Builder(this)

        // Used only by the success dialog, so the popup closes only after the user acknowledges a
        // completed registration.
        val dialogClickListener = DialogInterface.OnClickListener { _, _ -> finish() }

        // enqueue returns at once; onResponse or onFailure runs later on an OkHttp background
        // thread.
        client.newCall(request).enqueue(object : Callback{
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body. If the body is null, myJson is null, matches none
                // of the strings below and falls to the else branch.
                val myResponse = response.body?.string()
                val myJson = myResponse?.let { getJsonFromString(it) }

                // Matching is exact string equality on what getJsonFromString returns, so a reply
                // that differs in any character, spacing or key order also falls to else.
                when(myJson){
                    "{\"code\":\"Errore\",\"messaggio\":\"Dati incompleti\"}" -> runOnUiThread {
                        noGenericDataBuilder.setMessage(getString(R.string.registration_no_data))
                            .setNeutralButton("Ok", null).show()
                    }
                    "{\"code\":\"Errore\",\"messaggio\":\"Email esistente\"}" -> runOnUiThread {
                        needAnotherEmailBuilder.setMessage(getString(R.string.need_another_email))
                            .setNeutralButton("Ok", null).show()
                    }
                    "{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}" -> {
                        println("Failed Log-in")
                        this@Register.finish()
                        this@Register.runOnUiThread {
                            Toast.makeText(
                                this@Register.applicationContext,
                                this@Register.getString(R.string.registratio_failed),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    else -> runOnUiThread {
                        registrationCompleteBuilder.setMessage(
                            getString(R.string.registration_complete).replace("{username}",mail).replace("{password}",password)
                        ).setNeutralButton("Ok", dialogClickListener).show()
                    }
                }
            }
            // Runs on network errors, not on server-side error replies. It logs the call, closes
            // the popup and shows the same failure toast as the empty-result reply.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request, Call: $call, IOException: $e")
                this@Register.finish()
                this@Register.runOnUiThread {
                    Toast.makeText(
                        this@Register.applicationContext,
                        this@Register.getString(R.string.registratio_failed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * With on = false the FLAG_TRANSLUCENT_STATUS bit is cleared by and-ing with its inverse,
     * leaving every other flag untouched. With on = true it is set by or-ing. The edited params
     * are assigned back to the window so the change takes effect.
     */
    private fun setWindowFlag(activity: Activity, on: Boolean) {
        val winParams = activity.window.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        activity.window.attributes = winParams
    }

}
