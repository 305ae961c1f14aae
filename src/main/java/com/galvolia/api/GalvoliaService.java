package com.galvolia.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the Galvolia instance alive while the app runs in the background (Galvolia.runInBackground).
 * When the app's task is removed, the restart intent given to runInBackground is started again.
 */
public class GalvoliaService extends Service {

    /**
     * Static, so getApi works without a binding and outlives this Service object; setApi on any
     * instance replaces it.
     */
    private static Galvolia api = null;
    private static Intent restartIntent = null;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public GalvoliaService getService() {
            return GalvoliaService.this;
        }
    }

    public static Galvolia getApi() {
        return api;
    }

    public void setApi(Galvolia galvolia) {
        api = galvolia;
    }

    public static void setRestartIntent(Intent intent) {
        restartIntent = intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it for memory.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Nothing is restarted unless setRestartIntent was called first.
        if (null != restartIntent)
            startService(restartIntent);
        super.onTaskRemoved(rootIntent);
    }
}
