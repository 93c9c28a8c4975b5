/*
 * Picks a video, plays it in a loop, and on save runs EpEditor's demuxer on it: mode 0 writes an
 * MP3 and mode 1 an MP4. mode is set by tapping the start or end view, and videoPath is set only
 * by the picker result with request code 97. The MP3 is moved into the public Music folder, while
 * the MP4 is opened in DisplayVideoActivity and copied into the app video folder. A loading dialog
 * opens before conversion, and the editor callback that ends the job dismisses it on the main
 * thread.
 */
package com.zenravio.navku.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.popview.DialogUtil;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.PictrueUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.io.IOException;

public class ExtractVideoActivity extends BaseActivity implements ResultCallback {

    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.next)
    Button nextView;
    @BindView(R.id.PhotoView)
    ImageView PhotoView;
    @BindView(R.id.videoview)
    VideoView videoView;
    @BindView(R.id.startView)
    TextView startView;
    @BindView(R.id.endView)
    TextView endView;
    @BindView(R.id.CheckBar)
    TextView pickVideoView;
    /**
     * 0 selects MP3 output and 1 selects MP4; the default 0 matches the start view.
     */
    int mode = 0;
    /**
     * Null until a picked video comes back; save refuses to run without it.
     */
    String videoPath;

    @Override
    public void initBeforeLayout(){
        AKuApp.setFullScreen(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_extract_voice;
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public void initViews() {
        titleView.setText(R.string.title_extract_voice);
        nextView.setVisibility(View.GONE);
        // Looks the view up again by the same id the binding uses.
        videoView = (VideoView) findViewById(R.id.videoview);
        // Places the video surface above the window so the preview is not hidden under other
        // views.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        AKuApp.getProxyCache(this).getProxyUrl("");
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            // Uses request code 1, which has no case in onActivityResult, so a video chosen from
            // here is not loaded; CheckBar uses 97.
            case R.id.playBtn:
                Intent intent = new Intent();
                intent.setClass(this, PickerVideoMainActivity.class);
                intent.putExtra("intentkey_value", 1);
                intent.putExtra("intentkey_value_j", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.startView:
                mode = 0;
                // Highlights one choice and clears the other's background.
                startView.setBackgroundResource(R.drawable.choose_start);
                endView.setBackground(null);
                break;
            case R.id.endView:
                mode = 1;
                endView.setBackgroundResource(R.drawable.choose_end);
                startView.setBackground(null);
                break;
            case R.id.saveview:
                if(TextUtils.isEmpty(videoPath)){
                    ToastShowUtil.toast(this,R.string.alert_video_first);
                    return;
                }
                // The dialog stays up until a demuxer callback or moveToMusicFolder dismisses it.
                DialogUtil.showLoading(this,getString(R.string.alert_make_video));
                convertVideo(videoPath);
                break;
            case R.id.CheckBar:
                openVideoPicker();
                break;
            default:
                break;
        }
    }

    private void openVideoPicker() {
        Intent intent = new Intent();
        intent.setClass(this, PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 97);
    }

    private void convertVideo(final String path) {
        // The two names come from two separate currentTimeMillis reads, so the MP3 and MP4 may
        // carry different stamps. Both empty files are created whichever mode runs, and a create
        // failure is only logged.
        final String musicPath = AKuApp.getVideoCacheDir(this)+"/"+System.currentTimeMillis()+".mp3";
        File musicPathFile = new File(musicPath);
        try {
            musicPathFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String filePath = AKuApp.getVideoCacheDir(this)+"/"+System.currentTimeMillis()+".mp4";
        File saveFile = new File(filePath);
        try {
            saveFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mode == 0) {
            // These callbacks touch the UI only through subscribeOnMainThread.
            EpEditor.demuxer(path, musicPath, EpEditor.Format.MP3, new OnEditorListener() {

                @Override
                public void onSuccess() {
                    // The move dismisses the dialog and shows the completion toast.
                    moveToMusicFolder(musicPath);
                }


                @Override
                public void onFailure() {
                    LogUtil.LogError("ExtractVideo", "========onFailure====");
                    BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            DialogUtil.dimiss();
                            ToastShowUtil.toast(ExtractVideoActivity.this, "制作失败");
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    LogUtil.LogError("ExtractVideo", progress + "============");
                }
            });

        } else if(mode==1) {
            EpEditor.demuxer(path, filePath, EpEditor.Format.MP4,new OnEditorListener() {

                @Override
                public void onSuccess() {
                    // The preview opens on the cache file, and the copy in the app video folder
                    // gets a fresh timestamp name.
                    Intent intent = new Intent();
                    intent.setClass(ExtractVideoActivity.this, DisplayVideoActivity.class);
                    intent.putExtra("intentkey_value", filePath);
                    startActivity(intent);
                    com.blankj.utilcode.util.FileUtils.copy(filePath,AKuApp.getVideoDir(ExtractVideoActivity.this)+File.separator+System.currentTimeMillis()+".mp4");
                    BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            DialogUtil.dimiss();
                            ToastShowUtil.toast(ExtractVideoActivity.this,R.string.alert_make_complete);
                        }
                    });

                }


                @Override
                public void onFailure() {
                    LogUtil.LogError("ExtractVideo", "========onFailure====");
                    BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            DialogUtil.dimiss();
                            ToastShowUtil.toast(ExtractVideoActivity.this, "制作失败");
                        }
                    });
                }

                @Override
                public void onProgress(float progress) {
                    LogUtil.LogError("ExtractVideo", progress + "============");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 97:
                if (resultCode == RESULT_OK) {
                    // The picker returns the path under "intentkey_value"; a cancelled pick
                    // changes nothing.
                    videoPath = data.getStringExtra("intentkey_value");
                    File file = new File(videoPath);
                    //set video to displayVideo
                    playVideo(videoPath);
                }
                break;
            default:
                break;
        }
    }
    @SuppressLint("NewApi")
    public void playVideo(String mRealPath) {
        try {
            LogUtil.LogError("ExtractVideo", "video start==" + mRealPath);
            // A video picked while another is playing is stored in videoPath and used by save, but
            // it is not previewed.
            if (videoView.isPlaying()) {
                return;
            }
            videoView.setVideoPath(mRealPath);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restarting on completion loops the preview.
                    mediaPlayer.start();
                    LogUtil.LogError("ExtractVideo", "======onCompletion====");
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int arg2) {
                    // Clears the background once the first frame renders.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);//视频加载完成后，背景颜色透明化
                        return true;
                    }
                    return false;
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own and the completion listener is not called.
                    ToastUtil.showToast(ExtractVideoActivity.this,getString(R.string.error_video),Toast.LENGTH_LONG);
                    return true;
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.LogError("ExtractVideo", "======setOnPreparedListener====");
                    // The picker entry becomes visible once a video has loaded.
                    pickVideoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 29 and up the file is always moved into the public Music folder. Below that it is
     * moved only when no file of that name is already there, and the path that moveTotherFolders
     * returns is passed to the media scanner so the media store indexes it. In every case the
     * dialog is dismissed and the completion toast is shown.
     */
    private void moveToMusicFolder(final String musicPath) {
        File musicPathFile = new File(musicPath);
        String fileName = musicPathFile.getName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = musicPathFile.getName();
            PictrueUtil.moveTotherFolders(musicPath, name, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
            BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    DialogUtil.dimiss();
                    ToastShowUtil.toast(ExtractVideoActivity.this,R.string.alert_make_complete);
                }
            });
        } else {
            String folerpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/" + fileName;
            File file = new File(folerpath);
            if (!file.exists()) {
                MediaScannerConnection.scanFile(ExtractVideoActivity.this, new String[]{PictrueUtil.moveTotherFolders(musicPath, fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath())},
                        null, (path, uri) -> LogUtil.LogDebug("ExtractVideo", "-> uri=" + uri));
            }
            BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    DialogUtil.dimiss();
                    ToastShowUtil.toast(ExtractVideoActivity.this,R.string.alert_make_complete);
                }
            });
        }
    }
}
