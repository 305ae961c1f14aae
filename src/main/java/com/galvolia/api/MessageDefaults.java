package com.galvolia.api;

/**
 * Message properties with default values.
 */
public final class MessageDefaults extends GalvoliaMessageProperties {

    private MessageDefaults(String address) {
        super(address);
    }

    private MessageDefaults(long groupid) {
        super(groupid);
    }

    private MessageDefaults(GalvoliaProfile profile) {
        super(profile);
    }

    private MessageDefaults(Date date) {
        super(date);
    }

    /**
     * The only public constructor; the private ones pass straight through to
     * GalvoliaMessageProperties.
     */
    public MessageDefaults() {

    }

    private MessageDefaults(String address, long groupid, long flag, int expiry) {
        super(address, groupid, flag, expiry);
    }

    private MessageDefaults(JNIAPI.JniMessageParams params) {
        super(params);
    }

    private void applyDefaultMid() {
        // Assigns the fixed value 123 to mid.
        mid = 123;
    }
}
