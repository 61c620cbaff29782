package com.example.myapp_elpre.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

/**
 * Builds one notification and posts it on channel [channelId] through the system
 * NotificationManager. Channels and groups exist from Android O on; older versions skip them.
 */
class MyNotification(private val context: Context, private val channelId: String) {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var notification: Notification? = null
    private var channelName: String? = null
    private var groupId: String? = null

    @Suppress("DEPRECATION")
    fun build(icon: Int, title: String, text: String, pendingIntent: PendingIntent) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, channelId)
        } else {
            Notification.Builder(context)
        }
        // Tapping the notification opens pendingIntent and removes the notification.
        notification = builder
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }

    fun addChannel(name: String) {
        channelName = name
        createChannel()
    }

    fun createChannelGroup(groupId: String, nameRes: Int) {
        this.groupId = groupId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(groupId, context.getString(nameRes))
            )
        }
        // The channel may have been added before the group existed: create it again inside it.
        if (channelName != null) {
            createChannel()
        }
    }

    fun show(id: Int) {
        notification?.let { notificationManager.notify(id, it) }
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            groupId?.let { channel.group = it }
            notificationManager.createNotificationChannel(channel)
        }
    }
}
