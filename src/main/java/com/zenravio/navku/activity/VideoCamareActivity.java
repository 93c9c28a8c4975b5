/*
 * Full-screen activity that inflates activity_camera_video, hides the action bar and keeps
 * references to its title and progress bar views.
 */
package com.zenravio.navku.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravio.navku.R;

public class VideoCamareActivity extends AppCompatActivity {
    TextView titleView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_video);
        // getSupportActionBar returns null when the theme has no action bar, and the catch keeps
        // that from crashing onCreate.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.download_progressbar);
    }


}
