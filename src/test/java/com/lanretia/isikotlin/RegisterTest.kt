/*
 * Tests the Register screen. register fills in the form, ticks the age box, taps register, then
 * waits for the alert dialog that the server's answer brings and returns its message. The first
 * test registers the same e-mail twice and expects success and then a refusal; the second taps the
 * password field's eye twice.
 */
package com.lanretia.isikotlin

import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.lanretia.isikotlin.homepage.Register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Registers Anna Bruni with [mail] on the Register screen and returns the message of the dialog that answers. */
internal fun register(mail: String): String {
    val register = Robolectric.buildActivity(Register::class.java).setup().get()
    register.findViewById<EditText>(R.id.nameRegister).setText("Anna")
    register.findViewById<EditText>(R.id.surnameRegister).setText("Bruni")
    register.findViewById<EditText>(R.id.mailRegister).setText(mail)
    register.findViewById<EditText>(R.id.passwordRegister).setText("Scelta 1!")
    register.findViewById<EditText>(R.id.confirmPassRegister).setText("Scelta 1!")
    register.findViewById<CheckBox>(R.id.checkBoxMore13Years).isChecked = true
    // Runs whatever the setText calls queued before the dialog record is cleared.
    shadowOf(Looper.getMainLooper()).idle()
    // Clears dialogs from earlier calls, so the wait below only ends on this registration's
    // answer.
    ShadowAlertDialog.reset()
    register.findViewById<Button>(R.id.registerButton).performClick()
    AppTest.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
}

/** Registering a free user (registrazione on the records host), and the same e-mail a second time; the password's eye. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Before
    fun setUp() = AppTest.setUp()

    @Test
    fun aFreeUserRegistersOnceByEmail() {
        assertEquals("Registration complete.\nUsername: anna.bruni@example.org\nPassword: Scelta 1!", register("anna.bruni@example.org"))
        // The same address a second time: the server keeps the first registration between calls
        // within one test.
        assertEquals("Need another email", register("anna.bruni@example.org"))
    }

    @Test
    fun thePasswordsEyeShowsAndHidesIt() {
        val password = Robolectric.buildActivity(Register::class.java).setup().get().findViewById<EditText>(R.id.passwordRegister)
        // Only an ACTION_UP is sent, one pixel inside the field's right edge, where the eye is.
        fun tapEye() = password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.right - 1f, 1f, 0))
        tapEye()
        // The first tap shows the password as plain text, the second hides it again.
        assertEquals(HideReturnsTransformationMethod.getInstance(), password.transformationMethod)
        tapEye()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }
}
