/*
 * Drives AudioRouting with system broadcasts under Robolectric and checks the listener callbacks
 * it makes, kept as strings in events. Each broadcast is sent and then the main looper is idled,
 * so receivers run before the next step or assertion. The single test plugs in a wired headset,
 * connects a Bluetooth headset and its SCO audio, then switches routes with routeToBluetooth and
 * routeTospeaker, sending after each switch the SCO state broadcast that the test expects to
 * follow it.
 */
package com.galvolia.calls.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Records every presence report but only activations, so a device turning inactive leaves no
     * entry; the assertions compare whole lists, so order and repeats count.
     */
    private final AudioRouting.AudioRoutingListener listener = new AudioRouting.AudioRoutingListener() {
        @Override
        public void AudioRouting_onDeviceActive(int device, boolean active) {
            if (active) events.add("active " + device);
        }

        @Override
        public void AudioRouting_onDevicePresent(int device, boolean present) {
            events.add("present " + device + " " + present);
        }
    };

    /**
     * Under Robolectric a broadcast is only queued on the main looper; idling the looper runs the
     * receivers before the caller goes on.
     */
    private void send(Context ctx, Intent i) {
        ctx.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the broadcast that reports whether the Bluetooth SCO audio link is connected or
     * disconnected.
     */
    private static Intent sco(boolean on) {
        return new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                on ? AudioManager.SCO_AUDIO_STATE_CONNECTED : AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
    }

    @Test
    public void listenerFollowsHeadsetPlugAndBluetoothHeadset() {
        Context ctx = RuntimeEnvironment.getApplication();
        AudioManager am = ctx.getSystemService(AudioManager.class);
        AudioRouting routing = new AudioRouting(ctx, am, listener);

        events.clear();
        am.setWiredHeadsetOn(true);
        // The AudioManager flag is set first, then the plug broadcast with state 1 and a
        // microphone; the expected result is device 3 reported present, then made active.
        send(ctx, new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        assertEquals(List.of("present 3 true", "active 3"), events);

        events.clear();
        // The expected list holds four entries across these two broadcasts: device 3 is reported
        // present and active again before the SCO connection makes device 1 active.
        send(ctx, new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        send(ctx, sco(true));
        // SCO audio wins over the wired headset
        assertEquals(List.of("present 3 true", "active 3", "present 3 true", "active 1"), events);

        // away from Bluetooth, back to it, to the speaker, then default routing: Bluetooth again
        routing.routeToBluetooth(false);
        // After each route call the test sends the matching SCO state broadcast itself, because
        // Robolectric does not change SCO state on its own.
        send(ctx, sco(false));
        routing.routeToBluetooth(true);
        send(ctx, sco(true));
        routing.routeTospeaker(true);
        send(ctx, sco(false));
        // Clearing here means only the callbacks from routeTospeaker(false) are collected; no
        // broadcast follows it, so both activations come directly from that call.
        events.clear();
        routing.routeTospeaker(false);
        assertEquals(List.of("active 1", "active 3"), events);
        routing.stop();
    }
}
