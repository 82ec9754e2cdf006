/*
 * Receives Firebase Cloud Messaging pushes and turns those that carry a notification part into a
 * high-priority local notification. Tapping that notification opens MainActivity. Data-only
 * messages are logged and nothing else. Each refreshed registration token is stored in private
 * shared preferences under public constant keys, so other code can read it back.
 */
package mh.matka

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import mh.matka.screen.MainActivity
import app.util.notify.AppUtils

class MyFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(
            TAG, "From: " + remoteMessage.from
        )

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(
                TAG, "Message data payload: " + remoteMessage.data
            )
        }

        val notification = remoteMessage.notification
        if (notification != null) {
            // A missing body becomes an empty string and a missing title becomes "New Message", so
            // sendNotification always gets non-null text.
            val notMessage = notification.body as String?
            Log.d(TAG, "Message Notification Body: $notMessage")
            sendNotification(
                (notification.title as String?) ?: "New Message",
                notMessage ?: ""
            )
        }
    }

    private fun sendNotification(title: String, message: String) {
        // Truncating the millisecond clock to Int still changes from one millisecond to the next,
        // so separate messages get separate ids and do not replace each other.
        val notificationId = System.currentTimeMillis().toInt()

        // Intent to open app when clicked
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
        // and the latest intent extras are written into it. FLAG_IMMUTABLE stops other apps from
        // changing the wrapped intent.
        val pendingIntent = PendingIntent.getActivity(
            /* context = */
            this,
            /* requestCode = */
            0,
            /* intent = */
            intent,
            /* flags = */
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Create notification channel for Android 8+
        val channelId = CHANNEL_ID
        val channelName = CHANNEL_NAME
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel is created on every message. Creating a channel whose ID already exists does
        // not reset the importance or the settings the user has changed.
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = "General Notifications"
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
        }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(channel)

        // Create notification
        val builder = NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.logo)
            .setContentTitle(title).setContentText(message).setAutoCancel(true)
            .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_HIGH)

        // Show notification
        nm.notify(notificationId, builder.build())
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        val preferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE)
        // apply() writes the token to disk in the background and does not block the messaging
        // callback.
        preferences.edit().putString(PREF_FIREBASE_TOKEN, token).apply()
    }

    companion object {
        private const val TAG = "MyFirebaseService"
        private const val CHANNEL_ID = "default_channel"
        private const val CHANNEL_NAME = "Default Channel"
        /**
         * These two constants are public so other classes can open the same preferences file and
         * read the stored token.
         */
        const val SHARED_PREF: String = "fcm_prefs"
        const val PREF_FIREBASE_TOKEN: String = "firebase_token"
    }
}
