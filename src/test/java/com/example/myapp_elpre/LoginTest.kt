package com.example.myapp_elpre

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() = Screens.server()

    @Test
    fun studentLogsInAndSeesTheirDashboard() {
        val login = Robolectric.buildActivity(activity_acceso::class.java).setup().get()
        login.findViewById<TextView>(R.id.logIn).performClick()
        login.findViewById<EditText>(R.id.eMail).setText("70000001")
        login.findViewById<EditText>(R.id.passwords).setText("alu001")
        login.findViewById<Button>(R.id.singIn).performClick()
        var next: android.content.Intent? = null
        Screens.waitUntil("MainActivity") { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val grade = main.findViewById<TextView>(R.id.txtnivel)
        val debt = main.findViewById<TextView>(R.id.txtdeudatotal)
        Screens.waitUntil("grade and debt") { grade.text.isNotEmpty() && debt.text.startsWith("S/") }
        assertEquals("Miguel Angel", main.findViewById<TextView>(R.id.txtalumno).text.toString())
        assertEquals("SECUNDARIA - 2do - A", grade.text.toString())
        assertEquals("S/ 625.0", debt.text.toString())
    }
}
