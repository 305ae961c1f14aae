package com.lanretia.isikotlin.free

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.scale
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.StandIns

/** The free screens' tests: stand-in servers with the seed data, a signed-in user, and waiting for the answers. */
internal object FreeServer {
    const val FREE = "9001"
    const val SPEAKER = "12"

    /** Servers up and reset; [appUserId] (a seed user) in globalUser as a login leaves it. */
    fun signIn(appUserId: String) {
        StandIns.start()
        StandIns.reset()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        scale = 1f
        deviceWidth = 1080
        deviceHeight = 1920
        val (public, private) = if (appUserId == FREE) "e4a9c871-free-public" to "0b6d5e2f-free-private"
            else "c2f7a1b3-operator-public" to "7ad0e915-operator-private"
        globalUser = User(appUserId, appUserId, appUserId, "", "", public, private, "null", "null", "", "", "", "", "1", "0", "", "0")
    }

    /** Runs the main looper until [done] holds; the server answers on OkHttp's threads. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "nothing happened in $seconds s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** [view] and every view under it, in order. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
