/*
 * Builds a ConnectionInfo snapshot from ConnectivityManager's active network, adding the DHCP
 * addresses for wifi, and maps it to the status code passed to the listener. setListener keeps the
 * application context and the listener in static fields and hands the same listener to
 * NetworkMonitor. recheck reuses both, so it does nothing until setListener has run.
 */
package com.galvolia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Reports network changes to one listener as a type code: 255 no network, 0 wifi, 2 cellular,
 * 3 fast cellular. The callbacks come from NetworkMonitor; recheck() reports the current state.
 */
public class NetworkStateReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(int networkStatus, String networkType, int ipAddress, int gateway);
    }

    /**
     * The defaults describe "not connected". getConnectionInfo returns them unchanged when no
     * active network is connected.
     */
    public static class ConnectionInfo {
        public boolean isConnected = false;
        public boolean isWifi = false;
        public boolean isFastCellular = false;
        public String networkName = "";
        public int ipAddress = 0;
        public int gateway = 0;
    }

    private static Context appContext = null;
    private static NetworkChangeListener listener = null;

    public static void setListener(Context context, NetworkChangeListener l) {
        // Only the application context is kept in the static field, so an Activity passed in is
        // not held.
        appContext = context.getApplicationContext();
        listener = l;
        NetworkMonitor.initialize(appContext, l);
    }

    public static void recheck() {
        if (null == listener) return;
        ConnectionInfo ci = getConnectionInfo(appContext);
        if (!ci.isConnected) {
            listener.onNetworkChanged(255, "", 0, 0);
            return;
        }
        // Wifi is checked before cellular speed. For example, an LTE connection gives 3, and an
        // older subtype such as EDGE gives 2.
        int type = ci.isWifi ? 0 : (ci.isFastCellular ? 3 : 2);
        listener.onNetworkChanged(type, ci.networkName, ci.ipAddress, ci.gateway);
    }

    @SuppressWarnings("deprecation")
    public static ConnectionInfo getConnectionInfo(Context context) {
        ConnectionInfo ci = new ConnectionInfo();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (null == ni || !ni.isConnected()) return ci;

        ci.isConnected = true;
        ci.isWifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
        // The network's extra info is used as its name when present; otherwise the type name, such
        // as "WIFI" or "MOBILE", is used.
        ci.networkName = null != ni.getExtraInfo() ? ni.getExtraInfo() : ni.getTypeName();
        if (ci.isWifi) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The IPv4 address and gateway come from DhcpInfo as ints. They stay 0 when the
            // WifiManager or its DHCP info is unavailable.
            DhcpInfo dhcp = null != wm ? wm.getDhcpInfo() : null;
            if (null != dhcp) {
                ci.ipAddress = dhcp.ipAddress;
                ci.gateway = dhcp.gateway;
            }
        } else {
            int st = ni.getSubtype();
            // Only these six subtypes count as fast. Any other subtype, including an unknown one,
            // is reported as ordinary cellular.
            ci.isFastCellular = st == TelephonyManager.NETWORK_TYPE_LTE || st == TelephonyManager.NETWORK_TYPE_NR
                    || st == TelephonyManager.NETWORK_TYPE_HSPAP || st == TelephonyManager.NETWORK_TYPE_HSPA
                    || st == TelephonyManager.NETWORK_TYPE_EVDO_B || st == TelephonyManager.NETWORK_TYPE_EHRPD;
        }
        return ci;
    }
}
