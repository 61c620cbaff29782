/*
 * Tests activity_principala, the screen for a guardian with several students. It loads that
 * guardian's students and builds one ViewPager tab per student, each titled with the student id
 * and holding a dashboard. To vary the student count, the tests move seeded students to another
 * guardian or insert new ones through Screens.sql. They then check the tab titles, each tab's
 * dashboard, the message shown when there are too many students, and that leaving the screen adds
 * no request threads. tabsController returns a controller that has not been started, so one test
 * can step through the lifecycle by hand.
 */
package com.example.myapp_elpre

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class GuardianTabsTest {
    @Before
    fun server() = Screens.server()

    /** activity_principala as the login starts it for guardian 100002 (three students in the seed). */
    private fun tabsController() = Robolectric.buildActivity(activity_principala::class.java,
        Intent(RuntimeEnvironment.getApplication(), activity_principala::class.java)
            .putExtra("Id_apoderado", "100002").putExtra("dniapoderado", "40000002"))

    private fun tabsScreen(): activity_principala = tabsController().setup().get()

    /** The titles of the tabs shown once the students have loaded. */
    private fun tabs(screen: activity_principala): List<String> {
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        // The adapter is set only after the student list arrives, so its presence shows the tabs
        // are ready.
        Screens.waitUntil("tabs") { pager.adapter != null }
        // The first child of SmartTabLayout is the strip that holds one TextView per tab.
        val strip = screen.findViewById<SmartTabLayout>(R.id.viewpagertab).getChildAt(0) as ViewGroup
        return (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun guardianOfThreeGetsOneDashboardPerStudent() {
        val screen = tabsScreen()
        assertEquals(listOf("200002", "200003", "200004"), tabs(screen))
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)
        val adapter = pager.adapter as FragmentPagerItemAdapter
        // Each page is selected in turn so its fragment exists and loads; its view is read through
        // the adapter's getPage.
        val names = (0 until 3).map { i ->
            pager.currentItem = i
            val name = { adapter.getPage(i)?.view?.findViewById<TextView>(R.id.txtalumno)?.text?.toString() ?: "" }
            // The wait rejects text starting with 2000, the student-id prefix, so only a loaded
            // name passes.
            Screens.waitUntil("dashboard $i") { name().isNotEmpty() && !name().startsWith("2000") }
            name()
        }
        assertEquals(listOf("Ana Sofia", "Diego", "Valeria"), names)
        Screens.waitUntil("guardian's session") {
            // The guardian's session is recorded exactly once, with type Apo and version 1.1.0,
            // even though three dashboards load.
            Screens.column("SELECT COUNT(*) FROM sesion WHERE id_persona = ? AND tipo = ? AND version = ?", "100002", "Apo", "1.1.0") == listOf("1")
        }
    }

    @Test
    fun tabCountFollowsTheStudentCountAndSevenStudentsGetAMessage() {
        val move = "UPDATE alumno SET id_apoderado = ? WHERE id_alumno = ?"
        // Moving 200004 to guardian 100001 leaves 100002 with two students, so there are two tabs.
        Screens.sql(move, "100001", "200004")
        assertEquals(listOf("200002", "200003"), tabs(tabsScreen()))
        Screens.sql(move, "100002", "200004")
        // Adds students 200006 to 200009 one at a time. Each insert up to 200008 adds one tab:
        // four tabs after k=6, six after k=8. The seventh student, at k=9, is checked separately
        // below.
        for (k in 6..9) {
            Screens.sql("INSERT INTO alumno (id_alumno, dni, nombres, apellidos, clave, id_apoderado) VALUES (?, ?, ?, ?, ?, ?)",
                "20000$k", "7000000$k", "Hijo $k", "Mendoza Paredes", "x", "100002")
            if (k < 9) assertEquals(listOf("200002", "200003", "200004") + (6..k).map { "20000$it" }, tabs(tabsScreen()))
        }
        // With seven students, the screen shows the message instead of tabs and never sets an
        // adapter.
        val seven = tabsScreen()
        Screens.waitUntil("message") { ShadowToast.showedToast("TIENE 7 ALUMNOS, INGRESE POR DNI DEL ALUMNO") }
        assertNull(seven.findViewById<ViewPager>(R.id.viewpager).adapter)
    }

    @Test
    fun tabsKeepOneRequestQueueEachAndLeavingDropsTheirPendingAnswers() {
        // the guardian leaves before the students' list arrives
        tabsController().create().start().stop().destroy()
        Screens.waitUntil("students' list") { SchoolServer.quietFor(300) }
        // Three more students make six, the largest count the previous test shows still getting
        // tabs.
        for (k in 6..8) Screens.sql("INSERT INTO alumno (id_alumno, dni, nombres, apellidos, clave, id_apoderado) VALUES (?, ?, ?, ?, ?, ?)",
            "20000$k", "7000000$k", "Hijo $k", "Mendoza Paredes", "x", "100002")
        val controller = tabsController().setup()
        val pager = controller.get().findViewById<ViewPager>(R.id.viewpager)
        Screens.waitUntil("tabs") { pager.adapter != null }
        val adapter = pager.adapter as FragmentPagerItemAdapter
        // Visiting all six pages without animation creates each tab's fragment and starts its
        // loads.
        for (i in 0 until 6) pager.setCurrentItem(i, false)
        Screens.waitUntil("dashboards") { SchoolServer.quietFor(300) }
        // Baseline thread count, taken once all six dashboards have answered.
        val before = Screens.volleyThreads()
        // each tab, back in view, reloads its dashboard and asks for the debt check (notes); then the guardian leaves
        for (i in 0 until 6) {
            pager.setCurrentItem(i, false)
            adapter.getPage(i)!!.requireView().findViewById<View>(R.id.imgnotas).performClick()
        }
        // Reloading and opening notes in every tab must not raise the number of Volley threads
        // above the baseline.
        assertTrue("new request threads", Screens.volleyThreads() <= before)
        // Leaves while the notes answers may still be pending; the final wait lets them come in
        // after destroy.
        controller.pause().stop().destroy()
        Screens.waitUntil("answers after leaving") { SchoolServer.quietFor(300) }
    }
}
