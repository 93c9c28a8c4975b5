/*
 * Records audio while a button is held down. initViews first sets the recorder's maximum duration
 * and output folder, then attaches a touch listener and a completion callback to the record
 * button. Pressing starts recording, and lifting stops it and releases the recorder. When a
 * recording completes, a toast confirms it if the resulting file exists.
 */
package com.zenravio.navku.activity;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenravio.navku.R;
import com.zenravio.navku.record.RecordCallback;
import com.zenravio.navku.record.RecordManager;

import java.io.File;

public class RecoreAudioActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    private void init() {
        // Configuration runs before the listeners are attached, so the first press already records
        // with the limit of 12 and into the cache folder.
        RecordManager.getInstance(this).setMaxDuration(12);
        // Recordings go into an NPCAUDIO folder inside the app's private cache directory, which is
        // created on first use.
        File audioCacheDir = new File(getCacheDir(), "NPCAUDIO");
        if (!audioCacheDir.exists()) {
            audioCacheDir.mkdirs();
        }
        RecordManager.getInstance(this).setOutputDir(audioCacheDir.getAbsolutePath());
    }

    private void setupRecordListeners(View view) {
        // 按住录音
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        RecordManager.getInstance(RecoreAudioActivity.this).startRecording();

                        break;
                    case MotionEvent.ACTION_UP:
                        RecordManager.getInstance(RecoreAudioActivity.this).stopRecording();
                        RecordManager.getInstance(RecoreAudioActivity.this).release();
                        break;
                }
                // Returning false leaves the touch event unconsumed, so the button's own press
                // handling still runs.
                return false;
            }
        });
        // 录音回调
        RecordManager.getInstance(this).setRecordCallback(new RecordCallback() {

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordPause() {

            }

            @Override
            public void onRecordResume() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onVolumeChanged(int volume) {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onRecordComplete(Uri uri, int duration) {

                File file = new File(uri.getPath());
                if (file.exists()) {
                    Toast.makeText(getApplicationContext(), "录制成功", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recore_audio;
    }

    @Override
    public void initBeforeLayout() {

    }

    @Override
    public void initViews() {
        init();
        View bt_record = findViewById(R.id.bt_record); // 录音按钮
        setupRecordListeners(bt_record);
    }
}
