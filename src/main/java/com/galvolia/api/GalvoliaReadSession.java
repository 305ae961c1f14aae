/*
 * Builds up a flags bitmask through the enable methods and setters, then sends it to the native
 * layer when the session opens, together with the address, group id, thread id, query and a
 * listener id. Apart from read receipts, which are pushed to an already open session, flag and
 * query changes reach native code only at the next open, for example after restart. Read, sync and
 * count calls work on the open session id. processFlags and notifySync take results back and
 * update the finished, hasChanges and syncDone state that read and sync consult. Listeners are
 * held through weak references, so the session does not keep them alive.
 */
package com.galvolia.api;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a native read session that is opened lazily by start, read, sync or a count call. A
 * sessionId of 0 means no session. Open sessions are registered in Galvolia.getReadSessions() while
 * holding the Galvolia instance lock.
 */
public class GalvoliaReadSession {

    private String address = null;
    private String query = null;
    private long groupId = 0;
    private long threadId = 0;
    /**
     * Bitmask built from the FLAG_ constants by setFlag and passed to native code when the session
     * opens.
     */
    private long flags = 0;
    private long sessionId = 0;
    private static final int FLAG_READ_RECEIPT = 0x1;
    private static final int FLAG_UNREAD_MESSAGES = 0x2;
    private static final int FLAG_FIFO = 0x4;
    private static final int FLAG_SUMMARY = 0x10;
    private static final int FLAG_MESSAGES = 0x0020;
    private static final int FLAG_THREADS = 0x0040;
    private static final int FLAG_FILES = 0x0080;
    /**
     * Passed in place of the flags bitmask to tell the native layer to close the session.
     */
    private static final int FLAG_CLOSE = 0x0200;

    private static final int FLAG_MISSED_CALLS = 0x001000;
    private static final int FLAG_INCOMING_CALLS = 0x002000;
    private static final int FLAG_OUTGOING_CALLS = 0x004000;

    private boolean hasChanges = false;
    private boolean finished = false;
    /**
     * Set once a sync reports a count of 0, and cleared only by resetSync. While it is set, sync
     * skips the native call and notifies 0 directly.
     */
    private boolean syncDone = false;

    WeakReference<Galvolia.MessageListener> messageListenerRef = null;

    protected final Galvolia.MessageListener getMessageListener() {
        if(null != messageListenerRef)
            return messageListenerRef.get();

        return null;
    }
    WeakReference<Galvolia.SyncListener> syncListenerRef = null;

    public void setQuery(String query) {
        this.query = query;
    }

    public static GalvoliaReadSession getInstance(long sessionId) {
        return (GalvoliaReadSession) Galvolia.getReadSessions().get(sessionId);
    }

    private boolean hasSession() {
        return (0 != sessionId);
    }

    public static void endAllSessions() {
        if(null == Galvolia.getReadSessions()) return;
        // Iterates over a copy because stop removes each session from the same registry, and
        // removing entries from the live values collection while iterating it would break.
        List<GalvoliaReadSession> values = new ArrayList<GalvoliaReadSession>(Galvolia.getReadSessions().values());
        for(GalvoliaReadSession session: values ) {
            session.stop();
        }
    }

    @Override
    public void finalize() {
        closeSession();
    }
    private synchronized void closeSession() {
        // Makes repeated calls, such as stop followed by finalize, do nothing after the first.
        if(!hasSession()) return;
        synchronized (Galvolia.getInstance()) {
            Galvolia.getReadSessions().remove(sessionId);
        }
        Galvolia.getJniApi().set_readsession(sessionId, FLAG_CLOSE, 0, address, groupId, query, getListenerId());
        sessionId = 0;
    }

    public boolean isReading(GalvoliaMessageProperties m) {
        // True only when read receipts are on and the summary bit is off, and then only for
        // messages matching this session's address and group id.
        if(0 != (FLAG_READ_RECEIPT & flags) && 0 >= (flags & FLAG_SUMMARY)) {
            return m.compare(address, groupId);
        }

        return false;
    }

    private int getListenerId() {
        Galvolia.MessageListener listener = getMessageListener();
        if(null == listener) return 0;
        // The listener's hashCode serves as its id, and 0 is sent when there is no listener or it
        // has been collected.
        return listener.hashCode();
    }

    protected final boolean processFlags(long flags) {
        // Returns false and changes nothing once the weakly held listener has been collected.
        // Otherwise bit 0x800000 sets hasChanges and bit 0x4000000 sets finished.
        if(null == getMessageListener()) return false;

        if(0 < (flags & 0x800000L))
            hasChanges = true;

        if(0 < (flags & 0x4000000L))
            finished = true;

        return true;
    }


    public GalvoliaReadSession(GalvoliaProfile p, Galvolia.MessageListener listener) {
        initialize(p.getAddress(), p.getGroupId(), listener);
    }


    public GalvoliaReadSession(Galvolia.MessageListener listener) {
        initialize(null, 0, listener);
    }

    private GalvoliaReadSession(String groupProfile, Galvolia.MessageListener listener) {
        initialize(groupProfile, 0, listener);
    }

    private GalvoliaReadSession(long groupId, Galvolia.MessageListener listener) {
        initialize(null, groupId, listener);
    }

