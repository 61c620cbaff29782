package com.example.myapp_elpre

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SuggestionsTest {
    @Before
    fun server() = Screens.server()

    private fun open() = Screens.start(activity_missugerencias::class.java, "id_alumno" to "200001")

    private fun cards(screen: activity_missugerencias, count: Int): List<View> {
        val rv = screen.findViewById<RecyclerView>(R.id.mRecycler)
        Screens.waitUntil("$count suggestions") { rv.adapter?.itemCount == count }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun held(where: String, vararg values: String) =
        Screens.column("SELECT sugerencias FROM sugerencia WHERE $where ORDER BY id_sugerencias", *values)

    @Test
    fun listShowsTheActiveSuggestionsEachWithItsDate() {
        val rows = cards(open(), 2)
        assertEquals(listOf("Mejorar la iluminacion del patio", "Mas talleres de robotica por la tarde"),
            rows.map { it.text(R.id.txtsugerenciasCard) })
        rows.forEach { assertTrue(it.text(R.id.txtfechaCard), it.text(R.id.txtfechaCard).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"))) }
    }

    @Test
    fun aSuggestionIsAddedThroughTheDialogButAnEmptyOneIsRefused() {
        val screen = open()
        cards(screen, 2)
        screen.findViewById<View>(R.id.addingBtn).performClick()
        val empty = ShadowDialog.getLatestDialog() as AlertDialog
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil("the empty dialog to close") { !empty.isShowing }
        assertTrue(ShadowToast.showedToast("Ingrese un valor para poder enviar la sugerencias, nose envio"))

        screen.findViewById<View>(R.id.addingBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.userName)!!.setText("Clases de ajedrez")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        cards(screen, 3)
        assertTrue(ShadowToast.showedToast("Sugerencia Enviada..."))
        assertEquals(listOf("Mas talleres de robotica por la tarde", "Mejorar la iluminacion del patio", "Clases de ajedrez"),
            held("id_alumno = ? AND estado = ?", "200001", "1"))
    }

    @Test
    fun aSuggestionTheServerRefusesIsReportedNotTakenAsSent() {
        val screen = open()
        cards(screen, 2)
        screen.findViewById<View>(R.id.addingBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.userName)!!.setText("Mas areas verdes ".repeat(30))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil("the refusal to be reported") {
            ShadowToast.showedToast("Error al enviar la sugerencia, verifique su conexión a internet!")
        }
        assertFalse(ShadowToast.showedToast("Sugerencia Enviada..."))
    }

    @Test
    fun aSuggestionIsWithdrawnThroughItsCardMenu() {
        val screen = open()
        cards(screen, 2)[0].findViewById<View>(R.id.mMenus).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.deleteText, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        cards(screen, 1)
        assertTrue(ShadowToast.showedToast("Sugerencia eliminada correctamente!"))
        assertEquals(listOf("Mejorar la iluminacion del patio", "Sugerencia retirada"), held("estado = ?", "0"))
    }
}
