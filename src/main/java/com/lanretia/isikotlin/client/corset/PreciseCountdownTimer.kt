package com.lanretia.isikotlin.client.corset

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts down from [millisInFuture], calling [onTick] every [interval] ms with the time left.
 * Ticks are timed from the start on the clock, so they do not drift. The count goes on below
 * zero (the time over the allowance) until paused; [onFinished] is called once when it reaches
 * zero. [pause] keeps the time left and a later [start] resumes from it.
 */
abstract class PreciseCountdownTimer(millisInFuture: Long, private val interval: Long) {

    /**
     * Ticks are posted on the main looper, so the callbacks always run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var timeLeft = millisInFuture
    private var startedAt = 0L
    private var leftAtStart = 0L
    private var running = false
    private var paused = false
    /**
     * If the timer starts at zero or below, it counts as already finished, so onFinished is never
     * called.
     */
    private var finished = millisInFuture <= 0

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            timeLeft = leftAtStart - (SystemClock.elapsedRealtime() - startedAt)
            onTick(timeLeft)
            if (!finished && timeLeft <= 0) {
                finished = true
                onFinished()
            }
            // the next whole interval from the start, so a late tick does not shift the later ones
            handler.postDelayed(this, interval - (SystemClock.elapsedRealtime() - startedAt) % interval)
        }
    }

    abstract fun onTick(timeLeft: Long)

    abstract fun onFinished()

    abstract fun onPaused()

    abstract fun onResumed()

    fun start() {
        // A second start while running would reset startedAt and post a second tick chain.
        if (running) return
        running = true
        startedAt = SystemClock.elapsedRealtime()
        leftAtStart = timeLeft
        if (paused) {
            paused = false
            onResumed()
        }
        handler.post(tick)
    }

    fun pause() {
        if (!running) return
        running = false
        paused = true
        handler.removeCallbacks(tick)
        // The exact time left at the pause is kept, so a later start resumes from it, not from the
        // last tick.
        timeLeft = leftAtStart - (SystemClock.elapsedRealtime() - startedAt)
        onPaused()
    }
}
