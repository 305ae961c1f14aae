/*
 * Listens for screen-off, screen-on and user-present broadcasts and forwards them to Galvolia.
 * Every broadcast first runs checkStartTimeout, then unlock syncs the foreground state and
 * screen-on refreshes it.
 */
package com.galvolia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class GenericReceiver extends BroadcastReceiver {
    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered at runtime because these screen broadcasts are not delivered to
        // manifest-declared receivers. Each call registers another new instance, so calling it
        // twice delivers every broadcast twice.
        context.registerReceiver(new GenericReceiver(), intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Galvolia.checkStartTimeout();

        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Galvolia.syncForegroundState();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Galvolia.refreshForegroundState();
        }
    }
}
