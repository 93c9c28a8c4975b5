/*
 * Plays a video chosen elsewhere, looping, and offers to share it. initViews reads the FileInfo
 * passed under the extra "name", puts the file's name in the title and starts playback from its
 * path once the player is prepared. onClick either closes the screen or hands the same path to
 * XUtil.shareVideoFile.
 */
package com.zenravio.navku.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.jyx.uitl.XUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.FileInfo;

import java.io.File;

/**
 * Shows one of the device's videos (extra "name", a FileInfo), looping, and shares it.
 */
public class ShareVideoActivity extends BaseActivity implements View.OnClickListener {
    VideoView videoView;
    FileInfo fileInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_video;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        // The extra must hold a FileInfo, because the title, the player and the share button all
        // read its path.
        fileInfo = (FileInfo) getIntent().getSerializableExtra("name");
        ((TextView) findViewById(R.id.titleView)).setText(new File(fileInfo.path).getName());
        findViewById(R.id.backView).setOnClickListener(this);
        findViewById(R.id.btnDoing).setOnClickListener(this);
        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(fileInfo.path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the prepared player, so the video restarts by itself until the
                // screen closes.
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.btnDoing:
                XUtil.shareVideoFile(fileInfo.path, this);
                break;
        }
    }
}
