/*
 * Holds the local end-to-end encryption settings and forwards them to native code through a JNIAPI
 * handle. The enabled flag, level and secure-only flag are kept in fields and sent together to
 * set_e2e. Level and secure-only changes reach native code only while encryption is enabled;
 * otherwise they wait for the next enable(true). Profile, password, key and fingerprint calls pass
 * straight through, with a null profile standing for the own profile. The boolean wrappers report
 * true only when native code returns 0, and isActive only when it returns 1.
 */
package com.galvolia.api;

import java.io.File;

public class GalvoliaEndToEndEncryption {

    /**
     * Status values come from getStatus. Failure values carry the 0x80 bit, so STATUS_SUSPICIOUS
     * is 0x82 and (status & STATUS_FAILED) != 0 picks out every failure.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE = 2;
    public static final int STATUS_IDENTITYCHANGED = 3;

    public static final int STATUS_FAILED = 0x80;
    public static final int STATUS_IDENTITYFAILED = (STATUS_FAILED | 1);
    public static final int STATUS_SUSPICIOUS = (STATUS_FAILED | 2);

    /* ciphers and flags */
    static public final int CIPHER_AESGCM = 1;
    static public final int CIPHER_CHACHAPOLY1305 = 2;
    static public final int CIPHER_AESCBC = 32;
    static public final int CIPHER_CHACHA20 = 64;


    private JNIAPI mJni;
    /**
     * Level sent whenever encryption is on; turning encryption off sends 0 but keeps this value
     * for re-enabling.
     */
    private int mLevel = 5;
    private boolean mSecureOnly = false;
    private boolean mEnabled = false;

    protected GalvoliaEndToEndEncryption(JNIAPI jni) {
        mJni = jni;
    }

    public void enable(boolean enable) {
        mEnabled = enable;
        // With the defaults, enable(true) sends set_e2e(5, 0) and enable(false) sends set_e2e(0,
        // 0).
        mJni.set_e2e(enable?mLevel:0, mSecureOnly?1:0);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void enableSecureOnly(boolean enable) {
        mSecureOnly = enable;

        // While disabled, the flag is only stored and is sent by the next enable(true).
        if(!mEnabled)
            return;

        if(enable)
            mJni.set_e2e(mLevel, 1);
        else
            mJni.set_e2e(mLevel, 0);
    }

    public boolean reset(String profile) {
        return (0==mJni.set_e2e_reset(profile));
    }

    public int getStatus(String profile) {
        return mJni.get_e2e_status(profile);
    }

    public boolean isActive(String profile) {
        return (1==mJni.is_e2e_active(profile));
    }

    public int setLevel(int leval) {
        mLevel = leval;
        // While disabled, only the field changes and 0 is returned without a native call; the
        // level is applied at the next enable(true).
        if(!mEnabled)
            return 0;

        return mJni.set_e2e(leval, mSecureOnly?1:0);
    }

    /*
     * see CIPHER_XXX
     */
    public int setCiphers(long cipher1, long cipher2) {
        return mJni.set_e2e_ciphers(cipher1, cipher2);
    }

    public boolean setPassword(String profile, String pass) {
        return mJni.set_e2e_pass(profile, pass) == 0;
    }

    /*
     * use this for self profile
     */
    public boolean setPassword(String pass) {
        return mJni.set_e2e_pass(null, pass) == 0;
    }

    public int setAuthenticationTaglen(int len) {
        return mJni.set_e2e_taglen(len);
    }

    public boolean setAuthenticationData(String aad) {
        return mJni.set_e2e_aad(null,  aad) == 0;
    }

    public boolean setAuthenticationData(String profile, String aad) {
        return mJni.set_e2e_aad(profile,  aad) == 0;
    }

    public String getPublicCertificate() {
        // The export target is the base path, a separator, the own address and .pub, e.g.
        // /base/u1.pub. A non-zero native result yields null instead of the path.
        String publoc = Galvolia.getBasePath() + File.separator + Galvolia.getAddress() + ".pub";
        if(0 != mJni.set_e2e_export(publoc))
            return null;
        return publoc;
    }

    /*
     * set private certificate for self
     */
    public boolean setPrivateCertificate(String cert) {
        return mJni.set_e2e_key(null,  cert) == 0;

    }
    /*
     * set peer certificate for a profile
     */
    public boolean setPeerCertificate(String profile, String cert) {
        return mJni.set_e2e_key(profile,  cert) == 0;
    }

    /*
     * Use the followingg functions to verify the user
     */

    public String getPeerCertificateOrg(String profile) {
        return mJni.get_e2e_cert_info(profile, 0);
    }

    public String getPeerCertificateCommonName(String profile) {
        return mJni.get_e2e_cert_info(profile, 1);
    }

    public String getFingerprint(String profile) {
        return mJni.get_e2e_fingerprint(profile, 0);
    }

    public String getUserFingerprint(String profile) {
        return mJni.get_e2e_fingerprint(profile, 1);
    }

    public String getFingerprintPart(String profile, int num) {
        return mJni.get_e2e_fingerprint_part(profile, num);
    }

    /**
     * Arguments are passed by position, so mLen arrives as profileHashingIterations, cipher1 as
     * profileEncryptionCipher and cipher2 as messageRekeyTimeout.
     */
    public int setConfig(int flags, long hashAlgo, long mLen, long cipher1, long cipher2) {
        return mJni.set_e2e_config(flags, hashAlgo, mLen, cipher1, cipher2);
    }


}
