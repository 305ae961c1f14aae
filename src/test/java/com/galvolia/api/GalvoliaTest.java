package com.galvolia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SDK's jobs over the native stand-in (stubs/native/galvolia.c). */
@RunWith(RobolectricTestRunner.class)
public class GalvoliaTest {

    static class Events implements Galvolia.MessageListener, Galvolia.ConnectionListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void Galvolia_onConnectionStatus(int status) { got.add("status " + status); }

        @Override
        public void Galvolia_onMessage(GalvoliaMessage m) { got.add("message " + m.peer + " " + m.message + " " + m.getStatus()); }

        @Override
        public void Galvolia_onMessageStatus(GalvoliaMessage m) { got.add("status of " + m.message + " " + m.getStatus()); }

        @Override
        public void Galvolia_onMessageUpdate(GalvoliaMessage m) { got.add("update " + m.message); }
    }

    private final Events events = new Events();

    /** The app's login: init once, then token, database and start (after signing out of the last account). */
    private void login(String token) {
        if (!Galvolia.isReady())
            assertTrue(Galvolia.getInstance().init(RuntimeEnvironment.getApplication()));
        Galvolia.stop(false);
        Galvolia.setAccessToken("");
        Galvolia.addListener(events);
        Galvolia.setAccessToken(token);
        Galvolia.setDatabase("Demo_App_Galvolia", 0);
        Galvolia.start();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginGoesOnline() {
        login("anna");
        assertEquals(Galvolia.STATUS_ONLINE, Galvolia.getConnectionStatus());
        assertEquals("anna", Galvolia.getAddress());
        assertTrue(events.got.contains("status " + Galvolia.STATUS_ONLINE));
    }

    @Test
    public void aMessageReachesItsPeerWithItsStatus() {
        login("bruno");
        GalvoliaMessage m = new GalvoliaMessage("carla");
        m.message = "ciao Carla";
        assertEquals(0, m.send());
        idle();
        assertTrue(events.got.toString(), events.got.contains("status of ciao Carla 1"));

        events.got.clear();
        login("carla");
        assertTrue(events.got.toString(), events.got.contains("message bruno ciao Carla 18"));
    }

    @Test
    public void aConversationIsReadBack() {
        login("dario");
        for (String text : new String[]{"uno", "due"}) {
            GalvoliaMessage m = new GalvoliaMessage("elena");
            m.message = text;
            m.send();
        }
        new GalvoliaMessage("franca").send();

        Events read = new Events();
        GalvoliaReadSession rs = Galvolia.getProfile("elena").createReadSession(read);
        assertEquals(2, rs.read(10));
        assertEquals(2, rs.getTotalMessageCount());
        idle();
        assertEquals(List.of("message elena due 1", "message elena uno 1"), read.got);
        rs.stop();
    }
}
