/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new registration token is stored in
 * AppSettings and is also passed to addNotificationToken when getToken() is non-empty. Every
 * incoming message plays the default notification sound and vibrates, then posts a notification.
 * Posting first creates a high-importance channel on Android O and later. Tapping the notification
 * starts Constants.intentToOpenAppOnPlayStore.
 */
package com.renvenia.vocabularykid.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.api.addNotificationToken
import com.renvenia.vocabularykid.app.AppSettings
import com.renvenia.vocabularykid.app.Constants
import com.renvenia.vocabularykid.utility.getToken
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class VomeFirebaseMessagingService: FirebaseMessagingService() {

    private val notificationId = 1000

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // The token is always saved locally first. It goes to addNotificationToken only when
        // getToken() returns a non-empty string; otherwise only the local copy is kept.
        if (token != null) {
            AppSettings.setNotificationKey(applicationContext, token)
            if(getToken().isNotEmpty()) {
                Log.e(TAG, "add token >>>>>>")
                addNotificationToken(this, token)
            }

        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {

        // The message can be null; the safe call then gives null and the log prints "null". The
        // payload is only logged and is not read by the notification below.
        val map = message?.data
        Log.e(TAG, map.toString())

        sendNotification("title", "content")
    }

    private fun sendNotification(title: String, alert: String) {

        sound()
        vibrate()

        // FLAG_CANCEL_CURRENT cancels any pending intent already made with this request code and
        // an equal intent before making this one, so a tap on an older notification can no longer
        // fire it.
        val intent = PendingIntent.getActivity(this, REQUEST_CODE,
            Constants.intentToOpenAppOnPlayStore, PendingIntent.FLAG_CANCEL_CURRENT)

        showNotification(applicationContext, title, alert, intent)
    }

    private fun showNotification(
        context: Context,
        title: String,
        msg: String, intent: PendingIntent?
    ) {
        val mNotificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_ID = "com.renvenia.vocabularykid.channel_01"
        val CHANNEL_NAME = "Vome Notifications"

        // Channels exist only from API 26 on. Creating a channel with an id that already exists
        // does not change its importance, so the first settings stay in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val mChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )

            mChannel.description = "Vome Channel description"
            mNotificationManager.createNotificationChannel(mChannel)
        }

        // Before O the channel id is ignored. There, PRIORITY_MAX and DEFAULT_ALL (default sound,
        // vibration and lights) decide how the notification appears.
        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(title)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentText(msg)

        if (intent != null) {
            mBuilder.setContentIntent(intent)
        }

        // The id is always 1000, so each new notification replaces the one already shown instead
        // of stacking beside it.
        mNotificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Vibrates for 150 ms. From O on, a one-shot effect with amplitude 10 on the 1–255 scale is
     * used; older devices use the plain duration call.
     */
    public fun vibrate() {

        val v = applicationContext.getSystemService (Context.VIBRATOR_SERVICE) as Vibrator

        // Android O (API 26) -> 8.0.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // void vibrate (VibrationEffect vibe)
            v.vibrate(VibrationEffect.createOneShot(150, 10))
        }

        // deprecated in API 26
        else {
            // void vibrate (long milliseconds)
            v.vibrate(150)
        }

    }

    /**
     * Looks up the default notification sound and plays it once through a Ringtone, before the
     * notification is posted.
     */
    fun sound() {

         val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         val r = RingtoneManager.getRingtone(applicationContext, notification);
         r.play();

    }

    companion object {
        private val TAG = VomeFirebaseMessagingService::class.java.simpleName
    }
}
