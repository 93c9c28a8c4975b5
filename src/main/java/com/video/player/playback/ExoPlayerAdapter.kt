/*
 * Puts a SimpleExoPlayer behind the VideoPlayer interface; the player exists only between load and
 * release. load gets a prepared, looping player from ExoPlayerFactory with a listener that only
 * logs state changes. Playback calls go through the nullable player, so before load or after
 * release they do nothing and the getters return 0 or false. seekTo filters out requests that land
 * near the last accepted seek. The tolerance is 250 ms by default and 100 ms after
 * enablePreciseSeek.
 */
package com.video.player.playback

import android.content.Context
import android.util.Log
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.PlayerView
import kotlin.math.abs

@Suppress("DEPRECATION")
class ExoPlayerAdapter(val playerView: PlayerView) : VideoPlayer {

    /**
     * Null until load and again after release; every access uses a safe call with a 0 or false
     * fallback.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Only accepted seeks update this, and release does not reset it, so a later load keeps
     * comparing against the old value.
     */
    private var lastSeekPosition: Long = 0L

    private var seekTolerance: Int =
        DEFAULT_TOLERANCE

    override fun enablePreciseSeek() {
        seekTolerance =
            PRECISE_TOLERANCE
    }

    override fun release() {
        player?.release()
        player = null
    }

    /**
     * Seeks closer than seekTolerance ms to the last accepted seek are dropped while playback is
     * still within that distance of it: with 250, after 1000 a request for 1200 is ignored and
     * 1300 goes through, and once playback has moved on, 1000 goes through again. Since
     * lastSeekPosition starts at 0, an early seek below the tolerance is also dropped.
     */
    override fun seekTo(position: Long) {
        if (abs(position - lastSeekPosition) < seekTolerance &&
            abs(getCurrentPosition() - lastSeekPosition) < seekTolerance) {
            return
        }

        player?.seekTo(position)
        // An accepted seek always resumes playback, even if pause was called before.
        player?.setPlayWhenReady(true)

        lastSeekPosition = position
    }

    override fun load(context: Context, mediaPath: String) {
        // The factory has already set play-when-ready and started preparing, so the play call that
        // follows only restates that.
        player = ExoPlayerFactory.createPlayer(context, mediaPath, playerView, playerListener)

        play()
    }

    override fun initialize() {
        // NO-OP
    }

    override fun pause() {
        player?.setPlayWhenReady(false)
    }

    override fun play() {
        player?.setPlayWhenReady(true)
    }

    override fun getDuration(): Int {
        return player?.getDuration()?.toInt() ?: 0
    }

    override fun getCurrentPosition(): Int {
        return player?.getCurrentPosition()?.toInt() ?: 0
    }

    override fun setSpeed2(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun isPlaying(): Boolean {
        return player?.let {
            // Buffering, idle and ended states count as not playing, even when playback is wanted.
            it.getPlayWhenReady() && it.getPlaybackState() == Player.STATE_READY
        } ?: false
    }

    /**
     * Only logs the numeric playback state under TAG and takes no action on it.
     */
    private class PlayerStateListener : Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d(TAG, "player state $playbackState")
        }
    }

    private val videoListener = object : SimpleExoPlayer.VideoListener {
        override fun onRenderedFirstFrame() {
            // NO-OP
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            rotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // Portrait frames keep the view's current resize mode; only frames at least as wide as
            // tall switch it to fit.
            if (height > width) {
                return
            }

            playerView?.setResizeMode(RESIZE_MODE_FIT)
        }
    }

    private val playerListener = PlayerStateListener()

    companion object {
        private const val DEFAULT_TOLERANCE = 250

        val TAG = "VideoPlayerOfExoPlayer"

        private const val PRECISE_TOLERANCE = 100
    }
}
