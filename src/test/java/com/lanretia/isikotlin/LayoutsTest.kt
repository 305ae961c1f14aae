/*
 * Inflates each generated view binding class found in the databinding package on the test
 * classpath and collects the class name and exception of every one that fails, so one run reports
 * all broken layouts.
 */
package com.lanretia.isikotlin

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every view binding in the build inflates its layout: each view bind() looks up is there, with its type. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_IsiKotlin)
        // Lists the compiled class files in the directory the class loader serves, which needs the
        // classes unpacked on disk rather than in a jar.
        val dir = File(javaClass.classLoader!!.getResource("com/lanretia/isikotlin/databinding")!!.toURI())
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Guards against an empty or wrong directory, which would otherwise pass with no failures.
        assertTrue(names.size > 200)
        val failures = names.mapNotNull { name ->
            val inflate = Class.forName("com.lanretia.isikotlin.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java)
            try {
                // The static inflate(LayoutInflater) is called with no parent; an exception thrown
                // inside it arrives wrapped in InvocationTargetException and is recorded.
                inflate.invoke(null, activity.layoutInflater)
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        // Comparing against an empty string puts every failure into the assertion message at once.
        assertEquals("", failures.joinToString("\n"))
    }
}
