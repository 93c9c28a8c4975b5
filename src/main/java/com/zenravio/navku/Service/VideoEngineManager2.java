/*
 * Runs the video for the second wallpaper service: a looping MediaPlayer draws on the engine's
 * surface, and an overlay window with a mute toggle and a launch button sits at the bottom-left.
 * VideoWallpaper2Service.VideoEngine creates one instance per engine and forwards surface creation
 * to attachSurface, surface loss to releasePlayer, visibility changes to handleVisibility and
 * engine teardown to destroy. Playback reads wallpaper_url afresh on each start and routes web
 * URLs through the application's shared proxy cache. Muting acts on the device-wide music stream
 * rather than on this player alone.
 */
package com.zenravio.navku.Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.MainActivity;
import com.zenravio.navku.widget.WallpaperSetView;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.IOException;

public class VideoEngineManager2 {

    /**
     * The engine that owns this manager; attachSurface takes the surface from its holder.
     */
    private VideoWallpaper2Service.VideoEngine engine;

    private MediaPlayer mediaPlayer;
    private Context context;

    public VideoEngineManager2(VideoWallpaper2Service.VideoEngine engine, Context context) {
        // Used only in the log line. startPlayback reads the preference again, so the value
        // current at each surface creation is the one played.
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa", "===filepath==" + "MyEngineManager==" + filepath);

        this.engine = engine;
        this.context = context;

        // The field is always null in a new instance, so a looping player is always created here.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);
        }
        initView(context);
    }

    public void destroy() {
        // Removes the overlay window initView added, if the window manager took it.
        if (wallpaperView.getParent() != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(wallpaperView);
        }
    }

    /**
     * No-op, so changed preferences apply only when playback next starts.
     */
    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }


    /**
     * Shows the mute or sound icon from the stream's mute state; before API 23 the icon stays
     * unchanged.
     */
    private void updateVolumeIcon(Context context, ImageView muteToggle) {
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.LogError("WallpaperLog", "==currentVolume==" + currentVolume);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isMuted = am.isStreamMute(AudioManager.STREAM_MUSIC);
            if (isMuted) {
                if (muteToggle != null) {
                    muteToggle.setImageResource(R.drawable.ic_music_mute);
                }
            } else {
                if (muteToggle != null) {
                    muteToggle.setImageResource(R.drawable.ic_music_e);
                }
            }
        }
    }

    /**
     * Only ever assigned false in this class; startPlayback and handleVisibility test it.
     */
    private boolean prepared;

    private void playIfReady() {
        // A released player (null) skips playback until attachSurface supplies a new one.
        if (mediaPlayer != null) {
            startPlayback();
        }
    }

    private void startPlayback() {
        String filepath = Sharedpreference.getinitstance(context).getstring("wallpaper_url");
        Log.i("aa", "===filepath====" + filepath);
        // An empty or missing URL leaves the player bound to the surface but idle.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        if (!prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.stop();
                // Stop then reset put the player back into Idle, the state setDataSource requires.
                mediaPlayer.reset();
            }
        }
        try {
            // 代理缓存处理
            HttpProxyCacheServer proxy = AKuApp.getProxyCache(context);
            // Web URLs become proxy URLs, so the video is fetched once and cached. Later loops and
            // later surfaces replay from disk, while plain file paths are used unchanged.
            if (filepath.startsWith("http")) {
                filepath = proxy.getProxyUrl(filepath);
            }
            mediaPlayer.setDataSource(filepath);
            mediaPlayer.setLooping(true);
            // prepareAsync() returns at once; the listener below starts playback once the source
            // is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Each fresh preparation starts from position 0 and then loops.
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            });
            prepared = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    WallpaperSetView wallpaperView;

    private void initView(final Context context) {


        wallpaperView = new WallpaperSetView(context);
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(point);

        LayoutParams params;

        // The flags passed here are overwritten just below, so only FLAG_NOT_FOCUSABLE stays in
        // effect. This window type needs the overlay permission and API 26; without them addView
        // throws, and the wallpaper plays without the overlay.
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION_OVERLAY,
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        /**设置窗口不获取焦点**/
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;

        // Fixes the view at 200×150 px before it is added, so its children have positions even if
        // addView fails.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
        wallpaperView.measure(widthSpec, heightSpec);
        wallpaperView.layout(0, 0, 200, 150);

        try {
            wm.addView(wallpaperView, params);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        wallpaperView.getWallParperSetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.LogError("WallpaperLog", "==FLAG_SPLIT_TOUCH==" + "ssss==setOnClickListener===Gravity.LEFT==");
                // Each tap flips the music stream's mute state and the icon with it.
                toggleMute(context, (ImageView) wallpaperView.getWallParperSetView());
            }
        });

        wallpaperView.getStartAppView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, MainActivity.class);
                // NEW_TASK is needed because this context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        // Brings the icon in line with the current mute state right after setup.
        updateVolumeIcon(this.context, (ImageView) wallpaperView.getWallParperSetView());

    }


    private void toggleMute(Context context, ImageView muteToggle) {
        AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        // Below API 23 a tap does nothing. Otherwise an unmuted stream is muted and a muted one is
        // unmuted, with the icon set to the new state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isMuted = am.isStreamMute(AudioManager.STREAM_MUSIC);
            if (isMuted) {
                // Flag 0 shows no system volume UI.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                if (muteToggle != null) {
                    muteToggle.setImageResource(R.drawable.ic_music_e);
                }
            } else {
                if (muteToggle != null) {
                    muteToggle.setImageResource(R.drawable.ic_music_mute);
                }
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);

            }
        }
    }

    /**
     * Runs on each new surface: binds the player to the surface, then starts loading the stored
     * URL.
     */
    public void attachSurface() {
        // A player released with an earlier surface is replaced by a new one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setSurface(engine.getSurfaceHolder().getSurface());
        playIfReady();
    }

    public void releasePlayer() {
        // The player is released and set to null; the next attachSurface builds a replacement that
        // startPlayback sets to loop.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void handleVisibility(boolean visible) {
        // Hidden: the player pauses and the overlay is removed from layout. Shown: the player
        // resumes without preparing again, and the overlay returns only when a player exists.
        if (!visible) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            if (wallpaperView != null) {
                wallpaperView.setVisibility(View.GONE);
            }
        } else {
            if (mediaPlayer != null && !prepared) {
                mediaPlayer.start();
                if (wallpaperView != null) {
                    wallpaperView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
