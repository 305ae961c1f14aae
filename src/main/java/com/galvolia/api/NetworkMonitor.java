/*
 * Watches the default network through a single ConnectivityManager callback, which is registered
 * only once and only on API 26 or higher. Changes go to one static listener as a type code (0, 2,
 * 3 or 255) plus a network name, IP address and gateway. Network availability and the last
 * reported connected and Wi-Fi state live in static fields. A report is sent only when the online
 * or Wi-Fi state flips. The listener is set by initialize.
 */
package com.galvolia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.Objects;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "GalvoliaNetworkCallback";
    private static NetworkMonitor instance = null;
    private static Context appContext = null;
    /**
     * Set by onAvailable and cleared by onLost and onUnavailable. onCapabilitiesChanged needs it
     * true before it reports online.
     */
    private static boolean networkAvailable = false;
    private static NetworkStateReceiver.NetworkChangeListener listener = null;
    /**
     * Last state sent to the listener, compared against the new state to suppress duplicate
     * reports.
     */
    private static NetworkStateReceiver.ConnectionInfo lastState = new NetworkStateReceiver.ConnectionInfo();
    public static final int minSdkVersion = 26;
    final NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

    private void register(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(this);
    }

    /**
     * Double-checked registration: the unlocked null check skips the lock once an instance exists,
     * and the recheck inside the lock stops two threads from registering twice. Below API 26
     * nothing is registered.
     */
    private static void ensureRegistered(Context context) {
        if (Build.VERSION.SDK_INT < 26) return;
        if (instance != null) return;

        synchronized (NetworkMonitor.class) {
            if (instance != null) return;

            appContext = context;
            instance = new NetworkMonitor();

            ConnectivityManager cm =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            cm.registerDefaultNetworkCallback(instance);
        }
    }

    public static void initialize(Context context, NetworkStateReceiver.NetworkChangeListener networkChangeListener) {
        // Same registration as ensureRegistered, but the listener is assigned on every call, so the
        // latest call replaces it. It is set first, as the callback may run before registration returns.
        listener = networkChangeListener;
        if (Build.VERSION.SDK_INT >= 26 && instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    appContext = context;
                    instance = new NetworkMonitor();

                    ConnectivityManager cm =
                            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                    cm.registerDefaultNetworkCallback(instance);
                }
            }
        }
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        networkAvailable = true;
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }


    @Override
    public void onLost(Network network) {
        super.onLost(network);
        networkAvailable = false;

        // 255: no network
        if (lastState.isConnected) {
            lastState.isConnected = false;
            listener.onNetworkChanged(255, "", 0, 0);
        }
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        networkAvailable = false;
        if (lastState.isConnected) {
            lastState.isConnected = false;
            listener.onNetworkChanged(255, "", 0, 0);
        }
    }



    /**
     * Online requires that the network be available and have both the INTERNET and VALIDATED
     * capabilities. For example, a validated Wi-Fi network after onAvailable gives online with
     * Wi-Fi, which is reported as type 0.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        Objects.toString(networkCapabilities);

        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        boolean isOnline = (networkAvailable && hasInternet && isValidated);

        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        boolean isWiFi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

        // Nothing is sent unless the online or Wi-Fi state differs from the last report.
        if (lastState.isConnected == isOnline && lastState.isWifi == isWiFi)
            return;

        lastState.isConnected = isOnline;
        lastState.isWifi = isWiFi;

        if (isOnline) {
            // The name, IP address and gateway come from NetworkStateReceiver, not from the
            // network passed to this callback.
            NetworkStateReceiver.ConnectionInfo ci = NetworkStateReceiver.getConnectionInfo(appContext);
            // 0: wifi, 2: cellular, 3: fast cellular
            int type  = (isWiFi)?0:2;
            // Cellular is raised to type 3 when the receiver marks it fast. For example, validated
            // cellular with isFastCellular reports 3; without it, 2.
            if (!isWiFi && ci.isFastCellular)
                type = 3;
               listener.onNetworkChanged(type, ci.networkName, ci.ipAddress, ci.gateway);
        }
        else {
            listener.onNetworkChanged(255, "", 0, 0);
        }
    }


    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        linkProperties.getInterfaceName();
        Objects.toString(linkProperties);
    }
}
