package com.galvolia.api;

public class GalvoliaCore implements NetworkStateReceiver.NetworkChangeListener, CrashLogger.CrashLogListener {

    public GalvoliaCore() {
        super();
    }

    /**
     * Callbacks for incoming messages and activity, handed the parsed properties and, for
     * messages, the raw payload bytes.
     */
    public interface SomeListener {
        boolean GalvoliaCore_onMessage(GalvoliaMessageProperties messageProperties, byte[] data);
        void GalvoliaCore_onActivity(GalvoliaMessageProperties messageProperties, int activityType);
    }

    /**
     * Static, so setListener replaces the single listener for every GalvoliaCore; getListener reads
     * that same field.
     */
    private static SomeListener mListener = null;
    public static void setListener(SomeListener listener) {
        mListener = listener;
    }

    public SomeListener getListener() {
        return mListener;
    }

    @Override
    public void onNetworkChanged(int restrict, String type, int subtype, int cellularMode) {

    }

    // Override CrashLogger.CrashLogListener methods
    @Override
    public boolean onCrashLogs(String crashLog, String callStack){

        return false;
    }

    @Override
    public void onCrashLogsCompleted(){
        // No action required
    }
}
