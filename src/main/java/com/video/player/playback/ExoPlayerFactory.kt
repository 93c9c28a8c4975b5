/*
 * Builds a SimpleExoPlayer with the library's default renderers, track selector and load control,
 * and shows it in the given PlayerView. It registers the caller's listener, sets playback to
 * repeat and to play when ready, and starts preparing the media at videoUrl. The caller owns the
 * returned player; ExoPlayerAdapter.load is the caller and releases it later.
 */
package com.video.player.playback

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

object ExoPlayerFactory
{
    fun createPlayer(context: Context, videoUrl: String, playerView: PlayerView, listener: Player.EventListener): SimpleExoPlayer
    {
        val data = DefaultDataSourceFactory(context, "demoapp")

        val bufferConfig = PlaybackConfig()

        // 创建播放器

        val exoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(context), DefaultTrackSelector(), com.google.android.exoplayer2.DefaultLoadControl(), null)

        playerView.visibility = View.VISIBLE

        playerView.player = exoPlayer

        exoPlayer.addListener(listener)
        // repeatMode 状态：REPEAT_MODE_ONE、REPEAT_MODE_ALL、REPEAT_MODE_OFF
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
        exoPlayer.setPlayWhenReady(true)

        // ExtractorMediaSource reads progressive container files through the data source factory
        // above.
        val mediaSource =  com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(data).createMediaSource(Uri.parse(videoUrl))

        // 准备播放
        exoPlayer.prepare(mediaSource)
        return exoPlayer;
    }

}
