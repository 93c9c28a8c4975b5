package com.zenravio.navku.activity.editvideo;

import android.content.Intent;
import android.view.View;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.activity.fragment.DarftFragment;

/**
 * Drafts screen: hosts DarftFragment, which lists the draft folder. A draft previewed from there
 * (request 1) and confirmed with the preview's use button is set as the live wallpaper.
 */
public class DarftFileActivity extends BaseActivity {
    DarftFragment darftFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_darft_file;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        darftFragment = DarftFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.container, darftFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview hands back the intent it was started with, path under "intentkey_value".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            darftFragment.setToWallpaper(data.getStringExtra("intentkey_value"));
        }
    }
}
