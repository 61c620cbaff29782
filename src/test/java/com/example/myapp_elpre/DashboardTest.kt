/*
 * Drives MainActivity, the dashboard for one student, under Robolectric and checks what it shows,
 * the session row it records, the back and log-out confirmations and where its popup menu leads.
 * guardian() builds the activity with a fixed set of extras, and only tipo varies. menuItem opens
 * the popup on the menupassword button, fires one item and returns whatever activity that item
 * started. The dashboard fills in after setup, so every check on server data first waits on a
 * condition instead of asserting straight away.
 */
package com.example.myapp_elpre

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.buscador.activity_searchalumno
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @Before
    fun server() = Screens.server()

    /** The extras activity_acceso puts for a guardian's student (menu "visible"). */
    private fun guardian(tipo: String = "0") = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("dni", "70000001").putExtra("nombres", "Miguel Angel").putExtra("id_alumno", "200001")
            .putExtra("direccion", "Av. Los Olivos 123").putExtra("Id_apoderado", "100001").putExtra("tipo", tipo)
            .putExtra("menu", "visible").putExtra("dniapoderado", "40000001")).setup().get()

    /**
     * Joins each session row into one string, so a whole row compares as a single list element,
     * for example "100001 Apo 1.2.9".
     */
    private fun sessions() = Screens.column("SELECT id_persona || ' ' || tipo || ' ' || version FROM sesion")

    /**
     * Clicks the menu button, then calls the popup's item listener through its shadow instead of
     * tapping a view. It returns the next started Intent, or null when the item starts no
     * activity. Reading nextStartedActivity removes that Intent, so a second call only sees
     * activities started later.
     */
    private fun menuItem(main: MainActivity, id: Int): Intent? {
        main.findViewById<View>(R.id.menupassword).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun dashboardShowsTheStudentAndRecordsTheGuardianSession() {
        val main = guardian()
        val grade = main.findViewById<TextView>(R.id.txtnivel)
        val debt = main.findViewById<TextView>(R.id.txtdeudatotal)
        val photo = main.findViewById<ImageView>(R.id.imgfoto)
        // Grade, debt and photo all arrive after setup, so one wait covers all three before any of
        // them is asserted.
        Screens.waitUntil("dashboard") { grade.text.isNotEmpty() && debt.text.startsWith("S/") && photo.drawable != null }
        assertEquals("Miguel Angel", main.findViewById<TextView>(R.id.txtalumno).text.toString())
        assertEquals("Av. Los Olivos 123", main.findViewById<TextView>(R.id.txtcorreo).text.toString())
        assertEquals("SECUNDARIA - 2do - A", grade.text.toString())
        assertEquals("S/ 625.0", debt.text.toString())
        // #FF003B is the debt colour when money is owed; the no-debt test expects #0D00FF instead.
        assertEquals(Color.parseColor("#FF003B"), debt.currentTextColor)
        assertEquals(96, (photo.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menupassword).visibility)
        // The session row is written separately from the views, so it gets its own wait. It
        // records the guardian id with type Apo, not the student id.
        Screens.waitUntil("session") { sessions().isNotEmpty() }
        assertEquals(listOf("100001 Apo 1.2.9"), sessions())
    }

    @Test
    fun studentWhoOwesNothingSeesBlueZeroAndSessionIsRecordedWithoutTheGuardianMenu() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("dni", "70000002").putExtra("nombres", "Ana Sofia").putExtra("id_alumno", "200002")
                .putExtra("direccion", "Jr. Las Flores 456").putExtra("Id_apoderado", "100002")
                .putExtra("menu", "NOvisible")).setup().get()
        // Any menu value other than "visible" hides the guardian's menu button.
        assertEquals(View.GONE, main.findViewById<View>(R.id.menupassword).visibility)
        val debt = main.findViewById<TextView>(R.id.txtdeudatotal)
        Screens.waitUntil("no-debt colour") { debt.currentTextColor == Color.parseColor("#0D00FF") }
        // With nothing owed, the text is a bare "0.00" without the "S/" prefix used in the owing
        // case.
        assertEquals("0.00", debt.text.toString())
        Screens.waitUntil("session") { sessions().isNotEmpty() }
        // Without the guardian menu, the session is recorded under the student id (200002) with
        // type Alu.
        assertEquals(listOf("200002 Alu 1.2.9"), sessions())
    }

    @Test
    fun backAsksBeforeLeavingAndSiCloses() {
        val main = guardian()
        // Back goes through the dispatcher, so the activity's callback shows a confirmation dialog
        // instead of finishing.
        main.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("¿Estás seguro de salir del menú principal?", shadowOf(dialog).message.toString())
        // The activity only finishes once the positive button is pressed.
        assertFalse(main.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil("closed") { main.isFinishing }
    }

    @Test
    fun guardianMenuChangesPasswordAndOpensMerits() {
        val main = guardian()
        val pass = menuItem(main, R.id.menupass)!!
        // Read after menuItem has run, so this is the popup just used; for tipo "0" it has no
        // admin item.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.menuAdmin))
        assertEquals(activity_cambiarclave_apo::class.java.name, pass.component!!.className)
        assertEquals("100001", pass.getStringExtra("Id_apoderado"))
        assertEquals("40000001", pass.getStringExtra("dniapoderado"))
        val merits = menuItem(main, R.id.menumeritos)!!
        assertEquals(activity_meritos::class.java.name, merits.component!!.className)
        assertEquals("200001", merits.getStringExtra("id_alumno"))
    }

    @Test
    fun adminMenuOpensTheStudentSearch() {
        // tipo "1" is the case whose popup includes menuAdmin.
        val search = menuItem(guardian(tipo = "1"), R.id.menuAdmin)!!
        assertEquals(activity_searchalumno::class.java.name, search.component!!.className)
        // Builds the search screen from the exact Intent the menu produced, so it gets the same
        // extras.
        val list = Robolectric.buildActivity(activity_searchalumno::class.java, search).setup().get()
            .findViewById<RecyclerView>(R.id.search_list)
        Screens.waitUntil("students") { (list.adapter?.itemCount ?: 0) > 0 }
        // Five is the number of students the search receives from the server.
        assertEquals(5, list.adapter!!.itemCount)
    }

    @Test
    fun logOutAsksThenCloses() {
        val main = guardian()
        // Log out starts no activity, so menuItem returns null; it opens a dialog titled "Cerrar"
        // instead.
        assertNull(menuItem(main, R.id.menucerrarsesion))
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Cerrar", shadowOf(dialog).title.toString())
        assertFalse(main.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil("closed") { main.isFinishing }
    }
}
