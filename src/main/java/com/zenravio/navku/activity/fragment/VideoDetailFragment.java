/*
 * Shows one video feed item as a full-screen page. It lets the viewer follow the author, like the
 * video, comment on it or set it as a live wallpaper. onCreateView inflates the layout and wires
 * the four action buttons; onActivityCreated then reads the FeedItem argument and either fills the
 * page with a native ad (ad items) or loads the cover and binds the author, size, tags and counts.
 * Playback starts in onResume only while the visibility flag is true, and stops when
 * setUserVisibleHint turns it false. The wallpaper button runs an overlay-permission check, then a
 * gate that may require a reward ad, then stores the encoded URL and opens the system
 * live-wallpaper chooser. Follow, like, view and download actions post form data to the server and
 * update the shared videoInfo in place.
 */
package com.zenravio.navku.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.Service.VideoWallpaper2Service;
import com.zenravio.navku.Service.VideoWallpaperService;
import com.zenravio.navku.ads.AdSdkHelper;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.activity.CommentActivity;
import com.zenravio.navku.activity.RegActivity;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.LoginResponse;
import com.zenravio.navku.popview.OpenWindowDialog;
import com.zenravio.navku.widget.LabelsView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.plattysoft.leonids.ParticleSystem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the four action buttons registered in onCreateView, and as the
 * EasyPermission callback.
 */
public class VideoDetailFragment extends Fragment implements View.OnClickListener, EasyPermission.PermissionCallback  {
    View rootView;
    VideoView videoView;
    ImageView coverImage;
    RelativeLayout overlayLayout;
    TextView followButton;
    TextView goodButton;

    TextView wallpaperButton;
    TextView commentButton;

    LinearLayout actionLayout;
    /**
     * The item shown on this page, read from the "section_number" argument in onActivityCreated
     * and again in playVideo. A successful follow or like changes its fields in place, so later
     * refreshes such as onResume show the new values.
     */
    FeedItem videoInfo;

    LabelsView labelsView;
    SimpleDraweeView avatarView;
    /**
     * Holds a loaded reward ad only from onRewardVideoAdLoad until a cached callback shows it and
     * sets it back to null.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative adNative;
    /**
     * Mirrors the last visibility hint. It starts false, and onResume starts playback only while
     * it is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set true when the ad's app download reports progress and false when it reports idle.
     */
    private boolean isDownloading = false;
    /**
     * Selects the template slot with a 500x500 dp accepted size instead of the plain slot in
     * loadRewardVideo. It starts false and nothing in this class assigns it, so the plain slot is
     * the one built.
     */
    private boolean isExpressAd = false;

