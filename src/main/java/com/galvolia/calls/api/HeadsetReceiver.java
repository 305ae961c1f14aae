/*
 * Once start has registered it, one shared receiver turns three broadcasts into a single
 * (connected, mic) callback: wired plug, Bluetooth headset connection and SCO audio state. It
 * remembers the Bluetooth headset and SCO states for callers to query. While routing is enabled,
 * it requests SCO when a headset connects. stop unregisters it from the context given to start.
 */
package com.galvolia.calls.api;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Follows wired headset plugs, Bluetooth headset connections and Bluetooth SCO audio, and tells
 * its listener (AudioRouting) of each change. With Bluetooth routing on, SCO is started as soon
 * as a Bluetooth headset connects.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        void onHeadsetStateChanged(boolean connected, boolean mic);
    }

    private static HeadsetReceiver instance = null;
    private HeadsetListener listener = null;
    private Context context = null;
    private AudioManager audioManager = null;
    private boolean bluetoothConnected = false;
    private boolean bluetoothScoOn = false;
    private boolean bluetoothRouting = true;

    /**
     * The context argument is not used; the receiver gets its context from start. The method is
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized HeadsetReceiver getInstance(Context context) {
        if (null == instance)
            instance = new HeadsetReceiver();
        return instance;
    }

    public void setListener(HeadsetListener l) {
        listener = l;
    }

    public void start(Context ctx, AudioManager am) {
        context = ctx;
        audioManager = am;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        context.registerReceiver(this, filter);
    }

    public void stop() {
        if (null != context)
            context.unregisterReceiver(this);
        // The context is cleared so a second stop does not unregister again, which would throw
        // IllegalArgumentException.
        context = null;
    }

    public boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    public boolean isBluetoothScoOn() {
        return bluetoothScoOn;
    }

    public void setBluetoothRouting(boolean enable) {
        bluetoothRouting = enable;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        boolean connected;
        boolean mic = false;
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // A "state" of 1 means plugged and a "microphone" of 1 means the plug has a mic.
            // Missing extras count as unplugged with no mic.
            connected = intent.getIntExtra("state", 0) == 1;
            mic = intent.getIntExtra("microphone", 0) == 1;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only STATE_CONNECTED counts; connecting and disconnecting count as not connected.
            // The result is also stored for isBluetoothConnected.
            connected = bluetoothConnected =
                    intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED;
            // A Bluetooth headset is reported as having a microphone.
            mic = connected;
            // A SCO link cannot outlast its headset, so a disconnect also clears the stored SCO
            // state.
            if (!connected)
                bluetoothScoOn = false;
            else if (bluetoothRouting && null != audioManager)
                audioManager.startBluetoothSco();
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            // Only SCO_AUDIO_STATE_CONNECTED counts as on; connecting or error states count as
            // off.
            connected = bluetoothScoOn =
                    intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED) == AudioManager.SCO_AUDIO_STATE_CONNECTED;
            mic = connected;
        } else {
            return;
        }
        // Each source reports only its own state. A false from one source therefore does not mean
        // no headset remains; isBluetoothConnected and isBluetoothScoOn still tell.
        if (null != listener)
            listener.onHeadsetStateChanged(connected, mic);
    }
}
