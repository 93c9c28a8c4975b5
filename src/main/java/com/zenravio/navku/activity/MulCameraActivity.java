package com.zenravio.navku.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tdpanda.npclib.www.util.ToastShowUtil;

/**
 * Records a video with the system camera. The camera saves it among the device's videos, where
 * the list that started this screen finds it when it comes back.
 */
public class MulCameraActivity extends AppCompatActivity {
    static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            ToastShowUtil.toast(this, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO) {
            setResult(resultCode, data);
            finish();
        }
    }
}
