/*
 * Trims a video. initViews reads the path under "video_path" and gets the video's length in
 * milliseconds from MediaMetadataRetriever. That length becomes the range of both bars, then
 * looping playback starts and loadFrames has ffmpeg write thumbnails for the frame strip. One
 * shared listener keeps the start bar at or below the end bar and seeks the player while the user
 * drags. clipVideo cuts the span between the bars with ffmpeg and hands the result to
 * ExportSubscriber.
 */
package com.zenravio.navku.activity.editvideo;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.editvideo.view.ImageStripAdapter;
import com.zenravio.navku.popview.DialogUtil;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video clip: plays the video passed under "video_path" over a strip of its frames; two bars
 * choose the start and the end (milliseconds), and the part between them is exported with ffmpeg
 * and shown in DisplayVideoActivity.
 */
public class VideoClipActivity extends BaseActivity {
    /** Frames in the strip under the video. */
    static final int FRAME_COUNT = 10;

    String videoPath;
    /**
     * Length of the video in milliseconds; it sets the bars' range and the frame rate that
     * loadFrames asks for.
     */
    long duration;
    VideoView videoView;
    RecyclerView frameView;
    SeekBar startBar, endBar;
    TextView startTimeView, endTimeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_clip;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("video_path");
        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.saveview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipVideo();
            }
        });
        startBar = findViewById(R.id.seekbar);
        endBar = findViewById(R.id.seekBar1);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        frameView = findViewById(R.id.recycler_view);
        frameView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoView = findViewById(R.id.videoView);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The duration metadata comes as a string of milliseconds, for example "20000" for a 20 s
        // clip.
        duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startBar.setMax((int) duration);
        endBar.setMax((int) duration);
        // The end bar starts at the full length, so by default the whole video is selected.
        endBar.setProgress((int) duration);
        startTimeView.setText(formatTime(0));
        endTimeView.setText(formatTime(duration));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays before the end: moving one past the other pushes the other along.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    // Setting the other bar calls this listener again with fromUser false, which
                    // only refreshes the labels. For example, with the end at 5000, dragging the
                    // start to 6000 moves the end to 6000 as well.
                    endBar.setProgress(progress);
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                startTimeView.setText(formatTime(startBar.getProgress()));
                endTimeView.setText(formatTime(endBar.getProgress()));
                // Only the user's drag seeks the player, to the dragged bar's time; a bar pushed
                // along by the other one does not move it.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);

        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
        loadFrames();
    }

    /**
     * "mm:ss.t", e.g. 65300 ms → "01:05.3".
     */
    static String formatTime(long ms) {
        // Minutes, seconds within the minute, and the tenths digit. Minutes are not wrapped, so
        // 3725000 ms gives "62:05.0".
        return String.format("%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    /**
     * ffmpeg takes FRAME_COUNT frames spread over the video, 120 px wide, into TempCache/clipFrames
     * (emptied first); they fill the strip when it finishes.
     */
    private void loadFrames() {
        // The folder is emptied first so frames from an earlier video stay out of the strip, since
        // onFinish picks up every numbered file it finds.
        final String frameDir = AKuApp.getTempCacheDir(this) + "/clipFrames";
        FileUtils.createOrExistsDir(frameDir);
        FileUtils.deleteAllInDir(frameDir);
        // Frames per second that spread FRAME_COUNT frames over the whole length: for 20000 ms
        // that is 10 * 1000 / 20000 = 0.5, one frame every two seconds.
        String fps = String.valueOf(FRAME_COUNT * 1000.0 / duration);
        // scale=120:-2 makes each frame 120 px wide with an even height that keeps the picture's
        // shape. -frames:v stops after FRAME_COUNT images, which the %d pattern numbers from 1.
        String[] commands = new String[]{"ffmpeg", "-i", videoPath, "-vf", "fps=" + fps + ",scale=120:-2",
                "-frames:v", String.valueOf(FRAME_COUNT), frameDir + "/frame%d.jpg"};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onError(String message) {
                        LogUtil.LogError("dev", message + "===========");
                    }

                    @Override
                    public void onFinish() {
                        List<String> paths = new ArrayList<>();
                        // Collects frame1.jpg, frame2.jpg and so on up to the first missing
                        // number, so a shorter ffmpeg run leaves a shorter strip.
                        for (int i = 1; new File(frameDir + "/frame" + i + ".jpg").exists(); i++) {
                            paths.add(frameDir + "/frame" + i + ".jpg");
                        }
                        // Each cell is a tenth of the screen width, so a full set of frames spans
                        // the screen.
                        frameView.setAdapter(new ImageStripAdapter(paths, AKuApp.screenWidth / FRAME_COUNT));
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void clipVideo() {
        long start = startBar.getProgress();
        long end = endBar.getProgress();
        // Pushing one bar past the other can leave them on the same value, so an empty span is
        // refused here.
        if (end <= start) {
            ToastShowUtil.toast(this, "结束时间要晚于开始时间");
            return;
        }
        DialogUtil.showLoading(this, "制作中....");
        String outPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        // -ss before -i seeks the input before decoding. Both values are seconds; for example,
        // start 1500 and end 4000 give -ss 1.5 -t 2.5.
        String[] commands = new String[]{"ffmpeg", "-ss", String.valueOf(start / 1000.0), "-i", videoPath,
                "-t", String.valueOf((end - start) / 1000.0), outPath};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new ExportSubscriber(this, outPath));
    }
}
