/*
 * Finds the app's launch activity through the package manager, the way the system does, builds it,
 * and checks that it is activity_inicio with its three home buttons labelled.
 */
package com.example.myapp_elpre

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun launcherActivityShowsHomeWithItsThreeButtons() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Loads the class named in the launch Intent by reflection, so the test follows whichever
        // activity the manifest marks as launcher.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch)
            .setup().get()
        assertEquals(activity_inicio::class.java, activity.javaClass)
        assertEquals("Iniciar sesión", activity.findViewById<TextView>(R.id.imginiciarsesion).text.toString())
        assertEquals("Síguenos", activity.findViewById<TextView>(R.id.imgsiguenos).text.toString())
        assertEquals("Ubícanos", activity.findViewById<TextView>(R.id.imgubicanos).text.toString())
    }
}
