/*
 * Clears the discover notification by cancelling DiscoverActivity.NOTIFICATION_ID when the service
 * is created and again when it is destroyed. Binding returns a LocalBinder that declares no
 * methods of its own, so a client gains no API by binding.
 */
package com.galvilio.globalis.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galvilio.globalis.discover.DiscoverActivity;

public class ClearNotificationService extends Service {

    public NotificationManager notificationManager;
    public final LocalBinder binder = new LocalBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed, which
        // runs onCreate again and cancels the discover notification again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // getSystemService may return null, so every use of notificationManager is guarded.
        if (notificationManager != null) {
            notificationManager.cancel(DiscoverActivity.NOTIFICATION_ID);
        }
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(DiscoverActivity.NOTIFICATION_ID);
        }
    }

    public final class LocalBinder extends Binder {
    }
}