    private void initialize(String profile, long groupId, Galvolia.MessageListener listener) {
        this.address = profile;
        this.groupId = groupId;
        this.query = null;
        finished = false;
        hasChanges = false;
        // Called on every construction, before any session is opened.
        Galvolia.setFileTransferReady();

        // A null listener leaves the previous reference in place, which is why restart keeps its
        // listener.
        if(null != listener) {
            messageListenerRef = new WeakReference<>(listener);
        }
    }

    public void stop() {
        closeSession();
    }

    public void restart() {
        stop();
        // Keeps the address, group id, flags and thread id but resets query to null, so a query
        // must be set again before the next open.
        initialize(address, groupId, null);
    }

    private void openSession() {
        if(hasSession()) return;
        finished = false;
        hasChanges = false;

        // sessionId is always 0 here because of the guard above. A returned 0 means the open
        // failed, and the session is then left out of the registry.
        sessionId = Galvolia.getJniApi().set_readsession(sessionId, (int) flags, threadId, address, groupId, query, getListenerId());
        synchronized (Galvolia.getInstance()) {
            if(hasSession()) {
                Galvolia.getReadSessions().put(sessionId, this);
            }
        }
    }

    public int start() {
        openSession();
        if(!hasSession()) {
            return -1;
        }

        return 0;
    }


    public int read(int count) {
        // Once finished is set, returns 0 without touching native code until a new open or a
        // positive sync count clears it.
        if(finished)
            return 0;

        openSession();
        if(!hasSession()) {
            return -1;
        }

        hasChanges = false;
        return Galvolia.getJniApi().read(sessionId, count);
    }

    public void sync(int type, Galvolia.SyncListener listener) {
        openSession();
        if(!hasSession()) return;

        // A null listener keeps any listener registered earlier.
        if(null != listener)
            syncListenerRef = new WeakReference<>(listener);

        // A positive native result returns without notifying. When sync is already done or the
        // native call returns 0 or less, listeners get 0 right away, which also marks syncDone.
        if(!syncDone && Galvolia.getJniApi().sync(sessionId, type) > 0)
            return;

        notifySync(0);
    }

    public int getMessageCount(int status) {
        openSession();
        if(!hasSession()) return -1;

        // Uses the same status codes as the profile counters: -1 total, -2 sent, -3 received, -4
        // failed, 18 unread.
        return Galvolia.getJniApi().get_rs_message_count(sessionId, status);
    }

    public int getTotalMessageCount() {
        return getMessageCount(-1);
    }

    public int getSentMessageCount() {
        return getMessageCount(-2);
    }

    public int getReceivedMessageCount() {
        return getMessageCount(-3);
    }

    public int getFailedMessageCount() {
        return getMessageCount(-4);
    }

    public int getUnreadMessageCount() {
        return getMessageCount(18);
    }

    public void resetSync() {
        syncDone = false;
    }


    protected final void notifySync(int count) {

        if(0 == count)
            syncDone = true;

        // A positive count clears finished so the next read queries native code again. Negative
        // counts are only forwarded to the listener.
        if(0 < count)
            finished = false;

        if(null == syncListenerRef) return;
        Galvolia.SyncListener l = syncListenerRef.get();
        if(null == l) return;
        l.Galvolia_onSync(count);
    }

    public void setThreadId(long id) {
        this.threadId = id;
    }

    /**
     * For example, flags 0x11 with flag 0x10 and enable false becomes 0x01.
     */
    private void setFlag(int flag, boolean enable) {
        if(enable) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }

    }

    public void enableReadReceipt(boolean enable) {
        // Registers this session with Galvolia only when enabling. When a session is open, it also
        // sends 1 or 0 as the flags argument with a null query.
        if(enable)
            Galvolia.setReadSession(this);

        setFlag(FLAG_READ_RECEIPT, enable);

        if(hasSession())
            Galvolia.getJniApi().set_readsession(sessionId, (enable)?1:0, threadId, address, groupId, null, getListenerId());
    }

    public void enableSummary(boolean enable) {
        setFlag(FLAG_SUMMARY, enable);
    }

    public void enableChatList(boolean enable) {
        // Sets the same summary bit as enableSummary.
        setFlag(FLAG_SUMMARY, enable);
    }

    public void enableFifo(boolean enable) {
        setFlag(FLAG_FIFO, enable);
    }

    public void enableFiles(boolean enable) {
        setFlag(FLAG_FILES, enable);
    }

    public void enableThreads(boolean enable) {
        setFlag(FLAG_THREADS, enable);
    }

    public void enableMessages(boolean enable) {
        setFlag(FLAG_MESSAGES, !enable);
    }


    public void enableUnreadMessages(boolean enable) {
        setFlag(FLAG_UNREAD_MESSAGES, enable);
    }

    public void enableMissedCalls(boolean enable) {
        setFlag(FLAG_MISSED_CALLS, enable);
    }

    public void enableIncomingCalls(boolean enable) {
        setFlag(FLAG_INCOMING_CALLS, enable);
    }

    public void enableOutgoingCalls(boolean enable) {
        setFlag(FLAG_OUTGOING_CALLS, enable);
    }

    public void enableCalls(boolean enable) {
        // Changes all three call bits together, 0x7000 in total.
        setFlag(FLAG_INCOMING_CALLS | FLAG_OUTGOING_CALLS | FLAG_MISSED_CALLS, enable);
    }

    private static int getUnsetId() {
        return -1;
    }
}
