/*
 * Plays the ContentItem passed in the intent in a looping VideoView, lets the user pick a second
 * video, and joins the two into one MP4 with FFmpeg. Pressing save starts a chain of asynchronous
 * FFmpeg jobs. transcodeSource re-encodes the cached item to H.264, and normalizeVideo does the
 * same for the picked file. correctRotation then turns the picked file upright when its metadata
 * asks for it, and concatVideos writes a concat list and stream-copies both clips into one file.
 * Each step starts the next from its onFinish, so the order is fixed, and any onError dismisses
 * the loading dialog and ends the chain. clipAtEnd decides which clip comes first, and
 * selectedPath holds the picked file.
 */
package com.zenravio.navku.activity.editvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.ImageUriUtil;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.model.ContentItem;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

/**
 * ResultCallback is implemented, but this class's own onResult does nothing; the concat step uses
 * a separate anonymous callback.
 */
public class VideoStartInfoActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.title_tv)
    TextView titleView;
    @BindView(R.id.video_player_view)
    VideoView videoView;
    @BindView(R.id.startView)
    TextView startView;
    @BindView(R.id.endView)
    TextView endView;
    @BindView(R.id.PhotoView)
    ImageView PhotoView;
    @BindView(R.id.nextBt)
    Button nextView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Item received under intentkey_value; its path goes through the app's proxy cache both for
     * playback and as the source clip when saving.
     */
    ContentItem videoItem;
    /**
     * 0 puts the received item first in the joined video, and any other value puts it last; it
     * defaults to 0, the value startView sets.
     */
    int clipAtEnd = 0;
    /**
     * Local path of the second video, set from a picker result; save refuses to run while it is
     * null or empty.
     */
    String selectedPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_videoinfo;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        // Null when the extra is absent; the check below then closes the screen before anything
        // reads the item.
        videoItem = (ContentItem) (getIntent().hasExtra("intentkey_value") ? getIntent().getSerializableExtra("intentkey_value") : null);
        titleView.setText("拼接制作");
        nextView.setText("选择");
        nextView.setVisibility(View.GONE);
        videoView = findViewById(R.id.video_player_view);
        // Places the video surface above the window so the video is drawn over the rest of the
        // layout.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        // finish() alone does not end this method, so the return keeps playVideo from
        // dereferencing a null item.
        if (videoItem == null) {
            finish();
            return;
        }
        // Plays the proxy URL rather than the raw path; the save branch rebuilds this same URL and
        // checks the file at its path.
        playVideo(AKuApp.getProxyCache(this).getProxyUrl(videoItem.path));
    }

    @Override
    public void onResult(Object o) {
    }

    /**
     * One handler for five views, chosen by view id; the binding class wires each view's listener
     * to it.
     */
    @OnClick({R.id.backView, R.id.saveview, R.id.startView, R.id.endView, R.id.PhotoView})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the picker with request code 1; the chosen path comes back through
            // onActivityResult.
            case R.id.PhotoView:
                Intent intent_Video = new Intent();
                intent_Video.setClass(VideoStartInfoActivity.this, PickerVideoMainActivity.class);
                intent_Video.putExtra("intentkey_value", 1);
                intent_Video.putExtra("intentkey_value_j", 1);
                startActivityForResult(intent_Video, 1);
                break;
            case R.id.backView:
                finish();
                break;

            // Start and end act as a toggle: the clicked side is highlighted and the other is
            // cleared, so one side is marked after either click.
            case R.id.startView:
                clipAtEnd = 0;
                startView.setBackgroundResource(R.drawable.red_left_angle_45dp);
                endView.setBackground(null);
                break;
            case R.id.endView:
                clipAtEnd = 1;
                endView.setBackgroundResource(R.drawable.red_right_angle_45dp);
                startView.setBackground(null);
                break;
            case R.id.saveview:
                // The path part of the proxy URL is used as the local cache file, and that file
                // must exist on disk before joining can start.
                String cacheUrl = AKuApp.getProxyCache(this).getProxyUrl(videoItem.path);
                LogUtil.LogError("dev", cacheUrl + "===========cachefile");
                Uri cacheUri = Uri.parse(cacheUrl);
                LogUtil.LogError("dev", cacheUri.getPath() + "===========uri.getPath()");
                File cacheFile = new File(cacheUri.getPath());
                // Checks run in order: a picked path, then the cached item, then the picked file
                // on disk. The first failure shows a toast and returns without starting FFmpeg.
                if(TextUtils.isEmpty(selectedPath)){
                    ToastShowUtil.toast(this, "请先选择视频");
                    return;
                }
                File file = new File(selectedPath);
                if(!cacheFile.exists()){
                    ToastShowUtil.toast(this, "正在下载视频");
                    return;
                }
                if(!file.exists()){
                    ToastShowUtil.toast(this, "请先选择视频");
                    return;
                }
                if (cacheFile.exists()&&file.exists()) {
                    // The dialog stays up across the whole chain and is dismissed only by an
                    // onError or by the final concat onFinish.
                    DialogUtil.showLoading(this, "制作中....");
                    // The cached item is transcoded first, then normalizeVideo handles the picked
                    // file with that result as clipPath.
                    transcodeSource(selectedPath, cacheUrl);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the picker opened from PhotoView; it returns a file path under
        // intentkey_value, which is shown as a thumbnail through Glide.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectedPath = data.getStringExtra("intentkey_value");
                Glide.with(this).load(selectedPath).into(PhotoView);
            }
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                Uri uriFromFile = data.getData();
                selectedPath = ImageUriUtil.getPath(this, uriFromFile);
                File file = new File(selectedPath);
                long sizeKb = (file.length()) / 1024;
                long sizeMb = (sizeKb) / 1000;
                if (sizeMb > 200) {
                    ToastShowUtil.toast(this, "请选择200M以内的视频文件");
                    selectedPath = "";
                    return;
                }
                Glide.with(this).load(selectedPath).into(PhotoView);
            }
        }
    }

    /**
     * Sets the source and listeners; playback itself starts in onPrepared. If something is already
     * playing, the method returns and the current source stays.
     */
    @SuppressLint("NewApi")
    public void playVideo(String path) {
        try {
            LogUtil.LogError("dev", "video start==" + path);
            if (videoView.isPlaying()) {
                return;
            }
            videoView.setVideoPath(path);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting from the completion callback makes playback loop.
                    mp.start();
                    LogUtil.LogError("dev", "======onCompletion====");
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Once the first frame renders, the background is set to color 0, which is
                    // fully transparent, so the frame is no longer covered.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(0);
                        return true;
                    }
                    return false;
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.showToast(VideoStartInfoActivity.this, "不能播放当前视频", Toast.LENGTH_LONG);
                    // Returning true marks the error as handled, so VideoView does not show its
                    // own error dialog.
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.LogError("dev", "======setOnPreparedListener====");
                    // Playback begins only once the source is prepared, and the progress bar stays
                    // visible until then.
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the result into the app's video directory under a millisecond timestamp name; the
     * cache-dir file is still the one opened by DisplayVideoActivity.
     */
    private void copyToVideoDir(String videoPath) {
        // 复制到视频目录
        com.blankj.utilcode.util.FileUtils.copy(videoPath, AKuApp.getVideoDir(this) + "/" + System.currentTimeMillis() + ".mp4");
    }

    /**
     * Rotates filePath upright when its rotation tag is not 0 or 360, then joins it with clipPath
     * in the order set by clipAtEnd. A rotation of 0 or 360 skips the re-encode.
     */
    private void correctRotation(String filePath, String clipPath) {
        // filePath here is normalizeVideo's H.264 output of the picked video, so the metadata is
        // read from that file.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);

        // 获取视频宽度和高度
        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        // 获取视频旋转角度
        String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int rotation = Integer.parseInt(rotationStr);
        LogUtil.LogError("dev", rotationStr + "=====视频选择角度");
        //如果没有旋转
        if (rotation == 0 || rotation == 360) {
            if (clipAtEnd != 0) {
                concatVideos(filePath, clipPath);
            } else {
                concatVideos(clipPath, filePath);
            }
        } else {
            // The rotated output gets a fresh timestamp name, so each save writes a new file
            // instead of reusing a cached one the way normalizeVideo does.
            String changeFile = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
            // 90 maps to PI/2 and 270 to PI*3/2 radians; any other angle, such as 180, keeps PI, a
            // half turn.
            String rotateFilter = "rotate=PI";
            if (rotation == 90) {
                rotateFilter = "rotate=PI/2";
            } else if (rotation == 270) {
                rotateFilter = "rotate=PI*3/2";
            }
            // Re-encodes through ffmpeg's rotate filter; the rotated file is joined only in
            // onFinish, in the same clipAtEnd order as the upright branch.
            String[] commands = new String[]{"ffmpeg", "-i", filePath, "-vf", rotateFilter, changeFile};
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commands)
                    .subscribe(new RxFFmpegSubscriber() {

                        @Override
                        public void onError(String message) {
                            LogUtil.LogError("dev", message + "===========");
                            DialogUtil.dimiss();
                            ToastUtil.showToast(VideoStartInfoActivity.this, "制作失败", 2000);
                        }

                        @Override
                        public void onFinish() {
                            LogUtil.LogError("dev", "==onFinish======progressTime===");
                            if (clipAtEnd != 0) {
                                concatVideos(changeFile, clipPath);
                            } else {
                                concatVideos(clipPath, changeFile);
                            }
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            LogUtil.LogError("dev", progress + "==progress======progressTime===" + progressTime);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }


    }

    /**
     * Re-encodes the picked video to H.264 under a cache name taken from FileCache.getFileName of
     * its path. If that file already exists, the encode is skipped and correctRotation runs on it
     * directly. clipPath is passed through unchanged.
     */
    private void normalizeVideo(String videoFilePath, String clipPath) {
        String videoKey = FileCache.getFileName(videoFilePath);
        String newPath = AKuApp.getVideoCacheDir(this) + "/" + videoKey + ".mp4";
        File file = new File(newPath);
        if (file.exists()) {
            correctRotation(newPath, clipPath);
            return;
        }
        // Only the video codec is named; ffmpeg picks the remaining stream settings from the .mp4
        // output.
        String[] commands = new String[]{"ffmpeg", "-i", videoFilePath, "-vcodec", "h264", newPath};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onError(String message) {
                        LogUtil.LogError("dev", message + "===========");
                        DialogUtil.dimiss();
                        ToastUtil.showToast(VideoStartInfoActivity.this, "制作失败", 2000);
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.LogError("dev", "==onFinish======progressTime===");
                        // The new H.264 file becomes the one whose rotation is checked.
                        correctRotation(newPath, clipPath);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        LogUtil.LogError("dev", progress + "==progress======progressTime===" + progressTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Same H.264 pass as normalizeVideo, applied to the cached copy of the passed-in item. Its
     * output becomes normalizeVideo's clipPath, which is the clip positioned by clipAtEnd.
     */
    private void transcodeSource(String videoFilePath, String cacheFilePath) {
        // The key comes from the proxy URL, so a later save of the same item reuses its earlier
        // H.264 copy.
        String videoKey = FileCache.getFileName(cacheFilePath);
        String newPath = AKuApp.getVideoCacheDir(this) + "/" + videoKey + ".mp4";
        File file = new File(newPath);
        if (file.exists()) {
            normalizeVideo(videoFilePath, newPath);
            return;
        }
        // FFmpeg reads the item through the proxy URL, not through the local file that onClick
        // checked.
        String[] commands = new String[]{"ffmpeg", "-i", cacheFilePath, "-vcodec", "h264", newPath};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onError(String message) {
                        LogUtil.LogError("dev", message + "===========");
                        DialogUtil.dimiss();
                        ToastUtil.showToast(VideoStartInfoActivity.this, "制作失败", 2000);
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.LogError("dev", "==onFinish======progressTime===");
                        // The H.264 copy is handed on as clipPath, and the picked video is
                        // normalized next.
                        normalizeVideo(videoFilePath, newPath);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        LogUtil.LogError("dev", progress + "==progress======progressTime===" + progressTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Builds the concat list on a new thread, then uses subscribeOnMainThread to start the FFmpeg
     * run. The list names firstPath before secondPath, so the argument order is the order of the
     * output.
     */
    private void concatVideos(String firstPath, String secondPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Each list line reads file followed by the quoted path, so paths with spaces or
                // quotes still parse.
                String execStr = "file " + quoteConcatPath(firstPath) + "\n";
                execStr = execStr + "file " + quoteConcatPath(secondPath) + "\n";
                LogUtil.LogError("dev", execStr + "========chat");
                // The list file has a fixed name in the temp cache dir, so each save overwrites
                // it.
                String fileTxtPath = FileCache.saveCacheFile(AKuApp.getTempCacheDir(VideoStartInfoActivity.this) + "/" + "file.txt", execStr);

                LogUtil.LogError("dev", fileTxtPath + "========fileTxtPath");
                BaseActivity.subscribeOnMainThread(fileTxtPath, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        String finalPath = AKuApp.getVideoCacheDir(VideoStartInfoActivity.this) + "/" + System.currentTimeMillis() + ".mp4";
                        // This string is only logged; the array below is what runs.
                        String command = "ffmpeg -f concat -safe 0 -i " + fileTxtPath + " -c copy " + finalPath;
                        LogUtil.LogError("dev", command + "======command");
                        // -safe 0 lets the list hold absolute paths, and -c copy joins the streams
                        // without re-encoding them.
                        String[] commands = new String[]{"ffmpeg", "-f", "concat", "-safe", "0", "-i", fileTxtPath, "-c", "copy", finalPath};
                        RxFFmpegInvoke.getInstance()
                                .runCommandRxJava(commands)
                                .subscribe(new RxFFmpegSubscriber() {

                                    @Override
                                    public void onError(String message) {
                                        LogUtil.LogError("dev", message + "===========");
                                        DialogUtil.dimiss();
                                        ToastUtil.showToast(VideoStartInfoActivity.this, "制作失败", 2000);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // On success the result is copied to the video dir, the
                                        // dialog is closed, DisplayVideoActivity opens with the
                                        // cache-dir file, and this screen finishes.
                                        copyToVideoDir(finalPath);
                                        DialogUtil.dimiss();
                                        ToastUtil.showToast(VideoStartInfoActivity.this, "制作成功", 2000);
                                        Intent intent = new Intent();
                                        intent.setClass(VideoStartInfoActivity.this, DisplayVideoActivity.class);
                                        intent.putExtra("intentkey_value", finalPath);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onProgress(int progress, long progressTime) {
                                        LogUtil.LogError("dev", progress + "==progress======progressTime===" + progressTime);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
            }
        }.start();

    }

    /**
     * Wraps the path in single quotes and turns each inner quote into '\'' (close, escaped quote,
     * reopen). For example, /x/it's.mp4 becomes '/x/it'\''s.mp4'.
     */
    private static String quoteConcatPath(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }

}
