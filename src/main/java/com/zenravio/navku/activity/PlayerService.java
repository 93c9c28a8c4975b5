/*
 * Plays one audio track at a time in a started service driven by intents, each carrying a url, an
 * optional loop flag and an MSG code for play, pause or stop. A single MediaPlayer made with the
 * service is reused for every command and released in onDestroy. Before playing, a local copy
 * under the app's output_audio folder, named from the url, is preferred over the url itself.
 */
package com.zenravio.navku.activity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.jyx.uitl.FileCache;
import com.zenravio.navku.AKuApp;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;

public class PlayerService extends Service {
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean paused;
    private String url;
    private boolean looping = false;

    /**
     * 暂停MP3
     *
     */
    private void pause() {
        //正在播放时才暂停

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /**
     * 播放MP3
     */
    private void play(int position) {
        Log.i("aa", "play==" + position);
        try {
            // Returns the reused player to idle, which MediaPlayer requires before a new data
            // source can be set.
            mediaPlayer.reset();// 把各项参数恢复到初始状态


            // The path is the app directory plus /output_audio/ plus the name that
            // FileCache.getFileName derives from the url.
            String path=AKuApp.getAkuDir(getApplication().getBaseContext())+"/output_audio/"+FileCache.getFileName(url);
            File file = new File(path);

            LogUtil.LogError("jzj",path);
            if (file.exists())
            {
                LogUtil.LogError("jzj","mp3文件存在");
                  mediaPlayer.setDataSource(file.getAbsolutePath());
            }else {
                LogUtil.LogError("jzj","mp3文件不存在");
                mediaPlayer.setDataSource(url);
            }



            // This prepare is synchronous, so with a remote url the call waits until enough data
            // has arrived.
            mediaPlayer.prepare(); // 进行缓冲
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(position));// 注册一个监听器

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i("aa", "=====MediaPlayer=========" + looping);
                    // With looping on, playback restarts on completion; otherwise the player stays
                    // in its completed state.
                    if (looping) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(looping);
                    }
                }
            });

        } catch (Exception e) {
            // Failures while setting the source or preparing are only printed, not passed back to
            // onStartCommand.
            e.printStackTrace();
        }
    }

    /**
     * 实现一个OnPrepareLister接口,当音乐准备好的时候开始播放
     */
    private final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private int position;

        public SeekOnPreparedListener(int position) {
            this.position = position;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
            // Position 0 starts at the beginning with no seek, as play(0) from onStartCommand
            // does.
            if (position > 0) {// 如果音乐不是从头播放
                mediaPlayer.seekTo(position);
            }
        }
    }

    /**
     * 停止播放
     */
    private void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();// 停止
            // Without the play listener, the prepare below leaves the player ready but silent.
            mediaPlayer.setOnPreparedListener(null);
            try {
                mediaPlayer.prepare();// 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started with intents, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();// 释放mediaPlayer对象的所有资源。
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process died brings no intent, so there is nothing to run.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Any playback in progress is stopped before the new command is handled, unless it is a pause.
        if (mediaPlayer.isPlaying() && intent.getIntExtra("MSG", 0) != 1) {
            reset();
        }
        /*获取URL*/
        url = intent.getStringExtra("url");
        // An absent isLoop means no looping, and a present one is used as given, e.g. isLoop=true
        // loops the track.
        looping = intent.hasExtra("isLoop") ? intent.getBooleanExtra("isLoop", true) : false;

        Log.i("aa", url + "======onStartCommand=====");
        /*播放消息*/
        int MSG = intent.getIntExtra("MSG", 0);
        // MSG 0, also the default when the extra is missing, plays from the start, 1 pauses and 2
        // stops; other codes only update url and looping.
        if (MSG == 0) {
            play(0);
        } else if (MSG == 1) {
            pause();
        } else if (MSG == 2) {
            reset();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
