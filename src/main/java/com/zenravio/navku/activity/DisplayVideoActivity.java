/*
 * Plays a local video file in a loop and lets the user share it, save it into the public Movies
 * folder or, in mode 1, return it to the caller. onCreate reads the mode from intentkey_value_j
 * and the file path from intentkey_value, wires the buttons and calls playVideo. Save and share
 * both need a non-empty path and show a toast otherwise. Saving always finishes the screen once
 * the toast is shown.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jyx.uitl.XUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.logging.AppLog;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.PictrueUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;

public class DisplayVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 1 hides share and save and shows the use button; any other value, including a missing extra,
     * keeps the default buttons.
     */
    int mode;
    VideoView videoView;
    String videoPath;

    private void saveVideo() {

        File mFile = new File(videoPath); //原文件
        // From Android Q on, the file is moved into Movies through PictrueUtil and inserted into
        // the media store with no check for an existing copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            String path = PictrueUtil.moveTotherFolders(videoPath, mFile.getName(), rootPath);
            PictrueUtil.insertVideo(path, this);

            ToastShowUtil.toast(this,"保存成功");
            finish();
        }else{

            File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()+"/"+mFile.getName());
            boolean isExists =  videoFile.exists(); //查看相册里面是否有存在这的图片
            // When a file with the same name is already in Movies, nothing is moved or scanned,
            // yet the success toast still shows.
            if(!isExists){
                String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                String path = PictrueUtil.moveTotherFolders(videoPath, mFile.getName(),rootPath);
                // The scan makes the moved file visible to gallery apps; the callback only logs
                // the resulting uri.
                MediaScannerConnection.scanFile(this, new String[]{path}, null,
                        (path1, uri) -> {
                            LogUtil.LogDebug("dbg","-> uri="+String.valueOf(uri));
                        });
            }
            ToastShowUtil.toast(this,"保存成功");
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDoing:
                if (!TextUtils.isEmpty(videoPath)) {
                    XUtil.shareVideoFile(videoPath,this);
                }else{
                    ToastShowUtil.toast(this,"没有文件");
                }
                break;
            case R.id.btnSave:
                if (!TextUtils.isEmpty(videoPath)) {
                    saveVideo();
                }else{
                    ToastShowUtil.toast(this,"没有文件");
                }
                break;
            case R.id.btnUse:
                // Returns the intent this screen was started with, so the caller gets its own
                // extras back, including the path.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.btnBack:
               finish();
                break;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AKuApp.setFullScreen(this);
        setContentView(R.layout.activity_video_display);
        // Mode defaults to 0 when the extra is absent.
        mode = (getIntent().hasExtra("intentkey_value_j")) ? getIntent().getIntExtra("intentkey_value_j", 0) : 0;
        videoPath  = getIntent().getStringExtra("intentkey_value");
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        findViewById(R.id.btnDoing).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        placeholderView = findViewById(R.id.flAD);
        playVideo();
        if(mode==1){
            findViewById(R.id.btnDoing).setVisibility(View.GONE);
            findViewById(R.id.btnSave).setVisibility(View.GONE);
            findViewById(R.id.btnUse).setVisibility(View.VISIBLE);
            // The use button gets its listener only in mode 1.
            findViewById(R.id.btnUse).setOnClickListener(this);
        }
    }
    View placeholderView;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    //播放视频具体实现
    @SuppressLint("NewApi")
    public void playVideo(){
        try{
            AppLog.log("dbg","video start");
            File videoFile = new File(videoPath);
            // An empty path or a file that does not exist ends playback here with an error toast.
            if(TextUtils.isEmpty(videoPath) || !videoFile.exists()){
                ToastShowUtil.toast(this, "视频文件错误");
                return;
            }
            AppLog.log("dbg", videoPath+"=====videopath");
            // Keeps a video that is already playing from being reset.
            if(videoView.isPlaying()){
                return;
            }
            videoView.setVideoPath(videoPath);
            //指定视频播放完成后循环播放
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
            // 第一帧开始播放
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // Until the first frame renders, the view's own background covers the
                        // surface; clearing it then reveals the video.
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    }

                    return false;
                }
            });
            //接受错误监听  返回 true 说明已处理  不回调OnCompletionListener
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts only once the media is prepared, since starting earlier
                    // would have nothing to play.
                    videoView.start();
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
