/*
 * Bridges the Spotify connection callbacks to a suspended coroutine. Whichever of onConnected or
 * onFailure fires first resumes it with the remote or the error. The shared isResumed flag then
 * turns later callbacks into no-ops, because a continuation may be resumed only once.
 */
package com.lanretia.isikotlin.client.fisio

import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

class SpotifyConnectionListener(
    private val isResumed: Ref.BooleanRef,
    private val cont: Continuation<SpotifyAppRemote>
) : Connector.ConnectionListener {

    override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
        if (!isResumed.element) {
            cont.resume(spotifyAppRemote)
            isResumed.element = true
        }
    }

    override fun onFailure(error: Throwable) {
        if (!isResumed.element) {
            cont.resumeWithException(error)
            isResumed.element = true
        }
    }
}
