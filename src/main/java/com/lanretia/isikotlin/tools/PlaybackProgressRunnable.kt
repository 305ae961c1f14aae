/*
 * Every 100 ms, reports playback progress from a MediaPlayer to a visualizer view. It reposts
 * itself even when paused.
 */
package com.lanretia.isikotlin.tools

import android.media.MediaPlayer
import android.os.Handler
import com.lanretia.isikotlin.elements.PlayerVisualizerView

class PlaybackProgressRunnable(private val mediaPlayer: MediaPlayer, private val playerVisualizerView: PlayerVisualizerView, private val handler: Handler) :
    Runnable {
    override fun run() {
        if (mediaPlayer.isPlaying) {
            // An Int divided by a Float gives a fraction, so 2500 ms of a 10000 ms track yields
            // 0.25.
            val playbackPercent = mediaPlayer.currentPosition / mediaPlayer.duration.toFloat()
            playerVisualizerView.updatePlayerPercent(playbackPercent)
        }
        handler.postDelayed(this, 100)
    }

}
