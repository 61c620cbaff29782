/*
 * Tests activity_acceso, the login screen: its version check and lock, the device-token lookup
 * that fills in a DNI, refusals of empty fields and wrong passwords, and where each kind of login
 * leads. signIn uses either the student tab or the guardian tab, with one shared submit button.
 * loginScreen waits until both startup lookups have answered before anything is typed, and
 * nextScreen waits for the Intent the login starts. Two tests also read the server's request lines
 * to check that the typed passwords never appear in them.
 */
package com.example.myapp_elpre

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() = Screens.server()

    @Test
    fun studentLogsInAndSeesTheirDashboard() {
        val login = Robolectric.buildActivity(activity_acceso::class.java).setup().get()
        // logIn opens the student tab, whose fields are eMail and passwords.
        login.findViewById<TextView>(R.id.logIn).performClick()
        login.findViewById<EditText>(R.id.eMail).setText("70000001")
        login.findViewById<EditText>(R.id.passwords).setText("alu001")
        login.findViewById<Button>(R.id.singIn).performClick()
        var next: android.content.Intent? = null
        // The login answers asynchronously, so the started activity is polled for; reading it
        // removes it, so it is kept in next.
        Screens.waitUntil("MainActivity") { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        // Builds the dashboard from the Intent the login produced, so its extras come from the
        // login answer.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val grade = main.findViewById<TextView>(R.id.txtnivel)
        val debt = main.findViewById<TextView>(R.id.txtdeudatotal)
        Screens.waitUntil("grade and debt") { grade.text.isNotEmpty() && debt.text.startsWith("S/") }
        assertEquals("Miguel Angel", main.findViewById<TextView>(R.id.txtalumno).text.toString())
        assertEquals("SECUNDARIA - 2do - A", grade.text.toString())
        assertEquals("S/ 625.0", debt.text.toString())
        // No logged request line may contain the password as typed.
        assertEquals(listOf<String>(), SchoolServer.requestLines().filter { "alu001" in it })
    }

    /** The login screen once its version check and device-token lookup have answered (the lookup ends in a welcome toast;
     *  by default the one for a device whose token no one holds). */
    private fun loginScreen(welcome: String = "Bienvenido(a): Ingrese su Nro de DNI y una contraseña para Iniciar sesión!"): activity_acceso {
        // Cleared first, because a welcome toast from an earlier screen in the same test would
        // otherwise satisfy the wait.
        ShadowToast.reset()
        val login = Robolectric.buildActivity(activity_acceso::class.java).setup().get()
        Screens.waitUntil("login screen") {
            // Both conditions are needed because the version message and the token lookup answer
            // separately.
            text(login, R.id.txtmensaje).isNotEmpty() && ShadowToast.showedToast(welcome)
        }
        return login
    }

    private fun text(login: activity_acceso, id: Int) = login.findViewById<TextView>(id).text.toString()

    /** Types into the student tab (or the guardian tab, shown first) and taps the sign-in button. */
    private fun signIn(login: activity_acceso, student: Boolean, dni: String, password: String) {
        // logIn opens the student tab and singUp opens the guardian tab; singIn submits either
        // one.
        if (student) login.findViewById<View>(R.id.logIn).performClick() else login.findViewById<View>(R.id.singUp).performClick()
        login.findViewById<EditText>(if (student) R.id.eMail else R.id.txteMailsapoderado).setText(dni)
        login.findViewById<EditText>(if (student) R.id.passwords else R.id.txtpasswordsapoderado).setText(password)
        login.findViewById<Button>(R.id.singIn).performClick()
    }

    private fun nextScreen(login: activity_acceso): Intent {
        var next: Intent? = null
        Screens.waitUntil("next screen") { next = shadowOf(login).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * single() throws unless exactly one row has that DNI; the token itself may be null.
     */
    private fun token(table: String, dni: String) = Screens.column("SELECT token FROM $table WHERE dni = ?", dni).single()

    @Test
    fun loginScreenShowsTheVersionMessageAndLocksAnInactiveVersion() {
        val login = loginScreen()
        // 1.2.9 is served as the current version, so sign-in stays enabled.
        assertEquals("Bienvenido(a), version 1.2.9 vigente", text(login, R.id.txtmensaje))
        assertTrue(login.findViewById<View>(R.id.singIn).isEnabled)

        // Marks the version INACTIVO; a newly built screen then shows the served message and
        // disables sign-in and all four input fields.
        Screens.sql("UPDATE app_version SET estado = ?, mensaje = ? WHERE version = ?", "INACTIVO", "Version 1.2.9 retirada", "1.2.9")
        val locked = Robolectric.buildActivity(activity_acceso::class.java).setup().get()
        Screens.waitUntil("version message") { text(locked, R.id.txtmensaje) == "Version 1.2.9 retirada" }
        for (id in listOf(R.id.singIn, R.id.eMail, R.id.passwords, R.id.txteMailsapoderado, R.id.txtpasswordsapoderado))
            assertFalse(locked.findViewById<View>(id).isEnabled)
    }

    @Test
    fun loginScreenFillsInTheDniRegisteredWithThisDevicesToken() {
        // The token this device's messaging instance reports; signing in stores it on the account
        // that logs in.
        val device = FirebaseMessaging.getInstance().token.result
        val stored = "Bienvenidos al menu Principal..."
        signIn(loginScreen(), true, "70000003", "alu003")
        Screens.waitUntil("student's token stored") { token("alumno", "70000003") == device && ShadowToast.showedToast(stored) }
        // A new screen finds the stored token, greets that student by name, fills in their DNI and
        // shows the student tab.
        val student = loginScreen("Bienvenido(a): Diego ,ingrese su contraseña para Iniciar sesión.")
        assertEquals("70000003", text(student, R.id.eMail))
        assertEquals("Iniciar sesion Alumno", text(student, R.id.singIn))
        assertEquals(View.VISIBLE, student.findViewById<View>(R.id.logInLayout).visibility)

        signIn(student, false, "40000001", "apo001")
        Screens.waitUntil("guardian's token stored") {
            // After the guardian signs in, the token is on the guardian's row and cleared from the
            // student's row, so it moves rather than being copied.
            token("apoderado", "40000001") == device && token("alumno", "70000003") == null && ShadowToast.showedToast(stored)
        }
        val guardian = loginScreen("Bienvenido(a): Rosa ,ingrese su contraseña para Iniciar sesión!")
        assertEquals("40000001", text(guardian, R.id.txteMailsapoderado))
        // The guardian greeting leaves the student field empty and changes the button text to the
        // guardian label.
        assertEquals("", text(guardian, R.id.eMail))
        assertEquals("Iniciar sesion Apoderado", text(guardian, R.id.singIn))
    }

    @Test
    fun aFailedTokenReadStillLeavesTheLoginScreenWorking() {
        // Set before the screen is built so its token read fails; reset in finally so later tests
        // read tokens normally.
        FirebaseMessaging.unavailable = IllegalStateException("MISSING_INSTANCEID_SERVICE")
        try {
            val login = Robolectric.buildActivity(activity_acceso::class.java).setup().get()
            Screens.waitUntil("version message and the token error") {
                text(login, R.id.txtmensaje).isNotEmpty() && ShadowToast.showedToast("Ocurrio un error")
            }
            // Login still reaches MainActivity even though the token could not be read.
            signIn(login, true, "70000001", "alu001")
            assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        } finally {
            FirebaseMessaging.unavailable = null
        }
    }

    @Test
    fun loginRefusesEmptyFieldsAndWrongPasswords() {
        val login = loginScreen()
        // Submits the guardian tab first, then the student tab, each with both fields empty.
        for (student in listOf(false, true)) {
            signIn(login, student, "", "")
            for (id in if (student) listOf(R.id.eMail, R.id.passwords) else listOf(R.id.txteMailsapoderado, R.id.txtpasswordsapoderado))
                // Each empty field gets its own error.
                assertEquals("El campo no puede estar vacio", login.findViewById<EditText>(id).error?.toString())
        }
        signIn(login, true, "70000001", "alu002")
        // Student and guardian refusals use different messages; the guardian's ends in "!!".
        Screens.waitUntil("student refused") { ShadowToast.showedToast("DATOS INCORRECTOS VUELVA A INTENTAR O COMUNIQUESE CON EL ADM") }
        // A filled-in attempt clears the error left by the empty attempt.
        assertNull(login.findViewById<EditText>(R.id.eMail).error)
        signIn(login, false, "40000001", "apo002")
        Screens.waitUntil("guardian refused") { ShadowToast.showedToast("DATOS INCORRECTOS VUELVA A INTENTAR O COMUNIQUESE CON EL ADM!!") }
        // None of these attempts started a screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun guardianOfOneStudentGetsTheDashboardWithMenuAndOfSeveralTheTabs() {
        val login = loginScreen()
        // Built before any login: after the guardian login stores the device token, a new screen
        // would greet that guardian, and loginScreen's default welcome wait would never match.
        val again = loginScreen()
        signIn(login, false, "40000001", "apo001")
        val one = nextScreen(login)
        // A guardian with one student goes straight to MainActivity, with the menu visible.
        assertEquals(MainActivity::class.java.name, one.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, one).setup().get()
        assertEquals("Miguel Angel", main.findViewById<TextView>(R.id.txtalumno).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menupassword).visibility)

        signIn(again, false, "40000002", "apo002")
        val several = nextScreen(again)
        // A guardian with several students goes to the tabs screen, which receives the guardian
        // id.
        assertEquals(activity_principala::class.java.name, several.component!!.className)
        assertEquals("100002", several.getStringExtra("Id_apoderado"))
        assertEquals(listOf<String>(), SchoolServer.requestLines().filter { "apo001" in it || "apo002" in it })
    }
}
