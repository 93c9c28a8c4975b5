/*
 * Implements VideoPlayer on android.media.MediaPlayer, drawing to a SurfaceView. initialize must
 * run before load, because it creates the MediaPlayer. It also registers a callback that attaches
 * the surface on every surfaceChanged and stores the holder for later instances. load sets the
 * source, prepares synchronously and registers a listener that starts looping playback.
 */
package com.video.player.playback

import android.annotation.TargetApi
import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView

class SurfaceMediaPlayer(private val surfaceView: SurfaceView) : VideoPlayer {

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private fun setPlaybackSpeed(speed: Float) {
        // On API 23+, setting a non-zero speed also starts playback. The paused branch therefore
        // pauses again, and the playing branch calls start to keep playing.
        val isPlaying = mediaPlayer!!.isPlaying
        if (isPlaying) {
            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
            mediaPlayer!!.start()
        } else {
            mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
            mediaPlayer!!.pause()
        }
    }

    /**
     * The instance is kept but returned to the idle state, so a later load can set a new data
     * source on it.
     */
    override fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    override fun seekTo(position: Long) {
        // From API 26, SEEK_CLOSEST seeks to the exact frame; older versions take an Int position
        // and use the default seek mode.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            mediaPlayer?.seekTo(position, MediaPlayer.SEEK_CLOSEST)
        }else{
            mediaPlayer?.seekTo(position.toInt())
        }
    }

    override fun load(context: Context, mediaPath: String) {
        mediaPlayer?.setDataSource(mediaPath)
        mediaPlayer?.prepare()
        mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                mediaPlayer!!.start()
                mediaPlayer!!.isLooping = true
            }
        })
    }

    override fun initialize() {
        mediaPlayer = MediaPlayer()
        val surfaceHolder = surfaceView.holder
        // The local surfaceHolder shadows the field, and the field is null on the first call. In
        // that case the display is attached later, by surfaceChanged.
        if (this.surfaceHolder != null) {
            mediaPlayer!!.setDisplay(this.surfaceHolder)
        }
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {

            }

            override fun surfaceChanged(
                surfaceHolder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                mediaPlayer!!.setDisplay(surfaceHolder)
                this@SurfaceMediaPlayer.surfaceHolder = surfaceHolder
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {

            }
        })
    }

    override fun enablePreciseSeek() {
        // NoOp
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun play() {
        mediaPlayer?.start()
    }

    override fun getDuration(): Int {
        return mediaPlayer?.duration ?: 0
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    override fun setSpeed2(speed: Float) {
        setPlaybackSpeed(speed)
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    /**
     * Holds the last holder seen by surfaceChanged, so a MediaPlayer created by a later initialize
     * can attach to it at once.
     */
    var surfaceHolder: SurfaceHolder? = null

    var mediaPlayer: MediaPlayer? = null
}
