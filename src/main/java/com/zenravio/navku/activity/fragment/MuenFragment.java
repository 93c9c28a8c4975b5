/*
 * Home menu page: it sets the title bar, shows a native ad, and turns taps on its entries into
 * screens. The start, draft and settings entries open directly. The edit, filter and clip entries
 * go through startWithPermission. On Android 6.0 and later, it first asks EasyPermission for the
 * storage permissions with request code 97, 98 or 99; once they are granted, startActivity uses
 * the same code to launch the video picker. The picker's result comes back to onActivityResult
 * under that code, which forwards the chosen path to the editor, filter or clip screen.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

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

public class MuenFragment  extends BaseFragment implements EasyPermission.PermissionCallback {

    /**
     * Filled by MuenFragment_ViewBinding when BaseFragment.onCreateView binds the root view.
     */
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.backView)
    View     backView;
    @BindView(R.id.moreView)
    View     moreView;
    @BindView(R.id.adLayout)
    LinearLayout adLayout;

public static MuenFragment newInstance() {
        MuenFragment fragment = new MuenFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
        }

    /**
     * The request code doubles as the action id: onPermissionGranted passes it straight back to
     * startActivity, so these numbers must match the cases there and in onActivityResult. Runtime
     * permissions do not exist below API 23, so there the action runs at once.
     */
    private void startWithPermission(int what) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //请求权限
            EasyPermission.with(this).addRequestCode(what).permissions(
                    AKuApp.storagePermissions

            ).request();
        }
        else
            startActivity(what);
    }
    private void openExtractVideo() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ExtractVideoActivity.class);
        startActivity(intent);
    }

    /**
     * The three pick methods send the same two extras with value 1 and differ only in request
     * code, which alone decides the screen onActivityResult opens next.
     */
    private void pickVideoForEdit() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 97);
    }

    private void pickVideoForFilter() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 98);
    }

    private void pickVideoForClip() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 99);
    }

    /**
     * Code 96 opens the extract screen without a picker, and 97 to 99 start the picker; any other
     * code does nothing.
     */
    private void startActivity(int what) {
        switch (what) {
            case 96:
                openExtractVideo();
                break;

            case 97:
                pickVideoForEdit();
                break;

            case 98:
                pickVideoForFilter();
                break;

            case 99:
                pickVideoForClip();
                break;


        }
    }

    /**
     * Runs from BaseFragment.onViewCreated, after ButterKnife binding, so the bound views are
     * non-null here.
     */
    @Override
    public void initView() {
        titleView.setText(R.string.app_name);
        backView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
new NativeAdLoader().showNativeAd(adLayout  ,   getActivity()   ,"YOUR_AD_SLOT_ID");
        }
@Override
public void lazyLoad() {

        }


@Override
public int getLayoutId() {
        return R.layout.fragment_muen;
        }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen path under "intentkey_value"; any result other than
        // RESULT_OK does nothing. The editor reads the path as "VideoFilePath", while the filter
        // and clip screens read it as "video_path".
        switch (requestCode) {
        case 97:
        if (resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("intentkey_value");
            File   f    = new File(path);
            Intent i    = new Intent();
            i.putExtra("VideoFilePath", path);
            i.setClass(getActivity(),VideoEditActivity.class);

            startActivity(i);
        }
        break;

        case 98:
        if (resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("intentkey_value");
            File   f    = new File(path);
            Intent i    = new Intent();
            i.putExtra("video_path", path);
            i.setClass(getActivity(), VideoFilterActivity.class);
            startActivity(i);

        }
        break;

        case 99:
        if (resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("intentkey_value");
            File   f    = new File(path);
            Intent i    = new Intent();
            i.putExtra("video_path", path);
            i.setClass(getActivity(), VideoClipActivity.class);
            startActivity(i);

        }
        break;


        default:
        break;
        }
        }

/**
 * One handler serves every clickable entry; MuenFragment_ViewBinding attaches it to each id in
 * this switch.
 */
@OnClick
public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
        case R.id.vistag_home_start_res_ll:
        intent.setClass(getActivity(), VideoStartResActivity.class);
        startActivity(intent);
        break;

        case R.id.vistag_home_media_picker_for_edit_ll:

        startWithPermission(97);
        break;

        case R.id.vistag_home_media_picker_for_filter_ll:

            startWithPermission(98);
        break;

        case R.id.btnAdClose:
        // Hides both the ad container and the close button itself.
        adLayout.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        break;

        case R.id.vistag_home_media_picker_for_clip_ll:

        startWithPermission(99);
        break;




        // Drafts and settings open without a permission request.
        case R.id.vistag_home_draft_ll:
        intent.setClass(getActivity(), DarftFileActivity.class);
        startActivity(intent);
        break;


        case R.id.vistag_home_setting_ll:

        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);

        break;

        default:
        break;
        }
        }

@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

@Override
public void onPermissionGranted(int requestCode, List<String> permissionNames) {
        startActivity(requestCode);
        }

@Override
public void onPermissionDenied(int requestCode, List<String> permissionNames) {

        String desc = getString(R.string.permission_tip);

        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, desc,
        R.string.setting, R.string.cancel, permissionNames);
        }



        }
