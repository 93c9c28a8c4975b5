/*
 * Full-screen activity that inflates the video play layout, finds its hint text and progress bar
 * and keeps the title extra. When destroyed, it asks the system to stop PlayerService.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravio.navku.R;
import com.zenravio.navku.model.WallpaperItem;

public class VideoTestCameraActivity extends AppCompatActivity implements View.OnClickListener {

    boolean active = true;


    TextView hintView;

    String title;

    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        try {
            // getSupportActionBar returns null when the theme has no action bar; the resulting
            // exception is caught and only logged.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hintView  = findViewById(R.id.txt_hint);

        progressBar = findViewById(R.id.progress);

        if (getIntent().hasExtra("intentkey_mark")) {
            WallpaperItem wallpaperItem = (WallpaperItem)getIntent().getSerializableExtra("intentkey_mark");
        }

        getIntent().getStringArrayListExtra("intentkey_value");

        // Null when the caller omits the extra.
        title = getIntent().getStringExtra("intentkey_value_j");

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ties the service's lifetime to this screen.
        stopPlayerService();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void stopPlayerService() {
        try {
            Intent intent = new Intent();

            intent.putExtra("MSG", 2);

            // stopService identifies the service by the class set here.
            intent.setClass(this, PlayerService.class);

            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
