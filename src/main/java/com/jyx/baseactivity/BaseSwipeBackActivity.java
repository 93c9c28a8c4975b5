package com.jyx.baseactivity;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseSwipeBackActivity extends AppCompatActivity {

    /** Lays the screen under a translucent status bar. */
    public void setnotififull() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
