/*
 * Tests the notes flow. The notes button on MainActivity either blocks with a debt dialog or opens
 * activity_notas, which lists the student's enrolments as cards. Each card's popup opens
 * activity_pdf with the enrolment id, and that screen shows the report card or a no-information
 * message. notesRows starts the list screen and lays it out so every row view can be read, and the
 * last test checks each card's colour against its level.
 */
package com.example.myapp_elpre

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    @Before
    fun server() = Screens.server()

    private fun notesRows(alumno: String): List<View> {
        // Screens.start builds the given activity with these extras.
        val rv = Screens.start(activity_notas::class.java, "id_alumno" to alumno).findViewById<RecyclerView>(R.id.recyclerViewPagos)
        Screens.waitUntil("notes") { rv.adapter != null }
        // A manual layout 5000 tall gives the list room to bind every row, so
        // findViewHolderForAdapterPosition returns a holder for each position.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun notesGateShowsTheDebtDialogWhenTheGuardianOwesElseTheNotes() {
        // Student 200001 with guardian 100001 is the owing case; 200002 with 100002 owes nothing.
        val owes = Screens.start(MainActivity::class.java, "id_alumno" to "200001", "Id_apoderado" to "100001", "menu" to "visible", "tipo" to "0")
        owes.findViewById<View>(R.id.imgnotas).performClick()
        Screens.waitUntil("debt dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Por Regularizar!", dialog.title.toString())
        // Here the amount has two decimals, unlike the dashboard's "S/ 625.0".
        assertTrue(dialog.message.toString(), dialog.message.contains("deuda pendiente de S/ 625.00"))
        // While the debt dialog is shown, the notes screen is not opened.
        assertNull(shadowOf(owes).nextStartedActivity)

        val clear = Screens.start(MainActivity::class.java, "id_alumno" to "200002", "Id_apoderado" to "100002", "menu" to "visible", "tipo" to "0")
        clear.findViewById<View>(R.id.imgnotas).performClick()
        var next: Intent? = null
        Screens.waitUntil("notes list") { next = shadowOf(clear).nextStartedActivity; next != null }
        assertEquals(activity_notas::class.java.name, next!!.component!!.className)
        assertEquals("200002", next!!.getStringExtra("id_alumno"))
    }

    @Test
    fun notesListOpensTheReportCardOfTheChosenEnrolment() {
        val rows = notesRows("200001")
        // The 2do enrolment is listed above the 1ro one.
        assertEquals(listOf("Nivel: SECUNDARIA Grado: 2do", "Nivel: SECUNDARIA Grado: 1ro"),
            rows.map { it.text(R.id.txtnivelCard) + " " + it.text(R.id.txtgradoCard) })
        rows[1].findViewById<View>(R.id.mMenus).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup item with id editText is the one that opens the report card.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.editText))
        val pdfIntent = shadowOf(rows[1].context as android.app.Activity).nextStartedActivity
        assertEquals(activity_pdf::class.java.name, pdfIntent.component!!.className)
        // The second row's enrolment id, 502, is passed as a String extra.
        assertEquals("502", pdfIntent.getStringExtra("id_matricula"))

        val pdf = Robolectric.buildActivity(activity_pdf::class.java, pdfIntent).setup().get()
        val viewer = pdf.findViewById<TextView>(R.id.pdfViewer)
        Screens.waitUntil("pdf") { viewer.text.isNotEmpty() }
        // After the PDF loads, the viewer shows its page count and both the message and the
        // spinner are hidden.
        assertEquals("PDF: 1 página", viewer.text.toString())
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.txtsms).visibility)
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.progressBar5).visibility)
    }

    @Test
    fun reportCardOfAnEnrolmentWithoutGradesSaysSinInformacion() {
        // Enrolment 504 has no grades, so the screen shows a toast and the message and leaves the
        // viewer empty.
        val pdf = Screens.start(activity_pdf::class.java, "id_matricula" to "504")
        Screens.waitUntil("answer") { ShadowToast.showedToast("Sin información para mostrar!") }
        assertEquals(View.VISIBLE, pdf.findViewById<View>(R.id.txtsms).visibility)
        assertEquals("", pdf.findViewById<TextView>(R.id.pdfViewer).text.toString())
    }

    @Test
    fun notesCardsAreRedForSecundariaGreenForPrimariaAndPlainOtherwise() {
        // The date is set a number of days before today; with -800 and -1200, the PRIMARIA row
        // comes third and the INICIAL row fourth, after the two SECUNDARIA rows.
        val enrol = "INSERT INTO matricula VALUES (?, ?, ?, ?, ?, DATEADD('DAY', ?, CURRENT_DATE), ?)"
        Screens.sql(enrol, 508, "200001", "PRIMARIA", "6to", "A", -800, "NO")
        Screens.sql(enrol, 509, "200001", "INICIAL", "5 anos", "A", -1200, "NO")
        val colours = notesRows("200001").map { it.findViewById<TextView>(R.id.txtnivelCard).currentTextColor }
        assertEquals(Color.parseColor("#FF003B"), colours[0])
        assertEquals(Color.parseColor("#FF003B"), colours[1])
        assertEquals(Color.parseColor("#4CAF50"), colours[2])
        // INICIAL matches neither the red of SECUNDARIA nor the green of PRIMARIA.
        assertNotEquals(colours[0], colours[3])
        assertNotEquals(colours[2], colours[3])
    }
}
