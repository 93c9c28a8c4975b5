/*
 * Applies one ffmpeg filter to a video. The adapter's rows are the FILTERS strings themselves, so
 * a tapped position indexes FILTERS directly. The tap is kept in filterPos and shown through
 * setIndex. Meanwhile the video under "video_path" loops in the player. The save button runs
 * ffmpeg with -vf set to the chosen string, and ExportSubscriber takes over when it ends.
 */
package com.zenravio.navku.activity.editvideo;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.adpter.FilterAdapter;
import com.zenravio.navku.popview.DialogUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.Arrays;

/**
 * Video filter: plays the video passed under "video_path", lets the user pick one filter of
 * FilterAdapter's row (position 0 is the original) and exports the filtered copy with ffmpeg,
 * then shows it in DisplayVideoActivity.
 */
public class VideoFilterActivity extends BaseActivity {
    /**
     * The ffmpeg video filter of each row; "null" passes the picture through unchanged.
     */
    static final String[] FILTERS = {"null", "hue=s=0", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            "negate", "eq=contrast=1.5", "eq=brightness=0.15", "eq=saturation=2", "hue=h=180"};

    String videoPath;
    VideoView videoView;
    FilterAdapter filterAdapter;
    /**
     * Position of the chosen row in FILTERS. It stays 0 until a row is tapped, so saving straight
     * away uses the "null" filter and writes an unfiltered copy.
     */
    int filterPos = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_filter;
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
                exportVideo();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter();
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setNewData(Arrays.asList(FILTERS));
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                filterPos = position;
                // setIndex tells the adapter which row to mark, and notifyDataSetChanged redraws
                // every row so the previous mark goes away.
                filterAdapter.setIndex(position);
                filterAdapter.notifyDataSetChanged();
            }
        });
        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview loops until the screen closes.
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    private void exportVideo() {
        DialogUtil.showLoading(this, "制作中....");
        // The output is named after the current time in milliseconds in the video cache folder, so
        // exports do not overwrite each other unless they are made in the same millisecond.
        String outPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        // The filter string goes in as one argument, so its colons and commas reach ffmpeg's
        // filter parser as written.
        String[] commands = new String[]{"ffmpeg", "-i", videoPath, "-vf", FILTERS[filterPos], outPath};
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new ExportSubscriber(this, outPath));
    }
}
