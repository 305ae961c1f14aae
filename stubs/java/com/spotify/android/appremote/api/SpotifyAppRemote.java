// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote.api), which no registry here
// serves. The music app it talks to is not on this machine, so no connection is ever made: the project
// (client/fisio/SpotifyConnectionListener.kt) uses this class only as the type a connection would give.
package com.spotify.android.appremote.api;

/** A live connection to the music app. */
public class SpotifyAppRemote {
}
