/*
 * Robolectric tests of the Galvolia messaging SDK's public calls: sign-in and connection status,
 * sending and receiving messages, reading a conversation back, profiles and typing, groups, the
 * HTTP helper and its queue, file appending and byte decoding. Most tests sign in through login,
 * and a delivery is checked by signing in as the receiving account later in the same test.
 * Callbacks are read only after the main looper has been idled. The HTTP tests point the helper at
 * a local MockWebServer and check what the server received.
 */
package com.galvolia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The SDK's jobs over the native stand-in (stubs/native/galvolia.c). */
@RunWith(RobolectricTestRunner.class)
public class GalvoliaTest {

    /**
     * Records every callback as one line of text so tests can compare against literal strings;
     * message lines carry the peer, the text and the status number.
     */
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

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty Events.
     */
    private final Events events = new Events();

    /** The app's login: init once, then token, database and start (after signing out of the last account). */
    private void login(String token) {
        // init runs only while the SDK is not ready; later logins reuse the ready instance.
        if (!Galvolia.isReady())
            assertTrue(Galvolia.getInstance().init(RuntimeEnvironment.getApplication()));
        // Stopping and clearing the token first signs out of the previous account, so a test can
        // switch accounts partway through.
        Galvolia.stop(false);
        Galvolia.setAccessToken("");
        // The listener is registered before start, so the online status callback is caught.
        Galvolia.addListener(events);
        Galvolia.setAccessToken(token);
        Galvolia.setDatabase("Demo_App_Galvolia", 0);
        Galvolia.start();
        idle();
    }

    private void idle() {
        // Robolectric holds tasks posted to the main looper until it is idled, so callbacks reach
        // the listeners only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginGoesOnline() {
        login("anna");
        // After login the access token is also the account's address.
        assertEquals(Galvolia.STATUS_ONLINE, Galvolia.getConnectionStatus());
        assertEquals("anna", Galvolia.getAddress());
        assertTrue(events.got.contains("status " + Galvolia.STATUS_ONLINE));
    }

    @Test
    public void aMessageReachesItsPeerWithItsStatus() {
        login("bruno");
        GalvoliaMessage m = new GalvoliaMessage("carla");
        m.message = "ciao Carla";
        // The test expects 0 from send and, after idling, a status line of 1 for this message.
        assertEquals(0, m.send());
        idle();
        assertTrue(events.got.toString(), events.got.contains("status of ciao Carla 1"));

        // Cleared so only what the receiving account's login brings is checked; the received line
        // shows the sender as peer and status 18.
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
        // A message with no text to a third account, which must not show up in the first peer's
        // conversation.
        new GalvoliaMessage("franca").send();

        Events read = new Events();
        GalvoliaReadSession rs = Galvolia.getProfile("elena").createReadSession(read);
        // read(10) asks for up to ten messages and gets the two sent to that peer.
        assertEquals(2, rs.read(10));
        assertEquals(2, rs.getTotalMessageCount());
        idle();
        // Messages come back newest first: the second one sent comes before the first.
        assertEquals(List.of("message elena due 1", "message elena uno 1"), read.got);
        rs.stop();
    }

    @Test
    public void aSavedProfileAndTypingAreSeenByThePeer() throws Exception {
        login("gino");
        Galvolia.getSelfProfile().setName("Gino Neri");
        Galvolia.getSelfProfile().setStatus("in ferie");
        // The profile and the typing signal are set while signed in as the sender and must still
        // be seen after the switch to the receiver.
        assertTrue(Galvolia.getSelfProfile().save());
        Galvolia.getProfile("ilaria").sendTyping();

        login("ilaria");
        GalvoliaProfile gino = Galvolia.getProfile("gino");
        assertTrue(gino.isTyping());
        // A profile that never sent typing reports false.
        assertFalse(Galvolia.getProfile("luca").isTyping());
        // profiles come back on start, from a background thread
        for (int i = 0; i < 50 && !"Gino Neri".equals(gino.getName()); i++)
            Thread.sleep(100);
        // The loop above waits up to 50 × 100 ms = 5 s for the name before this check.
        assertEquals("Gino Neri", gino.getName());
        assertEquals("in ferie", gino.getStatus());
    }

    /**
     * Keeps the created group and one text line per member callback, marking owners.
     */
    static class Groups implements Galvolia.GroupListener {
        GalvoliaProfile created;
        final List<String> members = new ArrayList<>();

        @Override public void Galvolia_onGroupCreated(GalvoliaProfile p) { created = p; }
        @Override public void Galvolia_onGroupJoined(GalvoliaProfile p) {}
        @Override public void Galvolia_onGroupLeft(GalvoliaProfile p) {}
        @Override public void Galvolia_onGroupSettings(GalvoliaProfile p, GalvoliaGroupProfile.GroupSettings s, GalvoliaGroupProfile.MemberPermissions m, GalvoliaGroupProfile.GroupPin[] pins) {}
        /**
         * Only the first member of each joined callback is recorded.
         */
        @Override public void Galvolia_onGroupMembersJoined(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) { members.add("joined " + m[0].getAddress()); }
        @Override public void Galvolia_onGroupMembersRemoved(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) {}
        @Override public void Galvolia_onGroupMembers(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) {
            for (GalvoliaGroupProfile.Member x : m) members.add(x.getAddress() + (x.isOwner() ? " owner" : ""));
        }
        @Override public void Galvolia_onGroupError(GalvoliaProfile p, long flags) {}
    }

