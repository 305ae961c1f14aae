// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.api), which no registry here
// serves; written from its one user, client/fisio/SpotifyConnectionListener.kt.
package com.spotify.android.appremote.api;

public interface Connector {
    /** Told how a connection attempt to the music app ended. */
    interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        void onFailure(Throwable error);
    }
}
