/*
 * Android service that on creation makes one Engine and starts a DrsSyncThread and a
 * PullCommanderEventThread on it, handing itself to in-process clients through LocalBinder. The
 * three are held in static fields, so they outlive a service instance and are created only while
 * null; abortThreads stops them and clears the fields so a later initialize builds fresh ones.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

public class DrsSyncService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private static Engine engine;
    private static DrsSyncThread syncThread;
    private static PullCommanderEventThread pullCommanderEventThread;

    public static final String NOTIFICATION_CHANNEL_ID = "CHANNEL_ID";
    public NotificationManagerCompat NMCompact;

    @Override
    public void onCreate() {
        initialize();
    }
    /**
     * Each piece is created only if still null, so repeated calls start no duplicate threads; the
     * notification setup uses Engine.main as its Context, which must be set before the service is
     * created.
     */
    private synchronized void initialize() {
        if(NMCompact == null) {
            createNotificationChannel(Engine.main);
            NMCompact = NotificationManagerCompat.from(Engine.main);
        }

        if(engine == null){
            engine = new Engine();
        }
        if(syncThread == null) {
            syncThread = new DrsSyncThread(engine);
            syncThread.start();
        }
        if(pullCommanderEventThread == null){
            pullCommanderEventThread = new PullCommanderEventThread(engine);
            pullCommanderEventThread.start();
        }
    }

    private void createNotificationChannel(Context c) {
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "channel_name", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("channel_description");
            NotificationManager notificationManager = c.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public class LocalBinder extends Binder {
        public DrsSyncService getService() {
            return DrsSyncService.this;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public void onDestroy() {
    }

    /**
     * Stops the pull thread, then the sync thread, and closes the engine last, after both threads
     * given it are stopped.
     */
    public synchronized void abortThreads(){
        if(pullCommanderEventThread != null){
            pullCommanderEventThread.abort();
            pullCommanderEventThread = null;
        }
        if(syncThread != null){
            syncThread.abort();
            syncThread = null;
        }
        if(engine != null) {
            engine.close();
            engine = null;
        }
    }

    /**
     * Returns null after abortThreads until initialize runs again.
     */
    public DrsSyncThread getSyncThread(){
        return syncThread;
    }

    private void showNotification() {

    }
}
