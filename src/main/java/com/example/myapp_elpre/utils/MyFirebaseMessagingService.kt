/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification payload into a
 * local notification that opens MainActivity when tapped. onMessageReceived pulls out the title
 * and body and hands them to sendNotification, which wraps MainActivity in a PendingIntent and
 * passes it, with the texts, to MyNotification to build and show.
 */
package com.example.myapp_elpre.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.example.myapp_elpre.MainActivity
import com.example.myapp_elpre.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A message without a notification payload (data only) shows nothing; a missing title or
        // body is shown empty.
        val notification = remoteMessage.notification ?: return
        val title = notification.title ?: ""
        val body = notification.body ?: ""

        sendNotification(title,body)
    }

    private fun sendNotification(title :String, msg:String){
        val context: Context = this
        val idActivity = 1
        // Request code 1 with FLAG_ONE_SHOT makes this PendingIntent usable only once, so a second
        // tap on the same notification does not relaunch the activity.
        val pendingIntent = PendingIntent.getActivity(
            context,
            idActivity, Intent(
                context,
                MainActivity::class.java
            ), PendingIntent.FLAG_ONE_SHOT
        )
        val myNotification = MyNotification(context, "channel_id_notifications")
        myNotification.build(R.drawable.insigniasinfondo,title,msg,pendingIntent)
        myNotification.addChannel("Notificaciones")
        myNotification.createChannelGroup("channel_group_general",R.string.notification_channel_group_general)
        // Every message passes the same id 1 to show.
        val idNotification = 1
        myNotification.show(idNotification)
    }

}
