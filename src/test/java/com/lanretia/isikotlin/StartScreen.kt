package com.lanretia.isikotlin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The README's start command (`mvn -q test -Dtest=StartScreen`; not one of the tests, its name doesn't
 * end in Test): the stand-in servers up, MainActivity launched, the activities it starts followed,
 * then the texts of the screen it reaches printed and the screen drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        AppTest.setUp()
        var screen: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the screens the app goes on to, until it has started none for three seconds
        var quietSince = System.currentTimeMillis()
        // Each pass idles the looper and waits 20 ms. Each new activity restarts the three
        // seconds.
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // continue skips the reset, so the quiet time only grows while nothing starts.
            val next = shadowOf(AppTest.app).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            quietSince = System.currentTimeMillis()
        }
        val root = screen.window.decorView
        println("Screen: ${screen.javaClass.simpleName}")
        AppTest.texts(root).forEach { println("  $it") }
        // At least 1×1, because createBitmap throws on a zero width or height, which a root that
        // was never laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Drawn to target/start-screen.png")
    }
}
