package com.video.player.playback

import android.content.Context
import android.util.Log
import com.google.android.exoplayer2.e0
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.v
import com.google.android.exoplayer2.x
import kotlin.math.abs

@Suppress("DEPRECATION")
class ExoPlayerAdapter(val playerView: PlayerView) : VideoPlayer {

    private var player: e0? = null

    private var lastSeekPosition: Long = 0L

    private var seekTolerance: Int =
        DEFAULT_TOLERANCE

    override fun enablePreciseSeek() {
        seekTolerance =
            PRECISE_TOLERANCE
    }

    override fun release() {
        player?.release()
        // Nulling makes every later call a no-op until load runs again.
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
        player?.q(true)

        lastSeekPosition = position
    }

    override fun load(context: Context, mediaPath: String) {
        player = ExoPlayerFactory.createPlayer(context, mediaPath, playerView, playerListener)

        play()
    }

    /**
     * The player is built in load, so nothing happens here.
     */
    override fun initialize() {
        // NO-OP
    }

    override fun pause() {
        player?.q(false)
    }

    override fun play() {
        player?.q(true)
    }

    override fun getDuration(): Int {
        return player?.getDuration()?.toInt() ?: 0
    }

    override fun getCurrentPosition(): Int {
        return player?.getCurrentPosition()?.toInt() ?: 0
    }

    override fun setSpeed2(speed: Float) {
        val param = v(speed)
        player?.d(param)
    }

    override fun isPlaying(): Boolean {
        // 3 对应 STATE_READY
        return player?.let {
            it.g() && it.getPlaybackState() == 3
        } ?: false
    }

    private class PlayerStateListener : x.a_2() {
        override fun s(playWhenReady: Boolean, playbackState: Int) {
            Log.d(TAG, "player state $playbackState")
        }
    }

    private val videoListener = object : e0.c_2 {
        override fun g() {
            // NO-OP
        }

        override fun b(
            width: Int,
            height: Int,
            rotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // Portrait video (height above width) keeps the current resize mode; landscape
            // switches to fit.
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
