package com.example.myapp_elpre

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.android.volley.NetworkDispatcher
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer

/** Test helpers: the stand-in school server and waiting for Volley's answers on the main looper. */
object Screens {
    /** Starts the stand-in server and reloads its data once the screens of earlier tests have stopped calling it. */
    fun server() {
        SchoolServer.start()
        waitUntil("earlier tests' requests to end") { SchoolServer.quietFor(300) }
        SchoolServer.reset()
    }

    /** Starts a screen with the extras that the screen before it puts in its Intent. */
    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Changes the stand-in server's data, the values as parameters. */
    fun sql(statement: String, vararg values: Any) = SchoolServer.connection().use { c ->
        c.prepareStatement(statement).use { st -> values.forEachIndexed { i, v -> st.setObject(i + 1, v) }; st.executeUpdate() }
    }

    /** The first column of a query on the stand-in server's data, the values as parameters. */
    fun column(query: String, vararg values: Any): List<String?> = SchoolServer.connection().use { c ->
        c.prepareStatement(query).use { st ->
            values.forEachIndexed { i, v -> st.setObject(i + 1, v) }
            st.executeQuery().use { r -> buildList { while (r.next()) add(r.getString(1)) } }
        }
    }

    /** Volley's request threads still running, of every queue not yet stopped. */
    fun volleyThreads() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive }

    fun waitUntil(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
