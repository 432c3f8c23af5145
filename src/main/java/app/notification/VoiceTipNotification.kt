/*
 * Builds a notification showing one voice tip, first registering its channel on Android 8 and
 * later; tapping it restarts MainActivity in a fresh task. The result is kept in a field for the
 * caller to post.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import co.peldenex.christellamtf.MainActivity
import co.peldenex.christellamtf.R

class VoiceTipNotification(context: Context, voiceTip: VoiceTip) {

    var notification: Notification

    val channelId: String = "voiceup"

    init {
        val title = "Voice tips"
        val description = "Maren's voice tips to help you keep your voice healthy."

        // Channels exist from API 26; registering the same id on each construction does not
        // duplicate the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, title, importance)
            channel.description = description
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val i = Intent(context, MainActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with an equal intent gives back the same PendingIntent for every tip.
        val pendingIntent = PendingIntent.getActivity(context, 0, i, 0)

        // decodeResource yields null when decoding fails, and setLargeIcon then shows no large
        // icon.
        var bm: Bitmap? = BitmapFactory.decodeResource(context.getResources(), R.drawable.christella_notification)
        // The big text style shows the full description when expanded, while setContentText covers
        // the collapsed view.
        val style = NotificationCompat.BigTextStyle()
        style.bigText(voiceTip.description)

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_fresco)
            .setLargeIcon(bm)
            .setStyle(style)
            .setContentTitle(voiceTip.title)
            .setContentText(voiceTip.description)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        notification = builder.build()
    }
}
