/*
 * Drives the app from MainActivity through the log-in form to the home page of each user type, and
 * checks which files the log-in leaves behind. Each test starts from AppTest.setUp, which resets
 * the servers and deletes any saved login, so logIn always reaches HomePage first. The tests then
 * wait with AppTest.follow for the activity the app starts next, and read the saved files through
 * saved. The saved-login test writes those files itself before MainActivity starts, and expects
 * MainActivity to reach Home on its own.
 */
package com.lanretia.isikotlin

import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.free.FreePage
import com.lanretia.isikotlin.homepage.HomePage
import com.lanretia.isikotlin.operator.HomeOperator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start (MainActivity) and the log-in (HomePage › Auth) of each kind of user, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit runs this before each test. It must come before any activity is built, so that the
     * servers hold the seed data and no earlier login is on disk.
     */
    @Before
    fun setUp() = AppTest.setUp()

    /**
     * Builds MainActivity, waits for it to start HomePage, fills the two fields and presses the
     * access button. The server's answer arrives later on the main looper, so callers follow the
     * next activity or idle until a dialog shows.
     */
    private fun logIn(username: String, password: String): HomePage {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = AppTest.follow(HomePage::class.java)
        home.findViewById<EditText>(R.id.username_auth).setText(username)
        home.findViewById<EditText>(R.id.password_auth).setText(password)
        home.findViewById<Button>(R.id.access_auth).performClick()
        return home
    }

    /**
     * Reads user/<name>.txt under the external files dir by default. The password is written to
     * the app's private "user" dir instead, so callers pass that dir when they read it.
     */
    private fun saved(name: String, dir: File = File(AppTest.app.getExternalFilesDir(null), "user")) = File(dir, "$name.txt").readText()

    @Test
    fun aPatientLogsInAndReachesHome() {
        logIn("Paziente", "DEMO_PASSWORD")
        AppTest.follow(Home::class.java)
        // These are the four values the patient's log-in stores. The server answers with appUserId
        // "7" for Paziente.
        assertEquals(listOf("Paziente", "DEMO_PASSWORD", "client", "7"),
            listOf(saved("username"), saved("password", AppTest.app.getDir("user", Context.MODE_PRIVATE)), saved("userType"), saved("appUserId")))
        // The password is written only to the private dir, never next to the other files on
        // external storage.
        assertFalse(File(AppTest.app.getExternalFilesDir(null), "user/password.txt").exists())
    }

    @Test
    fun anOperatorReachesHomeOperator() {
        logIn("luca.bianchi", "Fisio2024")
        AppTest.follow(HomeOperator::class.java)
        assertEquals("operator", saved("userType"))
    }

    @Test
    fun aFreeUserReachesFreePage() {
        logIn("giulia.neri@example.org", "Libera.2024")
        AppTest.follow(FreePage::class.java)
        assertEquals("giulia.neri@example.org", saved("username"))
        assertEquals("free", saved("userType"))
    }

    @Test
    fun aSavedLoginLogsInAgainAtTheNextStart() {
        // globalPhysioHistory is process-wide and outlives a test, so it is emptied here. The
        // count saved below then comes only from this start.
        globalPhysioHistory.clear()
        AppTest.saveLogin("Paziente", "DEMO_PASSWORD", "client", "7")
        // This file sits in the private files dir and the start is expected to delete it. Its
        // disappearing shows that the cleanup has run.
        val inFiles = File(AppTest.app.filesDir, "earlier.txt").apply { writeText("") }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // When MainActivity opens Home itself, it sets the extra "pass" to "main".
        assertEquals("main", AppTest.follow(Home::class.java).intent.getStringExtra("pass"))
        // the physio history's count is saved before Home opens
        assertEquals("2", saved("physioHistoryNumber"))
        // the start empties the app's files once the server has the access: the password stays for the next start
        AppTest.idleUntil { !inFiles.exists() }
        // getDir("user") lies outside filesDir, which is why the cleanup leaves the password in
        // place.
        assertEquals("DEMO_PASSWORD", saved("password", AppTest.app.getDir("user", Context.MODE_PRIVATE)))
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysOnTheLogin() {
        // The server rejects this password for the demo patient.
        val home = logIn("Paziente", "sbagliata")
        // The error shows in a dialog once the server answers. If it has not shown within
        // AppTest.idleUntil's 60 s, the test fails.
        AppTest.idleUntil { AppTest.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Wrong username or password") }
        // No activity was started after the failed log-in.
        assertNull(shadowOf(home).nextStartedActivity)
        // A failed log-in saves nothing, so the next start would show the form again.
        assertEquals(false, File(AppTest.app.getExternalFilesDir(null), "user/username.txt").exists())
    }
}