    @Test
    public void aGroupIsCreatedAndListsItsMembers() {
        login("nadia");
        Groups groups = new Groups();
        Galvolia.addListener(groups);
        Galvolia.createGroup("Fisioterapia", 0, groups);
        idle();
        assertEquals("Fisioterapia", groups.created.getName());

        GalvoliaGroupProfile group = groups.created.getGroupProfile();
        group.addMember("olga", null);
        idle();
        group.getMembers(10, true, groups);
        idle();
        // The join callback comes before the member list, which lists the creator as owner and
        // then the added member.
        assertEquals(List.of("joined olga", "nadia owner", "olga"), groups.members);

        // A group message is addressed by group id and reaches the member with the creator as
        // peer.
        GalvoliaMessage m = new GalvoliaMessage(group.getGroupId());
        m.message = "seduta alle 10";
        assertEquals(0, m.send());
        events.got.clear();
        login("olga");
        assertTrue(events.got.toString(), events.got.contains("message nadia seduta alle 10 18"));
    }

    @Test
    public void aGenericHttpRequestPostsAndReturnsTheAnswer() throws Exception {
        login("paolo");
        try (MockWebServer server = new MockWebServer()) {
            // This body is served to the first request that arrives.
            server.enqueue(new MockResponse().setBody("{\"result\": true}"));
            // Port 0 lets the system pick a free port; server.url gives the one picked.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            GalvoliaHttp h = new GalvoliaHttp();
            h.url = server.url("/api.php").toString();
            // With a postBundle the request becomes a POST whose body is the form-encoded bundle.
            h.postBundle = new Bundle();
            h.postBundle.putString("op", "upload");
            assertTrue(h.executeAndWait());
            assertEquals(200, h.respCode);
            assertEquals("{\"result\": true}", h.getDataString());
            RecordedRequest req = server.takeRequest();
            assertEquals("POST", req.getMethod());
            assertEquals("op=upload", req.getBody().readUtf8());
        }
        // A connection to port 1 on the loopback host is expected to fail: executeAndWait returns
        // false and no data is kept.
        GalvoliaHttp refused = new GalvoliaHttp();
        refused.url = "http://127.0.0.1:1/";
        assertFalse(refused.executeAndWait());
        assertEquals(null, refused.getDataString());
    }

    @Test
    public void aQueuedRequestStillRunsAfterAForcedOne() throws Exception {
        login("quinto");
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer hands out responses in arrival order, not by path, so the delays fall
            // on whichever requests arrive first and second.
            server.enqueue(new MockResponse().setBody("1").setHeadersDelay(300, TimeUnit.MILLISECONDS));
            server.enqueue(new MockResponse().setBody("2").setHeadersDelay(900, TimeUnit.MILLISECONDS));
            server.enqueue(new MockResponse().setBody("3"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The test checks that the request queued with PRIORITY_EXECUTE does not keep the
            // later normal one from running.
            GalvoliaHttp.Queue queue = new GalvoliaHttp.Queue(1, 0);
            int[] priorities = {GalvoliaHttp.PRIORITY_NORMAL, GalvoliaHttp.PRIORITY_EXECUTE, GalvoliaHttp.PRIORITY_NORMAL};
            for (int i = 0; i < 3; i++) {
                GalvoliaHttp h = new GalvoliaHttp();
                h.url = server.url("/" + i).toString();
                assertTrue(h.queue(queue, priorities[i]));
            }
            // Each of the three requests must reach the server within 5 s.
            for (int i = 0; i < 3; i++)
                assertNotNull("request " + i, server.takeRequest(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void createFileAppendsWhenAsked() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appended.txt");
        // No login is needed; with the append flag the second write goes after the first, giving
        // "uno due".
        assertTrue(Galvolia.createFile(null, f.getPath(), "uno ".getBytes(), true));
        assertTrue(Galvolia.createFile(null, f.getPath(), "due".getBytes(), true));
        assertEquals("uno due", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void aCancelledRequestGivesItsPlaceToAQueuedOne() throws Exception {
        login("sesto");
        try (MockWebServer server = new MockWebServer()) {
            // The slow response takes 4 s, longer than the 2 s allowed below for the queued
            // request.
            server.enqueue(new MockResponse().setBody("1").setHeadersDelay(4, TimeUnit.SECONDS));
            server.enqueue(new MockResponse().setBody("2"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            GalvoliaHttp.Queue queue = new GalvoliaHttp.Queue(1, 0);
            GalvoliaHttp slow = new GalvoliaHttp();
            slow.url = server.url("/1").toString();
            GalvoliaHttp next = new GalvoliaHttp();
            next.url = server.url("/2").toString();
            assertTrue(slow.queue(queue, GalvoliaHttp.PRIORITY_NORMAL));
            assertTrue(next.queue(queue, GalvoliaHttp.PRIORITY_NORMAL));
            // Waits until the slow request is at the server, so the cancel hits a running request.
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            slow.cancel();
            // The queued request must arrive within 2 s, before the slow response would have
            // ended, so it can only run because the cancel freed its place.
            assertNotNull("the queued request", server.takeRequest(2, TimeUnit.SECONDS));
        }
    }

    @Test
    public void bytesAreReadAsALittleEndianInteger() {
        // Little-endian: the first byte is the lowest, so 78 56 34 12 reads as 0x12345678.
        assertEquals(0x12345678, GalvoliaUtils.bytesToInt(new byte[]{0x78, 0x56, 0x34, 0x12}));
        // Two bytes fill only the low half, and 0xFF counts as 255, not as a sign-extended -1.
        assertEquals(0x80FF, GalvoliaUtils.bytesToInt(new byte[]{(byte) 0xFF, (byte) 0x80}));
    }
}
