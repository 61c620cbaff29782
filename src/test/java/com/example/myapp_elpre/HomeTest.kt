/*
 * Tests activity_inicio, the home screen. Its slider is filled from the server's slides, or shows
 * one offline slide and a toast when there is no network. One button loads a page into the WebView
 * and another opens activity_maps. Slides and the map are checked through their text, and each
 * slide carries its image address in its tag.
 */
package com.example.myapp_elpre

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun server() = Screens.server()

    private fun home() = Robolectric.buildActivity(activity_inicio::class.java).setup().get()

    /**
     * Reads every slider child as a TextView, in order.
     */
    private fun slides(slider: ViewGroup) = (0 until slider.childCount).map { (slider.getChildAt(it) as TextView).text.toString() }

    @Test
    fun homeSliderShowsTheServersSlides() {
        val slider = home().findViewById<ViewGroup>(R.id.imageSlider)
        Screens.waitUntil("slides") { slider.childCount > 0 }
        assertEquals(listOf("Bienvenidos al nuevo año escolar", "Matriculas abiertas", "Feria de ciencias"), slides(slider))
        // The second slide's tag holds its image address.
        assertEquals("https://www.colegio-app.example/elpre/img/slide2.png", slider.getChildAt(1).tag)
    }

    @Test
    fun homeWithoutConnectionShowsTheOfflineSlide() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is marked inactive before the activity is built, so the connectivity check
        // at startup already sees no connection.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val slider = home().findViewById<ViewGroup>(R.id.imageSlider)
        assertEquals(listOf("Sin conexion a Internet"), slides(slider))
        assertEquals("VERIFIQUE SU CONEXION DE INTERNET.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun siguenosShowsTheSchoolsFacebookPage() {
        val home = home()
        home.findViewById<View>(R.id.imgsiguenos).performClick()
        val web = shadowOf(home.findViewById<WebView>(R.id.webView))
        // The page loads after the click, hence the wait for lastLoadedUrl.
        Screens.waitUntil("facebook page") { web.lastLoadedUrl != null }
        assertEquals("https://www.facebook.com/colegio.ejemplo", web.lastLoadedUrl)
    }

    @Test
    fun ubicanosOpensTheMapWithTheSchoolsMarker() {
        val home = home()
        home.findViewById<View>(R.id.imgubicanos).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(activity_maps::class.java.name, next.component!!.className)
        val maps = Robolectric.buildActivity(activity_maps::class.java, next).setup().get()
        // Here the map fragment's view is a TextView showing the marker title, coordinates and
        // zoom.
        val map = maps.supportFragmentManager.findFragmentById(R.id.map)!!.requireView() as TextView
        assertEquals("Somos el Pre!\n(-7.245624, -79.471449) zoom 17.0", map.text.toString())
    }
}
