/*
 * Prepares an ongoing chat notification. It gets the system notification manager, registers a
 * silent, low-importance "activeChat" channel on API 26 and above, and builds a notification that
 * reopens the calling activity. initNotification can be called repeatedly: each piece is created
 * only while it is missing, and it returns false only when the notification service is
 * unavailable. The builder is kept for callers to post; nothing is shown here.
 */
package app.misc;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import app.chat.ChatManager;
import app.conversation.ChatInfo;

import nl.overv.vreemden.R;

import timber.log.Timber;

public final class NotificationHelper {

    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        // The boolean result is ignored here; a failed lookup leaves notificationManager null, so
        // a later call tries again.
        initNotification(context);
    }

    public boolean initNotification(Context context) {
        if (this.notificationManager == null) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.notificationManager = notificationManager;
            if (notificationManager == null) {
                Timber.w("Notification manager was invalid");
                return false;
            }
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // Channels exist only from API 26; one is built and registered when it is missing.
        if (sdkInt >= 26) {
            if (this.notificationManager.getNotificationChannel("activeChat") == null) {
                NotificationChannel channel = new NotificationChannel("activeChat", context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                this.notificationManager.createNotificationChannel(channel);
            }
        }

        if (this.builder == null) {
            ChatManager chatManager = ChatManager.getInstance();
            ChatInfo chatInfo = chatManager.session;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "activeChat");
            // The context must be an Activity, because its title becomes the notification title;
            // any other context throws ClassCastException.
            builder.setContentTitle(((Activity) context).getTitle());
            builder.setContentText(context.getString(R.string.notification));
            // Session type 1 picks the video icon; any other type, or no session, picks the text
            // icon, so type 0 gives icon_message_text.
            builder.setSmallIcon((chatInfo != null && chatInfo.type == 1) ? R.drawable.icon_message_video : R.drawable.icon_message_text);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_foreground));
            builder.setOngoing(true);
            this.builder = builder;
            Intent intent = new Intent(context, context.getClass());
            // The intent targets the context's own class with CLEAR_TOP, so a tap returns to that
            // activity and clears the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // API 23 and above pass a combined flag value, and older releases pass
            // FLAG_UPDATE_CURRENT; both use request code 0.
            this.builder.setContentIntent(sdkInt >= 23 ? PendingIntent.getActivity(context, 0, intent, 201326592) : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return true;
    }
}
