/*
 * Common playback contract for ExoPlayerAdapter and SurfaceMediaPlayer, with positions and
 * durations in milliseconds.
 */
package com.video.player.playback

import android.content.Context

interface VideoPlayer {


    fun release()

    fun seekTo(position: Long)

    fun load(context: Context, path: String)

    fun initialize()

    fun enablePreciseSeek()

    fun pause()

    fun play()

    fun getDuration(): Int

    fun getCurrentPosition(): Int

    fun setSpeed2(speed: Float)

    fun isPlaying(): Boolean

}
