/*
 * Hosts one VideoFragment in the content container, under a title bar with back and publish
 * buttons. initViews reuses a VideoFragment already registered under its class's simple name, as
 * after recreation, or creates one. switchFragment hides the other visible fragments before adding
 * or showing it. Publish opens LoacalVideoActivity, back closes the screen, and permission results
 * are passed to EasyPermission.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jyx.permissionutil.EasyPermission;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.fragment.VideoFragment;

import java.util.List;

public class VideoOnlineActivity extends BaseActivity implements EasyPermission.PermissionCallback, View.OnClickListener {
    private FragmentManager fragmentManager;
    private VideoFragment contentFragment;
    @BindView(R.id.preview_next_view)
    Button nextPublishView;

    @Override
    public void initViews() {
        setTitle("");
        nextPublishView.setText("发布");
        nextPublishView.setOnClickListener(this);
        nextPublishView.setVisibility(View.VISIBLE);
        findViewById(R.id.preview_back_view).setOnClickListener(this);
        TextView title = findViewById(R.id.preview_title_view);
        title.setText("动态壁纸");
        fragmentManager = getSupportFragmentManager();
        // Looks up by tag. switchFragment adds under the same simple-name tag, so a restored
        // instance is found instead of being added twice.
        Fragment fragment = findFragmentByClass(VideoFragment.class);
        if (fragment == null) {
            contentFragment = VideoFragment.newInstance();
        } else {
            contentFragment = (VideoFragment) fragment;
        }
        switchFragment(contentFragment);
    }

    /**
     * Hiding every visible fragment first and showing the target after leaves only the target
     * visible, even when it was visible already.
     */
    @SuppressLint("RestrictedApi")
    protected void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment fg : fragments) {
                    if (!fg.isHidden()) {
                        transaction.hide(fg);
                    }
                }
            }
            if (!fragment.isAdded()) {
                transaction.add(R.id.content, fragment, fragment.getClass().getSimpleName());
            } else {
                transaction.show(fragment);
            }
        }
        // commit is asynchronous, so the fragment is attached when the transaction runs later on
        // the main thread.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_back_view:
                finish();
                break;
            case R.id.preview_next_view:
                Intent intent = new Intent();
                intent.setClass(VideoOnlineActivity.this, LoacalVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to EasyPermission with this activity as the receiver.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    /**
     * Returns null when no fragment has that tag.
     */
    protected Fragment findFragmentByClass(Class cls) {
        return getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }
}
