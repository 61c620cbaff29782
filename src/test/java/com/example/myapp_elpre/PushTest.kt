/*
 * These tests call MyFirebaseMessagingService.onMessageReceived directly with a RemoteMessage
 * built from a title and a body. They then read what the NotificationManager shadow recorded. The
 * first test checks the notification's channel, title and text, the channel's name and group, and
 * that a tap opens MainActivity; the second shows that a null body still posts exactly one
 * notification titled with the message title.
 */
package com.example.myapp_elpre

import android.app.Notification
import android.app.NotificationManager
import com.example.myapp_elpre.utils.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun server() = Screens.server()

    @Test
    fun pushMessagePostsItsNotificationOnTheChannel() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("Reunion de padres", "Viernes a las 6 pm"))
        val manager = service.getSystemService(NotificationManager::class.java)
        // single() fails if the service posts more or fewer than one notification per message.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("channel_id_notifications", posted.channelId)
        assertEquals("Reunion de padres", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Viernes a las 6 pm", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The channel must exist by now, created while the message was handled.
        val channel = manager.getNotificationChannel("channel_id_notifications")
        assertEquals("Notificaciones", channel.name.toString())
        assertEquals("channel_group_general", channel.group)
        // The PendingIntent's shadow exposes the Intent that the tap would launch.
        val tap = shadowOf(posted.contentIntent)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component!!.className)
    }

    @Test
    fun aPushMessageWithoutABodyIsShownWithItsTitle() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("Aviso", null))
        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Aviso", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
