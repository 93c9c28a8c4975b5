package com.video.player.playback

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.e0
import com.google.android.exoplayer2.g_2
import com.google.android.exoplayer2.j
import com.google.android.exoplayer2.m0.k
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.x

/**
 * Each createPlayer call builds a new player; the caller owns it and must release it.
 */
object ExoPlayerFactory
{
    fun createPlayer(context: Context, videoUrl: String, playerView: PlayerView, listener: x.b_2): e0
    {
        val data = k(context, "demoapp")

        val bufferConfig = PlaybackConfig()

        // 创建播放器

        val exoPlayer = j.a(g_2(context), DefaultTrackSelector(), com.google.android.exoplayer2.e_2(), null)

        // The view is shown and bound to this player before the media source is handed over.
        playerView.visibility = View.VISIBLE

        playerView.player = exoPlayer

        exoPlayer.j(listener)
        // repeatMode 状态：REPEAT_MODE_ONE、REPEAT_MODE_ALL、REPEAT_MODE_OFF
        // 2 对应 REPEAT_MODE_ALL
        exoPlayer.setRepeatMode(2)
        exoPlayer.q(true)

        val mediaSource =  com.google.android.exoplayer2.source.e_2.b_2(data).a(Uri.parse(videoUrl))

        // 准备播放
        exoPlayer.Y(mediaSource)
        return exoPlayer;
    }

}
