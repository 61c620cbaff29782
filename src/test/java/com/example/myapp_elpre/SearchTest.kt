/*
 * These tests cover activity_searchalumno's filtering, its voice input and the profile reached
 * from a result, all over the five students the server returns. open waits for all five students.
 * names then lays the list out on a 1000×5000 area and reads each attached title, so it reflects
 * the filter that setText applies without waiting. The last test follows a result into
 * activity_miperfil and walks its admin popup menu through six screens.
 */
package com.example.myapp_elpre

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.buscador.activity_searchalumno
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() = Screens.server()

    /** The search as the admin's menu in MainActivity starts it, once the students have loaded. */
    private fun open(): activity_searchalumno {
        val screen = Screens.start(activity_searchalumno::class.java, "Id_apoderado" to "200005")
        Screens.waitUntil("the students") { list(screen).adapter?.itemCount == 5 }
        return screen
    }

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.search_list)

    private fun names(screen: Activity): List<String> {
        val rv = list(screen)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.search_title_text_view).text.toString() }
    }

    private fun shown(screen: Activity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun typingFiltersTheStudentsAndClearingBringsThemAllBack() {
        val screen = open()
        val box = screen.findViewById<EditText>(R.id.search_edit_text)
        // Filtering runs on setText with no wait, and upper case still matches the mixed-case
        // names.
        box.setText("MENDOZA")
        assertEquals(listOf("Ana Sofia Mendoza Paredes", "Diego Mendoza Paredes", "Valeria Mendoza Paredes"), names(screen))
        // While the box holds text the clear button shows in place of the voice button.
        assertEquals(true, shown(screen, R.id.clear_search_query))
        assertEquals(false, shown(screen, R.id.voice_search_query))
        // "uis tor" matches across the word boundary in "Luis Torres", so the filter matches
        // inside the full name rather than by whole words.
        box.setText("uis tor")
        assertEquals(listOf("Jorge Luis Torres Castillo"), names(screen))

        box.setText("zzz")
        // With no match the no-results text replaces the list.
        assertEquals(true, shown(screen, R.id.no_search_results_found_text))
        assertEquals(false, shown(screen, R.id.search_list))
        // Clearing must empty the box, bring back all five students and restore both visibilities.
        screen.findViewById<View>(R.id.clear_search_query).performClick()
        assertEquals("", box.text.toString())
        assertEquals(5, names(screen).size)
        assertEquals(true, shown(screen, R.id.voice_search_query))
        assertEquals("no-results text after clearing", false, shown(screen, R.id.no_search_results_found_text))
        assertEquals("list after clearing", true, shown(screen, R.id.search_list))
    }

    @Test
    fun aSpokenNameIsSearched() {
        val screen = open()
        screen.findViewById<View>(R.id.voice_search_query).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        // The recogniser returns two candidates; only the first one, "Diego", is put in the box.
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Diego", "diegos"))
        // receiveResult hands the result to the screen as the answer to the intent it asked for.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, heard)
        assertEquals("Diego", screen.findViewById<EditText>(R.id.search_edit_text).text.toString())
        assertEquals(listOf("Diego Mendoza Paredes"), names(screen))
    }

    @Test
    fun aChosenStudentsProfileHasTheAdminMenuToSixScreens() {
        val search = open()
        search.findViewById<EditText>(R.id.search_edit_text).setText("miguel")
        // The list is laid out first so that child 0 exists to be tapped.
        names(search)
        list(search).getChildAt(0).performClick()
        val next = shadowOf(search).nextStartedActivity
        assertEquals(activity_miperfil::class.java.name, next.component!!.className)

        val profile = Robolectric.buildActivity(activity_miperfil::class.java, next).setup().get()
        val dni = profile.findViewById<TextView>(R.id.txtdni)
        Screens.waitUntil("the profile") { dni.text.isNotEmpty() }
        assertEquals("70000001", dni.text.toString())
        assertEquals("Quispe Flores", profile.findViewById<TextView>(R.id.txtapellidos).text.toString())
        val admin = profile.findViewById<View>(R.id.menuadministrador)
        // Reached from a search result, the profile shows the admin menu.
        assertEquals(View.VISIBLE, admin.visibility)

        val screens = listOf(
            R.id.menu_notas to activity_notas::class.java, R.id.menu_pagos to activity_pagos::class.java,
            R.id.menu_deudas to activity_principal::class.java, R.id.menu_matriculas to activity_matriculas::class.java,
            R.id.menu_asistencias to activity_asistencia::class.java, R.id.menu_justificaciones to activity_justificacion::class.java)
        for ((item, cls) in screens) {
            // The popup is reopened on every pass, since choosing an item closes it.
            admin.performClick()
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
            val opened = shadowOf(profile).nextStartedActivity
            assertEquals(cls.name, opened.component!!.className)
            // The debts item passes the guardian id 100001, while the other five pass the student
            // id 200001.
            if (cls == activity_principal::class.java) assertEquals("100001", opened.getStringExtra("Id_apoderado"))
            else assertEquals("200001", opened.getStringExtra("id_alumno"))
        }
    }
}
