/*
 * Shows a menu of video tools: some tiles open a screen directly, and the others first ask for
 * storage permission and then open a video picker whose result passes the chosen file to the tool.
 * Request codes 96 to 99 link the steps. startWithPermission sends a code to EasyPermission, or
 * straight to the startActivity(int) dispatcher below Android M. onPermissionGranted calls the
 * same dispatcher, which opens the picker with startActivityForResult under that code, and
 * onActivityResult maps 99 to clipping, 98 to filtering and 97 to editing. A native ad fills
 * adLayout, and the removeView button hides it.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.permissionutil.EasyPermission;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.ExtractVideoActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;
import com.zenravio.navku.activity.SettingActivity;
import com.zenravio.navku.activity.editvideo.DarftFileActivity;
import com.zenravio.navku.activity.editvideo.VideoClipActivity;
import com.zenravio.navku.activity.editvideo.VideoFilterActivity;
import com.zenravio.navku.activity.editvideo.VideoStartResActivity;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.editVideo.VideoEditActivity;

import java.io.File;
import java.util.List;

public class CutVideoFragment extends BaseFragment implements EasyPermission.PermissionCallback, View.OnClickListener {
    /**
     * Holds the native ad; hidden together with removeView when that button is tapped.
     */
    LinearLayout adLayout;
    View backView;
    View moreView;
    TextView titleView;

    public static MuenFragment newInstance() {
        MuenFragment fragment = new MuenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        titleView = rootView.findViewById(R.id.titleView);
        backView = rootView.findViewById(R.id.backView);
        moreView = rootView.findViewById(R.id.more);
        adLayout = rootView.findViewById(R.id.adLayout);
        titleView.setText(R.string.avk_key_title_cut);
        backView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        rootView.findViewById(R.id.view_index_1).setOnClickListener(this);
        rootView.findViewById(R.id.view_index_2).setOnClickListener(this);
        rootView.findViewById(R.id.view_index_3).setOnClickListener(this);
        rootView.findViewById(R.id.view_index_5).setOnClickListener(this);
        rootView.findViewById(R.id.view_index_6).setOnClickListener(this);
        rootView.findViewById(R.id.view_index_4).setOnClickListener(this);
        rootView.findViewById(R.id.removeView).setOnClickListener(this);
        // Loads a native ad into adLayout each time the view is set up.
        new NativeAdLoader().showNativeAd(adLayout, getActivity(), "YOUR_NATIVE_AD_ID");
    }


    @Override
    public int getLayoutId() {
        return R.layout.muen_fragment_layout;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Opens VideoStartResActivity at once and also asks for permission with code 96, which
            // on grant opens ExtractVideoActivity as well.
            case R.id.view_index_1:
                intent.setClass(getActivity(), VideoStartResActivity.class);
                startActivity(intent);
                startWithPermission(96);
                break;
            case R.id.view_index_2:
                // Codes 99, 98 and 97 end in the picker, and the matching case in onActivityResult
                // receives the chosen video.
                startWithPermission(99);
                break;
            case R.id.view_index_3:
                startWithPermission(98);
                break;
            case R.id.view_index_4:
                startWithPermission(97);
                break;
            case R.id.view_index_5:
                intent.setClass(getActivity(), DarftFileActivity.class);
                startActivity(intent);
                break;
            case R.id.view_index_6:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.removeView:
                // Hides the close button itself together with the ad container.
                view.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result starts the next screen; a cancelled pick does nothing.
        switch (requestCode) {
            case 99:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the path under "intentkey_value"; the clip and filter
                    // screens take it as "video_path", while the editor below takes it as
                    // "VideoFilePath".
                    String path = data.getStringExtra("intentkey_value");
                    new File(path);
                    Intent intent = new Intent();
                    intent.putExtra("video_path", path);
                    intent.setClass(getActivity(), VideoClipActivity.class);
                    startActivity(intent);
                }
                break;
            case 98:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("intentkey_value");
                    new File(path);
                    Intent intent = new Intent();
                    intent.putExtra("video_path", path);
                    intent.setClass(getActivity(), VideoFilterActivity.class);
                    startActivity(intent);
                }
                break;
            case 97:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("intentkey_value");
                    new File(path);
                    Intent intent = new Intent();
                    intent.putExtra("VideoFilePath", path);
                    intent.setClass(getActivity(), VideoEditActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Below Android M storage permission is granted at install time, so the code is dispatched at
     * once without a runtime request.
     */
    private void startWithPermission(int requestcode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(requestcode)
                    .permissions(AKuApp.storagePermissions)
                    .request();
        } else {
            startActivity(requestcode);
        }
    }

    private void pickVideoForClip() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        // All three pickers send the same extras and differ only in the request code that routes
        // their result.
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 99);
    }

    private void pickVideoForFilter() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 98);
    }

    private void pickVideoForEdit() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 97);
    }

    private void openExtractVideo() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ExtractVideoActivity.class);
        startActivity(intent);
    }

    // dispatches a permission request code to the matching screen
    private void startActivity(int requestcode) {
        // This int overload is separate from Fragment.startActivity(Intent); codes other than 96
        // to 99 do nothing.
        switch (requestcode) {
            case 99:
                pickVideoForClip();
                break;
            case 98:
                pickVideoForFilter();
                break;
            case 97:
                pickVideoForEdit();
                break;
            case 96:
                openExtractVideo();
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // A grant goes through the same dispatcher as the pre-M path, so both reach the same
        // screens.
        startActivity(requestCode);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // On denial, the denied permissions are passed to EasyPermission's never-ask-again check
        // along with the explanation, settings and cancel strings for its prompt.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.navku_str_key_openmisp), R.string.setting, R.string.cancle, perms);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermission so it can report back through
        // onPermissionGranted or onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
