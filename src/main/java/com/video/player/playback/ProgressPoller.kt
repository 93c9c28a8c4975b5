/*
 * Keeps a VideoPlayer inside a time window by re-checking its position on a Handler. Each check
 * seeks back to startPosition when playback falls outside the window. setRange sets the window,
 * start schedules the first check after 500 ms, and stop cancels every pending check.
 */
package com.video.player.playback

import android.os.Handler

class ProgressPoller(private val player: VideoPlayer) {

    private var startPosition: Long = 0

    private var duration: Long = 0

    private val handler = Handler()

    fun poll() {
        // If duration is 0 or less than startPosition, the player's length is used instead;
        // setRange(5000, 0) therefore checks against the whole video.
        if (duration == 0L || duration < startPosition) {
            duration = player.getDuration().toLong()
        }

        if (player.getCurrentPosition() > duration) {
            player.seekTo(startPosition)
            player.play()
        } else if (player.getCurrentPosition() < startPosition) {
            player.seekTo(startPosition)
            player.play()
        }

        // Integer division gives a 16 ms delay, about once per frame at 60 fps, and poll keeps
        // rescheduling itself until stop.
        handler.postDelayed({ poll() }, 1000 / 60)
    }

    fun setRange(startPosition: Long, duration: Long) {
        this.startPosition = startPosition
        this.duration = duration
    }

    fun start() {
        handler.postDelayed({ poll() }, 500)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }
}
