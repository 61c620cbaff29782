/*
 * Robolectric tests drive the student's and the guardian's change-password screens against the
 * school server that Screens.server resets before each test. A test opens a screen with the extras
 * its caller would pass, fills the three fields through enter and taps the form's button. After
 * confirming the dialog it checks the toast or the started activity, and then reads the stored
 * password back through Screens.column. The refusal steps run in sequence on one screen, so each
 * step reads only the latest toast or dialog.
 */
package com.example.myapp_elpre

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    @Before
    fun server() = Screens.server()

    /** The student's screen as MainActivity's "configurar" starts it, the guardian's as its password menu does. */
    private fun student() = Screens.start(activity_cambiarclave_alumno::class.java, "id_alumno" to "200001", "dni" to "70000001")
    private fun guardian() = Screens.start(activity_cambiarclave_apo::class.java, "Id_apoderado" to "100001", "dniapoderado" to "40000001")

    /** Types the current, new and repeated password and taps "Guardar". */
    private fun Activity.enter(current: String, new: String, again: String) {
        findViewById<EditText>(R.id.txtpass).setText(current)
        findViewById<EditText>(R.id.txtpass1).setText(new)
        findViewById<EditText>(R.id.txtpass2).setText(again)
        // The button is the first Button among txtpass's siblings rather than one found by id. If
        // the layout moves it out of that parent, first throws; if another Button comes before it,
        // the wrong one is tapped.
        val form = findViewById<EditText>(R.id.txtpass).parent as ViewGroup
        (0 until form.childCount).map(form::getChildAt).first { it is Button }.performClick()
    }

    /**
     * The server's refusal toast. backToLogin and refusals both poll ShadowToast.showedToast for
     * it, so the text must match exactly, trailing dots included.
     */
    private val refused = "CONTRASEÑA ACTUAL INCORRECTO...."

    /**
     * Works only after enter has raised a confirmation; with no dialog shown, getLatestAlertDialog
     * returns null and this throws.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * single() requires the query to return exactly one row for the given id.
     */
    private fun stored(query: String, id: String) = Screens.column(query, id).single()

    private fun backToLogin(screen: Activity) {
        var next: Intent? = null
        // next keeps the intent once seen, because nextStartedActivity removes it from the
        // shadow's queue. The wait ends on either outcome, so a refusal fails at the next assert
        // instead of timing out.
        Screens.waitUntil("answer") { next = next ?: shadowOf(screen).nextStartedActivity; next != null || ShadowToast.showedToast(refused) }
        assertFalse("current password refused", ShadowToast.showedToast(refused))
        assertEquals(activity_acceso::class.java.name, next!!.component!!.className)
    }

    /** Empty and mismatched new passwords are refused on the spot, a wrong current one by the server. */
    private fun refusals(screen: Activity, current: String, mismatch: String) {
        screen.enter(current, "", "nueva123")
        assertEquals("INGRESE VALORES VALIDOS EN LA CONTRASEÑA", ShadowToast.getTextOfLatestToast())
        screen.enter(current, "nueva123", "nueva124")
        assertEquals(mismatch, ShadowToast.getTextOfLatestToast())
        // Neither local refusal may open the confirmation dialog. This only holds because no
        // dialog has been shown earlier in the test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Back (or a tap outside) cancels the confirmation, and nothing is left running
        screen.enter(current, "nueva123", "nueva123")
        // Cancelling must leave no progress bar behind; the looper is idled so that any posted
        // work runs before the check.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar7).visibility)
        // Appending "x" makes the current password wrong while the new pair is valid and matching,
        // so only the server can refuse this attempt.
        screen.enter(current + "x", "nueva123", "nueva123")
        confirm()
        Screens.waitUntil("refusal") { ShadowToast.showedToast(refused) }
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun studentChangesTheirPasswordAndIsSentToLogIn() {
        val screen = student()
        screen.enter("alu001", "nueva123", "nueva123")
        confirm()
        backToLogin(screen)
        assertEquals("nueva123", stored("SELECT clave FROM alumno WHERE id_alumno = ?", "200001"))
        // None of the request lines the server logged may carry the old password, for example as a
        // query parameter.
        assertEquals(listOf<String>(), SchoolServer.requestLines().filter { "alu001" in it })
    }

    @Test
    fun studentPasswordChangeRefusesEmptyMismatchedAndWrongCurrentPasswords() {
        // The two screens word the mismatch toast differently ("COINCIDEN" here, "COINCIDE" for
        // the guardian), so each test passes its own text.
        refusals(student(), "alu001", "NO COINCIDEN LA NUEVA CONTRASEÑA")
        // After every refusal, the stored password is still the seeded one.
        assertEquals("alu001", stored("SELECT clave FROM alumno WHERE id_alumno = ?", "200001"))
    }

    @Test
    fun guardianChangesTheirPasswordAndIsSentToLogIn() {
        val screen = guardian()
        screen.enter("apo001", "nueva123", "nueva123")
        confirm()
        backToLogin(screen)
        assertEquals("nueva123", stored("SELECT password FROM apoderado WHERE id_apoderado = ?", "100001"))
        assertEquals(listOf<String>(), SchoolServer.requestLines().filter { "apo001" in it })
    }

    @Test
    fun guardianPasswordChangeRefusesEmptyMismatchedAndWrongCurrentPasswords() {
        refusals(guardian(), "apo001", "NO COINCIDE LA NUEVA CONTRASEÑA")
        assertEquals("apo001", stored("SELECT password FROM apoderado WHERE id_apoderado = ?", "100001"))
    }
}
