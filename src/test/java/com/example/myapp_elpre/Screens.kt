package com.example.myapp_elpre

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import schoolserver.SchoolServer

/** Test helpers: the stand-in school server and waiting for Volley's answers on the main looper. */
object Screens {
    fun server() {
        SchoolServer.start()
        SchoolServer.reset()
    }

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
