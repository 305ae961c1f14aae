package com.lanretia.isikotlin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standins.Clinic
import standins.StandIns
import java.io.File
import java.time.LocalDate

/**
 * What the app's tests share: the stand-in servers (once per JVM), the providers Robolectric does not
 * start (Firebase, Picasso), a saved login, and waiting for the server's answers on the main looper.
 */
object AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Call at the start of each test: servers up with the seed data, this test's application set up as a device would. */
    fun setUp() {
        StandIns.start()
        StandIns.reset()
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        File(app.getExternalFilesDir(null), "user").deleteRecursively() // no saved login left from an earlier test
        started.clear()
        // FileProvider keeps each authority's roots in a static cache: drop what an earlier test's files dir left there
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The stand-in clinic's rows of [table], to change as the server would (it keeps them in memory): under StandIns.clinic's lock. */
    @Suppress("UNCHECKED_CAST")
    fun standInRows(table: String): MutableList<MutableMap<String, Any?>> =
        (Clinic::class.java.getDeclaredField("db").apply { isAccessible = true }.get(StandIns.clinic) as Map<String, MutableList<MutableMap<String, Any?>>>).getValue(table)

    /** The files a log-in leaves for the next start (user/username.txt, … under the external files dir; the password in the app's private "user" dir). */
    fun saveLogin(username: String, password: String, userType: String, appUserId: String) {
        val dir = File(app.getExternalFilesDir(null), "user")
        dir.mkdirs()
        File(dir, "username.txt").writeText(username)
        File(app.getDir("user", Context.MODE_PRIVATE), "password.txt").writeText(password)
        File(dir, "userType.txt").writeText(userType)
        File(dir, "appUserId.txt").writeText(appUserId)
    }

    /** Starts the app as a device with this saved login would (MainActivity logs in again) and returns the [home] it opens. */
    fun <T : Activity> startLoggedIn(username: String, password: String, userType: String, appUserId: String, home: Class<T>): T {
        saveLogin(username, password, userType, appUserId)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return follow(home)
    }

    /** Runs the main looper until [done] holds; the server calls answer on OkHttp's threads. */
    fun idleUntil(seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "nothing happened in $seconds s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val started = mutableListOf<Intent>()

    /** Waits until the app starts an activity of [cls] and starts it as Android would. */
    fun <T : Activity> follow(cls: Class<T>): T {
        var intent: Intent? = null
        idleUntil {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it) }
            intent = started.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        started.clear()
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A tap on a day of the CalendarView: its listener, as the view's delegate calls it. */
    fun pickDay(view: CalendarView, day: LocalDate) {
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(view)
        var type: Class<*>? = delegate.javaClass
        while (type != null && type.declaredFields.none { it.name == "mOnDateChangeListener" }) type = type.superclass
        val listener = type!!.getDeclaredField("mOnDateChangeListener").apply { isAccessible = true }.get(delegate)
        (listener as CalendarView.OnDateChangeListener).onSelectedDayChange(view, day.year, day.monthValue - 1, day.dayOfMonth)
    }

    /** [view] and every view under it, in order. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts shown under [view], in order. */
    fun texts(view: View): List<String> =
        views(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
}
