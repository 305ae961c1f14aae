/*
 * Switches call audio between the speaker, Bluetooth SCO and the wired headset through
 * AudioManager, and reports device changes to registered listeners. The constructor sets itself as
 * the HeadsetReceiver listener, starts the receiver and then routes to the default. The default
 * turns the speaker off and picks Bluetooth only if the Bluetooth state is ON and a Bluetooth
 * device is connected. Each routeTo method clears the default-routing flag, changes the route and
 * then calls updateDeviceStatus, which sends one active flag each for the speaker, Bluetooth and
 * the headset. The listener set and the Bluetooth and headset states are static, so every instance
 * shares them.
 */
package com.galvolia.calls.api;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class AudioRouting implements HeadsetReceiver.HeadsetListener {
    public static final int AUDIO_DEVICE_DEFAULT = 0;

    public static final int AUDIO_DEVICE_BLUETOOTH = 1;
    public static final int AUDIO_DEVICE_SPEAKER = 2;
    public static final int AUDIO_DEVICE_HEADSET = 3;

    public static String TAG = "AudioRouting";
    public Context mContext = null;
    public HeadsetReceiver mHeadsetReceiver = null;
    public AudioManager mAudioManager = null;

    static final int STATE_DEFAULT = 0;
    static final int STATE_ON = 1;
    static final int STATE_OFF = 2;

    private boolean mDefaultRoutingInUse = true;// at the start, we set it to default routing

    /**
     * Listeners are held weakly in a static set, so one no longer referenced elsewhere drops out,
     * and every instance notifies the same set.
     */
    private static Set<AudioRoutingListener> mListeners = Collections.newSetFromMap(new WeakHashMap<AudioRoutingListener, Boolean>());

    /**
     * Starts as ON so that selectDefaultRouting picks Bluetooth when one is connected; only
     * routeToBluetooth changes it.
     */
    private static int mBluetoothState = STATE_ON; //lets start with with assumption of bluetooth as we don't know yet
    private static int mHeadsetState = STATE_DEFAULT;

    public interface AudioRoutingListener {
        void AudioRouting_onDeviceActive(int device, boolean active);
        void AudioRouting_onDevicePresent(int device, boolean present);
    }

    /**
     * Calls every listener in the shared set; notify_device_present does the same for presence.
     */
    public static void notify_device_active(int device, boolean active) {
        Iterator<AudioRoutingListener> iterator = mListeners.iterator();
        while (iterator.hasNext())
            iterator.next().AudioRouting_onDeviceActive(device, active);
    }

    public static void notify_device_present(int device, boolean present) {
        Iterator<AudioRoutingListener> iterator = mListeners.iterator();
        while (iterator.hasNext())
            iterator.next().AudioRouting_onDevicePresent(device, present);
    }

    /**
     * routeTospeaker(false) clears mDefaultRoutingInUse, so the last line sets it back to true
     * after the initial default routing.
     */
    AudioRouting(Context context, AudioManager am, AudioRoutingListener listener) {
        mContext = context;
        setListener(listener);
        mHeadsetReceiver = HeadsetReceiver.getInstance(context);
        mHeadsetReceiver.setListener(this);
        mAudioManager = am;
        mHeadsetReceiver.start(mContext, am);
        routeTospeaker(false);
        mDefaultRoutingInUse = true;
    }

    private void startBluetooth(boolean enable) {
        startBluetooth(enable, false);
    }

    /**
     * When enabling with no Bluetooth device connected, this returns before notifying and shows a
     * toast only if report is set. Otherwise SCO is started only if it is not already on, and
     * disabling stops SCO only when it is on. Listeners get the requested value, not a checked
     * result.
     */
    private void startBluetooth(boolean enable, boolean report) {
        try {
            if (enable) {
                if (!mHeadsetReceiver.isBluetoothConnected()) {
                    if(report)
                        Toast.makeText(mContext, "No Bluetooth Headset detected", Toast.LENGTH_LONG).show();
                    return;
                }

                if(!mHeadsetReceiver.isBluetoothScoOn()) {
                    try {
                        mAudioManager.startBluetoothSco();
                        mAudioManager.setBluetoothScoOn(true);
                    } catch (Exception e){

                    }
                }

            } else {
                if(mHeadsetReceiver.isBluetoothScoOn()) {
                    mAudioManager.setBluetoothScoOn(false);
                    mAudioManager.stopBluetoothSco();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        notify_device_active(AUDIO_DEVICE_BLUETOOTH, enable);
    }

    private void startHeadset(boolean enable) {
    }

    private void startSpeaker(boolean enable) {

        try {
            // Solo on the voice call stream is set when the speaker is turned off and cleared when
            // it is turned on.
            mAudioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, !enable);
        } catch (Exception e) {
        }


        try {
            if(enable != mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(enable);
            }
        }catch (Exception e) {
        }

        notify_device_active(AUDIO_DEVICE_SPEAKER, enable);
    }

    /**
     * At most one device is reported active, checked in the order speaker, Bluetooth SCO, wired
     * headset. For example, with the speaker and SCO both on, only the speaker is reported; with
     * no AudioManager, all three are reported inactive.
     */
    private void updateDeviceStatus() {
        boolean speaker = false;
        boolean bluetooth = false;
        boolean headset = false;

        if(null != mAudioManager) {
            if (mAudioManager.isSpeakerphoneOn()) {
                speaker = true;
            } else if(null != mHeadsetReceiver && mHeadsetReceiver.isBluetoothScoOn()) {
                bluetooth = true;
            } else if (mAudioManager.isWiredHeadsetOn()) {
                headset = true;
            }
        }

        notify_device_active(AUDIO_DEVICE_SPEAKER, speaker);
        notify_device_active(AUDIO_DEVICE_BLUETOOTH, bluetooth);
        notify_device_active(AUDIO_DEVICE_HEADSET, headset);
    }

    private void selectDefaultRouting () {

        startSpeaker(false);
        if(mBluetoothState == STATE_ON && null != mHeadsetReceiver && mHeadsetReceiver.isBluetoothConnected()) {
            startBluetooth(true);
        } else {
            startBluetooth(false);
        }
    }

    @Override
    public void onHeadsetStateChanged(boolean connected, boolean mic) {
        // Presence is read from AudioManager rather than from the connected argument.
        notify_device_present(AUDIO_DEVICE_HEADSET, mAudioManager.isWiredHeadsetOn());
        updateDeviceStatus();
    }

    void routeToBluetooth(boolean enable) {
        mDefaultRoutingInUse = false;
        mHeadsetReceiver.setBluetoothRouting(enable);
        // The state is set to OFF before default routing, so the default keeps Bluetooth off until
        // routeToBluetooth(true).
        if(!enable) {
            mBluetoothState = STATE_OFF;
            selectDefaultRouting ();
        }
        else {
            startBluetooth(true, true);
            mBluetoothState = STATE_ON;
        }

        updateDeviceStatus();
    }

    void routeToHeadset(boolean enable) {
        mDefaultRoutingInUse = false;
        if(!enable) {
            mHeadsetState = STATE_OFF;
            // Disabling changes the route only when a Bluetooth device is connected; otherwise it
            // just records OFF and returns without notifying.
            if(mHeadsetReceiver.isBluetoothConnected()) {
                selectDefaultRouting();
                updateDeviceStatus();
            }
            return;
        }

        // Enabling stops SCO and the speaker, which leaves the wired headset as the route.
        startBluetooth(false);
        if(mAudioManager.isSpeakerphoneOn())
            mAudioManager.setSpeakerphoneOn(false);

        mHeadsetState = STATE_ON;
        updateDeviceStatus();
    }

    void routeTospeaker(boolean enable) {
        mDefaultRoutingInUse = false;
        if(enable) {
            startBluetooth(false);
            startSpeaker(enable);
        } else {
            selectDefaultRouting();
        }
        updateDeviceStatus();
    }

    /**
     * A null listener is ignored, and adding the same listener twice keeps one entry because the
     * set is keyed by the listener.
     */
    public void setListener(AudioRoutingListener l) {
        if(null == l)
            return;

        mListeners.add(l);
    }

    public void stop() {
        mHeadsetReceiver.stop();
    }
}
