package com.jyx.baseactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Screen with its own title bar and back button in its layout, in place of the action bar. */
public class BaseCustomBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