    /**
     * First step of the wallpaper flow. On API 23 and later, if the app lacks permission to draw
     * over other apps, a dialog's button opens the system overlay settings for this package with
     * request code 10. onActivityResult only logs that result, so the flow continues only when the
     * wallpaper button is tapped again. With the permission, or below API 23, it goes straight on
     * to checkPlayPermission.
     */
    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                //若未授权则请求权限
                OpenWindowDialog overlayPermissionDialog = new OpenWindowDialog(getActivity());
                overlayPermissionDialog.show();
                overlayPermissionDialog.setOnLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 10);
                    }
                });
            } else {
                //已有悬浮窗权限
                checkPlayPermission();
            }
        } else {
            //SDK在23以下，不用管.
            checkPlayPermission();
        }
    }

    /**
     * Decides whether an ad must be watched first. When the stored flag read by getBooleanf is
     * false, the wallpaper is applied at once. Otherwise a king of 0 applies it at once and any
     * other value shows the reward prompt; for example, flag true with king "2" gives the dialog.
     * king must be a decimal integer string, or parseInt throws NumberFormatException.
     */
    private void checkPlayPermission() {
        int videoKing = Integer.parseInt(videoInfo.king);
        Log.i("aa", videoKing + "============");
        if (!Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20211024")) {
            applyVideoWallpaper();
        } else {
            if (videoKing == 0) {
                applyVideoWallpaper();

            } else {
                showRewardDialog("当前用户设置该壁纸需要观看广告后，免费设置");
            }
        }

    }

    /**
     * Builds the prompt with createDialog and finds its positive button by tag 1, which
     * createDialog assigns, so the two must stay in step. Confirming only starts loading the
     * reward ad; the wallpaper is applied later, from onVideoComplete.
     */
    private void showRewardDialog(String msg) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        final AlertDialog dialog = createDialog(getActivity(), v, msg, R.string.cancel, "确定", true);
        View confirmView = v.findViewWithTag(1);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initRewardAd(getActivity(), "YOUR_REWARD_AD_CODE_ID");

            }
        });
    }

    /**
     * Prepends the resource host to the encoded path, then stores the URL and opens the chooser
     * through setWallpaperUrl. Any exception in that part is printed and swallowed.
     */
    private void applyVideoWallpaper() {
        String videoPath;
        try {
            videoPath = "http://rs1.wallpaper-host.example/" + encodeUrl(videoInfo.path);
            Log.i("aa", videoPath + "=======URL=======");
            if (TextUtils.isEmpty(videoPath)) return;
            setWallpaperUrl(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the download is reported even when building or saving the URL
        // threw.
        reportVideoDownload(videoInfo.videoid);
    }

    /**
     * 对"?"之后的部分做URL编码，保留"="、"/"、"&"，空格编码为%20
     */
    private String encodeUrl(String str) {
        // Everything up to and including the first "?" is kept as is. Without a "?", indexOf gives
        // -1, so the prefix is empty and the whole string is encoded. Example: "a/b?x=1 2&y=c/d"
        // splits into prefix "a/b?" and query "x=1 2&y=c/d".
        String prefix = str.substring(0, str.indexOf("?") + 1);
        String query = str.substring(str.indexOf("?") + 1);
        try {
            String value = URLEncoder.encode(query, "utf-8");
            System.out.println(value);
            // URLEncoder uses form encoding: it writes spaces as "+" and "=", "/" and "&" as %3D,
            // %2F and %26. These replacements restore the three separators and turn "+" into %20.
            // Continuing the example, "x%3D1+2%26y%3Dc%2Fd" becomes "x=1%202&y=c/d". A literal "+"
            // in the input was already encoded as %2B, so it is not touched.
            value = value.replace("%3D", "=").replace("%2F", "/").replace("+", "%20").replace("%26", "&");
            return prefix + value;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the encoding call throws; callers then build a URL made of just the
        // host prefix.
        return "";
    }

    /**
     * Uses an int preference as a toggle between two wallpaper service components. A stored 0
     * selects VideoWallpaperService and stores 1; any other value selects VideoWallpaper2Service
     * and stores 0. Successive calls therefore alternate between the two. The system chooser is
     * started for the chosen component with request code 8008.
     */
    private void toggleLiveWallpaper() {
        int currentWallpaper = Sharedpreference.getinitstance(getActivity()).getint(Constants.WALLPAPER_KEY);
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        if (currentWallpaper == 0) {
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY, 1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        } else {
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY, 0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(
                            getActivity().getPackageName(), VideoWallpaper2Service.class.getCanonicalName()));
        }
        startActivityForResult(intent, 8008);

    }

    /**
     * Fills the given dialog layout and returns an AlertDialog that is already showing. Each label
     * may be a String, used as the text, or a value whose string form is an integer resource id
     * such as R.string.cancel, which is parsed back and passed to setText(int). Only the negative
     * button gets a click handler here (dismiss), so callers must wire the positive one, found by
     * tag 1.
     */
    public static AlertDialog createDialog(Context context, View v, Object title, Object negative, Object positive,
                                           boolean canCancel) {

        TextView t_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_neg = (TextView) v.findViewById(R.id.btn_neg);
        TextView tv_pos = (TextView) v.findViewById(R.id.btn_pos);
        View tv_line1 = v.findViewById(R.id.tv_line1);
        // A non-cancelable dialog hides the negative button and its divider. canCancel also
        // controls dismissal by the back key and by touching outside.
        if (!canCancel) {
            tv_neg.setVisibility(View.GONE);
            tv_line1.setVisibility(View.GONE);
        }

        if (title instanceof String) {
            t_title.setText("" + title);
        } else {
            t_title.setText(Integer.parseInt("" + title));
        }
        if (negative instanceof String) {
            tv_neg.setText("" + negative);
        } else {
            tv_neg.setText(Integer.parseInt("" + negative));
        }
        if (positive instanceof String) {
            tv_pos.setText("" + positive);
        } else {
            tv_pos.setText(Integer.parseInt("" + positive));
        }
        tv_neg.setTag(0);
        tv_pos.setTag(1);
        AlertDialog mDialog;
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCanceledOnTouchOutside(canCancel);
        mDialog.setCancelable(canCancel);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // setContentView must come after show(), because showing an AlertDialog installs its own
        // content, which would otherwise replace v. The attributes then make the window full width
        // and wrap height on a transparent background.
        mDialog.show();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(v);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        tv_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * Compares the stored user id with the author's id and hides the button on the viewer's own
     * videos. Otherwise the button shows selected state and the followed or not-followed text.
     * equals is called on the stored value, so this code assumes it is non-null.
     */
    private void updateFollowState(boolean isfollow) {
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (openId.equals(videoInfo.user.openId)) {
            followButton.setVisibility(View.GONE);
            return;
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        followButton.setSelected(isfollow);
        if (isfollow) {
            followButton.setText("已关注");
        } else {
            followButton.setText("关注");
        }

    }

    /**
     * Writes the URL under "wallpaper_url" before the chooser is launched, so the value is already
     * stored when the chosen wallpaper component starts. It also reads the value back for logging.
     */
    private void saveWallpaperUrl(String path) {
        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url", path);
        LogUtil.LogInfo("aa", Sharedpreference.getinitstance(getActivity()).getstring("wallpaper_url") + "==========wallpaper_url===");
        toggleLiveWallpaper();
    }

    private void initData() {
    }

    /**
     * Binds the avatar, nickname, sex, title, size, duration, tags and counts from videoInfo.
     * filesize, filetime and any non-empty count strings must parse as integers.
     */
    private void bindVideoInfo() {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
        String avatarUrl = videoInfo.user.image;
        if (!TextUtils.isEmpty(avatarUrl)) {
            Uri uri = Uri.parse(avatarUrl);
            avatarView.setImageURI(uri);
        }
        avatarView.setOnClickListener(this);
        TextView nameTextview = (TextView) rootView.findViewById(R.id.namertv);
        nameTextview.setText(videoInfo.user.nickname);
        nameTextview.setOnClickListener(this);
        TextView sexTextview = (TextView) rootView.findViewById(R.id.sextv);
        // A sex value of "1" shows the male label; every other value, including empty, shows the
        // female label.
        if (videoInfo.user.sex.equals("1")) {
            sexTextview.setText("男");
        } else {
            sexTextview.setText("女");
        }
        TextView titletv = (TextView) rootView.findViewById(R.id.titletv);
        titletv.setText(videoInfo.title);

        TextView sizetv = (TextView) rootView.findViewById(R.id.sizetv);
        TextView timetv = (TextView) rootView.findViewById(R.id.timetv);
        // filesize is in bytes, and integer division chooses KB below 1 MB and whole MB above.
        // Example: 524288 gives 0 MB, so it shows "512KB"; 3500000 gives 3 MB, with 3.34
        // truncated.
        if (Integer.parseInt(videoInfo.filesize) / 1024 / 1024 == 0) {
            sizetv.setText("视频大小:  " + Integer.parseInt(videoInfo.filesize) / 1024 + "KB");
        } else {
            sizetv.setText("视频大小:  " + Integer.parseInt(videoInfo.filesize) / 1024 / 1024 + "MB");
        }

        // filetime is in milliseconds and is shown in whole seconds; 15500 shows as 15.
        timetv.setText("视频时长:  " + Integer.parseInt(videoInfo.filetime) / 1000 + "〞");

        labelsView = (LabelsView) rootView.findViewById(R.id.labelsView);
        // The category type always comes first, followed by each part of lable split on "、". An
        // empty lable yields only the type.
        List<String> tags = new ArrayList<>();
        tags.add(videoInfo.type);
        if(!TextUtils.isEmpty(videoInfo.lable)){
            String[] array = videoInfo.lable.split("、");
            for (String tag: array){
                tags.add(tag);
            }
        }
        labelsView.setLabels(tags, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });

        updateLikeCount();

        // The download count is left at its current text when empty or 0. Above 10000 it shows
        // whole ten-thousands with a "w" suffix, for example 25300 as "2w". Otherwise, including
        // exactly 10000, it shows the raw string.
        if (!TextUtils.isEmpty(videoInfo.videodef.down)) {
            int down = Integer.parseInt(videoInfo.videodef.down);
            if (down != 0) {
                if (down > 10000) {
                    wallpaperButton.setText(down / 10000 + "w");
                } else {
                    wallpaperButton.setText(videoInfo.videodef.down);
                }
            }
        }

        // The comment count uses the same format as the download count.
        if (!TextUtils.isEmpty(videoInfo.videodef.msg)) {
            int msg = Integer.parseInt(videoInfo.videodef.msg);
            if (msg != 0) {
                if (msg > 10000) {
                    commentButton.setText(msg / 10000 + "w");
                } else {
                    commentButton.setText(videoInfo.videodef.msg);
                }
            }
        }
    }

    /**
     * Without a stored user id this opens the registration screen instead, and following yourself
     * is rejected before any request. Otherwise it posts follower f_Id and target t_Id. Reply code
     * 1 updates the button and videoInfo.isFollow, so onResume later restores the followed state.
     */
    private void followUser(final String targetId) {
        final String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (TextUtils.isEmpty(openId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }
        if (targetId.equals(openId)) {
            ToastUtil.showToast(getActivity(), "自己不能关注自己", 2000);
            return;
        }

        String url = "http://app.wallpaper-host.example/user/user_addfollow.php?";
        Map<String, String> map = new HashMap<>();
        map.put("f_Id", openId);
        map.put("t_Id", targetId);
        HttpMannanger.getSafeFromPost(getActivity(), url, map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object json) {
                if (!TextUtils.isEmpty(json.toString())) {
                    // A false J_return and a non-1 code both toast J_data.msg, so failure replies
                    // are expected to carry J_data.
                    LoginResponse response = JSON.parseObject(json.toString(), LoginResponse.class);
                    if (response.J_return) {
                        if (response.J_data.code == 1) {
                            updateFollowState(true);
                            videoInfo.isFollow = true;
                        } else {
                            ToastUtil.showToast(getActivity(), response.J_data.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), response.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "关注失败", 2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.showToast(getActivity(), message.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object e) {
                ToastUtil.showToast(getActivity(), e.toString(), 2000);

            }
        });
    }

    /**
     * Sends "-1" as the id of an anonymous viewer. On reply code 1 it bumps the local like count
     * without refetching and stores a true flag under XUtil.GetNowdata() + "_video_" + videoid.
     * Other codes and a false J_return show nothing.
     */
    private void likeVideo(String videoId) {
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (TextUtils.isEmpty(openId)) {
            openId = "-1";
        }
        String url = "http://app.wallpaper-host.example/user/cm_addgood.php";
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("videoId", videoId);
        HttpMannanger.getSafeFromPost(getActivity(), url, map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object json) {

                if (!TextUtils.isEmpty(json.toString())) {
                    LoginResponse response = JSON.parseObject(json.toString(), LoginResponse.class);
                    if (response.J_return) {
                        if (response.J_data.code == 1) {

                            // An empty count is taken as 0, so the first like gives 1 and "9"
                            // gives "10". The result is written back as a string because
                            // updateLikeCount reads it from there.
                            int good = (TextUtils.isEmpty(videoInfo.videodef.good) ? 0 : Integer.parseInt(videoInfo.videodef.good)) + 1;
                            videoInfo.videodef.good = "" + good;
                            updateLikeCount();
                            Sharedpreference.getinitstance(getActivity()).setboolean(XUtil.GetNowdata() + "_video_" + videoInfo.videoid, true);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "点赞失败", 2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.showToast(getActivity(), message.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object e) {
                ToastUtil.showToast(getActivity(), e.toString(), 2000);
            }
        });
    }

    /**
     * Emits 300 heart particles at once from the clicked view. Each lives up to 1000 ms, fading
     * out linearly over 800 ms, with a small acceleration at angle 90, which points down in screen
     * coordinates.
     */
    private void playLikeAnimation(View view) {
        ParticleSystem builder = new ParticleSystem(getActivity(), 300, R.drawable.heart, 1000);
        builder.setSpeedRange(0.06f, 0.6f);
        builder.setScaleRange(0.125f, 0.8f);
        builder.setRotationSpeedRange(0.1f, 0.8f);
        builder.setFadeOut(800, new LinearInterpolator());
        builder.setAcceleration(0.001f, 90);
        builder.oneShot(view, 300);
    }

    /**
     * Posts a download event; the success body is ignored and failures show a toast. Unlike
     * likeVideo and recordVideoView, the stored id is sent without a "-1" substitute.
     */
    private void reportVideoDownload(String videoId) {
        String url = "http://app.wallpaper-host.example/user/cm_adddown.php";
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        TextUtils.isEmpty(openId);
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("videoId", videoId);
        HttpMannanger.getSafeFromPost(getActivity(), url, map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object json) {
            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.showToast(getActivity(), message.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onBackListenerSafeNetError(Object e) {
                ToastUtil.showToast(getActivity(), e.toString(), Toast.LENGTH_SHORT);
            }

        });
    }

    /**
     * Posts a view event, sending "-1" when no user id is stored. It is called from the completion
     * listener, so each full pass of the looping video adds one view.
     */
    private void recordVideoView(String videoId) {
        String url = "http://app.wallpaper-host.example/user/cm_addlook.php";
        final String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(openId)) {
            map.put("openId", "-1");
        } else {
            map.put("openId", openId);
        }
        map.put("videoId", videoId);
        HttpMannanger.getSafeFromPost(getActivity(), url, map, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object json) {

            }

            @Override
            public void onBackListenerFailer(Object message) {
                ToastUtil.showToast(getActivity(), message.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onBackListenerSafeNetError(Object e) {
                ToastUtil.showToast(getActivity(), e.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Formats the like count like the other counters: empty or 0 leaves the text, above 10000
     * gives ten-thousands with "w", otherwise the raw string.
     */
    private void updateLikeCount() {
        if (!TextUtils.isEmpty(videoInfo.videodef.good)) {
            int good = Integer.parseInt(videoInfo.videodef.good);
            if (good != 0) {
                if (good > 10000) {
                    goodButton.setText(good / 10000 + "w");
                } else {
                    goodButton.setText(videoInfo.videodef.good);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        switch (v.getId()) {

            case R.id.wallpaper_button:
                if (!videoInfo.isJAdview) {
                    checkOverlayPermission();
                }
                break;
            case R.id.good_button:
                if (!videoInfo.isJAdview) {
                    likeVideo(videoInfo.videoid);
                }
                playLikeAnimation(v);

                break;
            case R.id.follow_layout:
                if (!videoInfo.isJAdview) {
                    followUser(videoInfo.user.openId);
                }
                break;
            case R.id.msg_button:
                if (!videoInfo.isJAdview) {
                    intent.setClass(getActivity(), CommentActivity.class);
                    // Passes the whole FeedItem to the comment screen; it travels as a
                    // Serializable, like the fragment argument.
                    intent.putExtra(Constants.INTENT_KEY, videoInfo);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Re-reads videoInfo from the arguments and builds the encoded URL. It passes that URL through
     * AKuApp.getProxyCache(...).getProxyUrl and plays the result. It returns early if the player
     * is already playing, so repeated onResume calls do not restart the clip. Every exception is
     * printed and swallowed.
     */
    @SuppressLint("NewApi")
    public void playVideo() {
        try {
            videoInfo = (FeedItem) getArguments().getSerializable("section_number");
            Log.i("aa", "video start");
            String videoPath = videoInfo.path;
            videoPath = "http://rs1.wallpaper-host.example/" + encodeUrl(videoPath);
            if (TextUtils.isEmpty(videoPath)) return;
            Log.i("aa", videoPath + "=====videopath");
            videoPath = AKuApp.getProxyCache(getActivity()).getProxyUrl(videoPath);
            Uri.parse(videoPath);
            if (videoView.isPlaying()) return;
            videoView.setVideoPath(videoPath);  //指定视频位置
            //监听视频播放完的代码
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {//监听视频播放完的代码
                    //只有播放完 才算一次播放量
                    mp.start();
                    recordVideoView(videoInfo.videoid);
                }
            });
            //监听视频是否已准备完成开始播放。（可以在这里处理 视频开始显示时 其他图片做隐藏处理）
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    boolean result = false;
                    switch (what) {
                        //监听视频真正开始播放
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // The cover is swapped for the overlay only when the first frame
                            // renders, so the cover stays visible while the stream loads.
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            overlayLayout.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.GONE);
                            result = true;
                            break;
                    }
                    return result;
                }
            });

            //监听视频播放失败的回调
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.showToast(getActivity(), "不能播放当前视频", Toast.LENGTH_LONG);
                    // Returning true marks the error as handled, so VideoView shows no default
                    // error dialog and the completion listener is not called.
                    return true;
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback only once the source is prepared.
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry to the store-then-choose step, used by applyVideoWallpaper.
     */
    public void setWallpaperUrl(String path) {
        saveWallpaperUrl(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoInfo must already be set, which onActivityCreated does before the first onResume.
        // Ad items skip both the follow refresh and playback.
        if (!videoInfo.isJAdview) {
            updateFollowState(videoInfo.isFollow);
            if (isVisibleToUser) {
                playVideo();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses instead of stopping, so the player keeps its source. Exceptions are printed
            // and ignored.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        Log.i("aa", "=onStart=");
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("aa", "setUserVisibleHint " + isVisibleToUser);

        // newInstance calls this with false before any view exists, so videoView can still be
        // null; the exception is caught. Becoming visible only sets the flag, and playback then
        // waits for the next onResume. Becoming hidden calls stopPlayback, so the next playVideo
        // must set the path again.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // Passes the denied permissions to EasyPermission's never-ask-again check, with settings
        // and cancel button labels.
        initData();
        EasyPermission.checkDeniedPermissionsNeverAskAgain(getActivity(), "需要打开必要的权限", R.string.setting, R.string.cancel, perms);
    }

    /**
     * Creates the external cache root and the folders video, cachebitmap and output_audio if they
     * are missing, and returns the output_audio folder. File collapses the doubled slash in these
     * paths when it normalizes them.
     */
    public File prepareCacheDirs() {
        File fileDir;
        //缓存文件夹
        fileDir = new File(getActivity().getExternalCacheDir() + "/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        fileDir = new File(getActivity().getExternalCacheDir() + "//video");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        fileDir = new File(getActivity().getExternalCacheDir() + "//cachebitmap");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }


        fileDir = new File(getActivity().getExternalCacheDir() + "//output_audio");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return fileDir;
    }

    /**
     * Stores the item under "section_number", the key onActivityCreated and playVideo read. The
     * hint starts false, so a page plays only after it is marked visible.
     */
    public static VideoDetailFragment newInstance(FeedItem videoInfo) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("section_number", videoInfo);
        fragment.setArguments(args);
        fragment.setUserVisibleHint(false);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView and the cached views already exist here.
        videoInfo = (FeedItem) getArguments().getSerializable("section_number");
        if (videoInfo.isJAdview) {
            NativeAdLoader nativeAdLoader = new NativeAdLoader();
            // Ad items put a native ad into actionLayout and hide the detail overlay.
            nativeAdLoader.showNativeAd(actionLayout, getActivity(), "YOUR_NATIVE_AD_CODE_ID");
            rootView.findViewById(R.id.overlay_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.overlay_layout).setVisibility(View.VISIBLE);
            String imageUrl = "http://rs1.wallpaper-host.example/" + videoInfo.image;
            // The cover image path is relative to the same resource host used for the video.
            Glide.with(getActivity()).load(imageUrl).into(coverImage);
            bindVideoInfo();
            initData();
            prepareCacheDirs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own layout_ attributes are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.layout_video, null);
        videoView = (VideoView) rootView.findViewById(R.id.videoview);
        // Both z-order calls must happen before the surface is attached to its window, which is
        // why they are made here.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        coverImage = (ImageView) rootView.findViewById(R.id.cover_iamge);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.overlay_layout);
        followButton = (TextView) rootView.findViewById(R.id.follow_layout);
        followButton.setOnClickListener(this);
        commentButton = (TextView) rootView.findViewById(R.id.msg_button);
        commentButton.setOnClickListener(this);
        goodButton = (TextView) rootView.findViewById(R.id.good_button);
        goodButton.setOnClickListener(this);
        wallpaperButton = (TextView) rootView.findViewById(R.id.wallpaper_button);
        wallpaperButton.setOnClickListener(this);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.live_layout);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; request codes 10 (overlay settings) and 8008 (wallpaper chooser)
        // need nothing further here.
        LogUtil.LogError("vid", requestCode + "====onActivityResult=====" + resultCode);
    }

    public void initRewardAd(Activity activity, String codeId) {
        //step2:创建TTAdNative对象, 用于调用广告请求接口
        adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        loadRewardVideo(activity, codeId, 1);
    }

    /**
     * Requests a reward video for the given code id. The load callback stores the ad and attaches
     * interaction and download listeners, and a cached callback shows it. Load errors are only
     * logged, so the user gets no wallpaper and no message in that case.
     */
    private void loadRewardVideo(final Activity activity, final String codeId, int oritation) {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot;
        if (isExpressAd) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500) //期望个性化模板广告view的size,单位dp
                    .build();
        } else {
            adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //step5:请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "Callback --> onError: " + code + ", " + String.valueOf(message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("TAG", "Callback --> onRewardVideoAdLoad");
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("TAG", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TAG", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("TAG", "Callback --> rewardVideoAd close");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("TAG", "Callback --> rewardVideoAd complete");
                        // Applies the wallpaper when the ad video finishes, not when
                        // onRewardVerify reports. Closing the ad early or skipping it applies
                        // nothing.
                        applyVideoWallpaper();

                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TAG", "Callback --> rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("TAG", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TAG", "Callback --> rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });

                // Only onIdle and onDownloadActive change state (isDownloading); the other
                // callbacks just log.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        isDownloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!isDownloading) {
                            isDownloading = true;
                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                //展示广告
                if (rewardVideoAd != null) {
                    // Shows the ad only if one was stored, then clears the reference. So whichever
                    // cached overload fires first shows the ad, and a second one for the same load
                    // finds null and shows nothing.
                    rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                rewardVideoAd = null;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                //展示广告
                if (rewardVideoAd != null) {
                    // Uses the stored field, not the ad parameter, following the same show-once
                    // rule as the other overload.
                    rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                rewardVideoAd = null;
            }
        });
    }
}
