/*
 * A scrollable page that shows one FeedItem as a looping video with its author, labels and like,
 * comment and set-wallpaper counts, or shows a native ad instead when the item is flagged as an ad
 * slot. The item reaches the fragment through its arguments, the view is filled once the activity
 * exists, and playback starts in onResume only while the pager marks the page visible. Tapping the
 * set-wallpaper count may first require the overlay permission and, for some items, a reward ad.
 * It then stores the video URL in preferences and asks the system live-wallpaper picker for one of
 * two wallpaper services. Likes, follows, plays and wallpaper sets are each reported to the server
 * by form POSTs.
 */
package com.zenravio.navku.activity.fragment;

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

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.Service.VideoWallpaper2Service;
import com.zenravio.navku.Service.VideoWallpaperService;
import com.zenravio.navku.activity.CommentActivity;
import com.zenravio.navku.activity.RegActivity;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.LoginResponse;
import com.zenravio.navku.ads.AdSdkHelper;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.popview.OpenWindowDialog;
import com.zenravio.navku.callback.OnViewClickListener;
import com.zenravio.navku.utils.GsonUtil;
import com.zenravio.navku.widget.LabelsView;
import com.plattysoft.leonids.ParticleSystem;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoFillFragment extends Fragment implements View.OnClickListener, EasyPermission.PermissionCallback {

    /**
     * Bundle key under which newInstance stores the whole FeedItem; both onActivityCreated and
     * startVideo read the item back through this key.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    VideoView videoView;
    TextView addFollowView, goodNumView, msgNumView, setNumView;
    RelativeLayout moreLayout;
    LabelsView LablesView;
    SimpleDraweeView user_icon;
    /**
     * The item this page shows, read from the arguments; network callbacks change its follow flag
     * and like count in place, so later redraws use the new values.
     */
    FeedItem mBean;
    ImageView imgView;
    View rootView;
    /**
     * Mirrors the pager's visibility hint; onResume starts playback only when this is true, so
     * off-screen pages stay silent.
     */
    private boolean hasStarted = false;
    LinearLayout adLayoutView;
    /**
     * Reward ad handed over by onRewardVideoAdLoad and consumed by onRewardVideoCached, which
     * shows it once and then clears this field.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Ad loader created anew on each initAdviewVideo call; loadAd depends on it being set first.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set by the ad's download listener once a download reports progress and reset when the
     * download goes idle; nothing else in the fragment reads it.
     */
    private boolean mHasShowDownloadActive = false;

    private boolean mIsExpress = false; //是否请求模板广告
    public VideoFillFragment() {
    }

    /**
     * Pages are meant to be built through this factory so that onActivityCreated finds the item in
     * the arguments; the FeedItem must be Serializable for Bundle.putSerializable.
     */
    public static VideoFillFragment newInstance(FeedItem bean) {
        VideoFillFragment fragment = new VideoFillFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION_NUMBER, bean);
        fragment.setArguments(args);
        // Marks the new page as not visible. At this point the view does not exist yet, so the
        // stopPlayback call in setUserVisibleHint fails and its catch absorbs that.
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    /**
     * Called by the pager when this page becomes current or stops being current. Becoming visible
     * only sets the flag, and playback then begins in onResume or on a later startVideo call.
     * Becoming hidden stops the video at once.
     */
    @Override
    public void setUserVisibleHint(boolean isvisibleToUser) {//viewpage切换页面的时候会执行该方法
        super.setUserVisibleHint(isvisibleToUser);
        Log.i("aa", "setUserVisibleHint " + isvisibleToUser);
        if (isvisibleToUser) {//判断设置某一页显示的时候才去加载
            hasStarted = true;
        } else {//判断当前页面去掉的时候停止播放
            hasStarted = false;
            // videoView is null until onCreateView runs, and the hint can arrive before that, for
            // example from newInstance; the catch keeps that case from crashing.
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates with a null parent, so layout params from the container are not applied to the
     * root. All four count and follow views share this fragment as click listener, and onClick
     * tells them apart by view id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fillvideo_item_view, null);
        videoView = (VideoView) rootView.findViewById(R.id.videoview);
        // Puts the video surface above the window so it is not hidden behind the cover image and
        // overlay layout drawn in the same area.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        imgView = (ImageView) rootView.findViewById(R.id.imgbg);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.moreLayout);
        addFollowView = (TextView) rootView.findViewById(R.id.add_follow);
        addFollowView.setOnClickListener(this);
        msgNumView = (TextView) rootView.findViewById(R.id.commentNum);
        msgNumView.setOnClickListener(this);
        goodNumView = (TextView) rootView.findViewById(R.id.goodNum);
        goodNumView.setOnClickListener(this);

        setNumView = (TextView) rootView.findViewById(R.id.sett);
        setNumView.setOnClickListener(this);
        adLayoutView = rootView.findViewById(R.id.adviewlyout);
        return rootView;
    }

    /**
     * Runs after onCreateView, so every view field is already bound; it must also run before
     * onResume, which reads mBean.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBean = (FeedItem) getArguments().getSerializable(ARG_SECTION_NUMBER);
        // Ad pages show only the native ad and hide the info overlay, and the other handlers check
        // this same flag so taps and playback do nothing for them.
        if (mBean.isJAdview) {
            new NativeAdLoader().showNativeAd(adLayoutView, getActivity(), "YOUR_NATIVE_AD_CODE_ID");
            rootView.findViewById(R.id.moreLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
            // Loads the cover image, which stays over the video until the first frame renders (see
            // the info listener in startVideo).
            String url = "http://res.wallpaper.example/" + mBean.image;
            Glide.with(getActivity()).load(url).into(imgView);
            initDataView();
            initData();
            createSDDir();
        }
    }

    /**
     * Fills author, gender, title, size, length, labels and counts from mBean; it expects user,
     * videodef, filesize and filetime to be present, and parseInt throws on non-numeric size or
     * time.
     */
    private void initDataView() {
        user_icon = (SimpleDraweeView) rootView.findViewById(R.id.user_icon);
        // An empty avatar URL leaves the placeholder from the layout in place.
        if (!TextUtils.isEmpty(mBean.user.image)) {
            Uri uri = Uri.parse(mBean.user.image);
            user_icon.setImageURI(uri);
        }
        user_icon.setOnClickListener(this);
        TextView user_name = (TextView) rootView.findViewById(R.id.user_name);
        user_name.setText(mBean.user.nickname);
        user_name.setOnClickListener(this);

        TextView sexView = (TextView) rootView.findViewById(R.id.sexView);
        // Only the exact string "1" picks the first label; any other value, an empty one included,
        // shows the second.
        if (mBean.user.sex.equals("1")) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }
        TextView titleView = (TextView) rootView.findViewById(R.id.titleView);
        titleView.setText(mBean.title);
        TextView filesizeView = (TextView) rootView.findViewById(R.id.filesizeView);
        TextView filetimeView = (TextView) rootView.findViewById(R.id.filetimeView);
        // File size is in bytes and shown in whole units with integer division: 524288 gives 0 MB,
        // so it shows 512KB; 3145728 gives 3MB; 1572864 also shows 1MB because the fraction is
        // dropped.
        if ((Integer.parseInt(mBean.filesize)/1024/1024) == 0) {
            filesizeView.setText("视频大小:  " + (Integer.parseInt(mBean.filesize)/1024) + "KB");
        }else{
            filesizeView.setText("视频大小:  " + (Integer.parseInt(mBean.filesize)/1024/1024) + "MB");
        }
        // filetime is in milliseconds and is truncated to whole seconds, so 15900 shows 15.
        filetimeView.setText("视频时长:  " + Integer.parseInt(mBean.filetime) / 1000 + "〞");
        LablesView = (LabelsView) rootView.findViewById(R.id.typeLables);
        // The type comes first, then each part of lable split on the enumeration comma; an empty
        // lable adds nothing, and repeated parts are added again.
        List<String> dataList = new ArrayList<>();
        dataList.add(mBean.type);
        if (!TextUtils.isEmpty(mBean.lable)) {
            String[] list = mBean.lable.split("、");
            for (String lab : list) {
                dataList.add(lab);
            }
        }
        LablesView.setLabels(dataList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        updateLikeCount();
        // Counts above 10000 are shown in units of ten thousand with the remainder dropped, so
        // 25300 shows 2w and exactly 10000 shows 10000. A zero count leaves the text from the
        // layout unchanged.
        if (!TextUtils.isEmpty(mBean.videodef.down)) {
            int setNum = Integer.parseInt(mBean.videodef.down);
            if (setNum != 0) {
                // Same formatting as the like and comment counts: strictly greater than 10000
                // switches to the shortened form.
                if (setNum > 10000) {
                    setNumView.setText((setNum / 10000) + "w");
                } else {
                    setNumView.setText(mBean.videodef.down);
                }
            }
        }
        if (!TextUtils.isEmpty(mBean.videodef.msg)) {
            int msg = Integer.parseInt(mBean.videodef.msg);
            if (msg != 0) {
                if (msg > 10000) {
                    msgNumView.setText((msg / 10000) + "w");
                } else {
                    msgNumView.setText(mBean.videodef.msg);
                }
            }
        }
    }

    /**
     * Redraws only the like count, so postAddGoodView can refresh it after a successful like
     * without redoing the whole view. It uses the same rules as the other counts: empty or zero
     * leaves the text, and above 10000 shows whole ten-thousands with a w.
     */
    private void updateLikeCount() {
        if (!TextUtils.isEmpty(mBean.videodef.good)) {
            int goodNum = Integer.parseInt(mBean.videodef.good);
            if (goodNum != 0) {
                if (goodNum > 10000) {
                    goodNumView.setText((goodNum / 10000) + "w");
                } else {
                    goodNumView.setText(mBean.videodef.good);
                }
            }
        }
    }

    /**
     * Hides the button when the stored login id equals the author's id, so users are not offered a
     * follow of themselves. Otherwise the selected state and the text follow followMark.
     */
    private void disAddFollowView(boolean followMark) {
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        // Compares from the stored id, so a missing id would fail here rather than on the author
        // side; when the user is not logged in the stored value must be a non-null string for this
        // to work.
        if (openId.equals(mBean.user.openId)) {
            addFollowView.setVisibility(View.GONE);
            return;
        }
        addFollowView.setVisibility(View.VISIBLE);
        addFollowView.setSelected(followMark);
        if (followMark) {
            addFollowView.setText("已关注");
        } else {
            addFollowView.setText("关注");
        }
    }

    /**
     * Each resume redraws the follow button from mBean.isFollow, which a successful follow sets.
     * Playback restarts here only if the pager had marked this page visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Ad pages have no follow button data or video, so both steps are skipped for them.
        if (!mBean.isJAdview) {
            disAddFollowView(mBean.isFollow);
            if (hasStarted) {
                startVideo();
            }
        }
    }

    /**
     * Builds the stream URL from the item's path, routes it through the app's proxy cache and sets
     * up the VideoView listeners. Preparing then starts playback, the first rendered frame swaps
     * the cover for the video, and each completion replays the video and reports a view. Any
     * exception is only printed.
     */
    public void startVideo() {
        try {
            mBean = (FeedItem) getArguments().getSerializable(ARG_SECTION_NUMBER);
            Log.i("aa", "video start");
            // formartUrl percent-encodes the part after the first question mark, or the whole path
            // when there is none, before the host prefix is added.
            String videoPath = "http://res.wallpaper.example/" + formartUrl(mBean.path);
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            Log.i("aa", videoPath + "=====videopath");
            // The player is given the URL returned by the proxy cache instead of the remote one.
            videoPath = AKuApp.getProxyCache(getActivity()).getProxyUrl(videoPath);
            Uri uri = Uri.parse(videoPath);
            // Returning here while playing keeps a second visibility or resume event from
            // resetting a video that is already running.
            if (videoView.isPlaying()) {
                return;
            }
            videoView.setVideoPath(videoPath);
            // Restarting the same MediaPlayer on completion makes the video loop, and each
            // finished pass sends one play report for this video.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    postAddLookView(mBean.videoid);
                }
            });
            // MEDIA_INFO_VIDEO_RENDERING_START arrives when the first frame is drawn; only then is
            // the cover hidden and the overlay shown, so there is no black gap before the video
            // appears. Returning true marks the event as handled.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        moreLayout.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.GONE);
                        return true;
                    }
                    return false;

                }
            });
            // Returning true tells the VideoView the error is handled, so only this toast is shown
            // and not the default error dialog.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    ToastUtil.showToast(getActivity(), "不能播放当前视频", Toast.LENGTH_LONG);
                    return true;
                }
            });
            // setVideoPath prepares asynchronously, so playback is started here rather than right
            // after setting the path.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        Log.i("aa", "=onStart=");
        super.onStart();
    }

    /**
     * Pauses rather than stops so the player keeps its position, but only when it is actually
     * playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follow, comment and set-wallpaper taps are ignored on ad pages. The like tap still plays the
     * particle burst there, but the server call is made only for real items.
     */
    @Override
    public void onClick(View v) {
        Intent mintent = new Intent();
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        switch (v.getId()) {
            case R.id.add_follow:
                if (!mBean.isJAdview) {
                    postAddFollowView(mBean.user.openId);
                }
                break;
            case R.id.commentNum:
                if (!mBean.isJAdview) {
                    mintent.setClass(getActivity(), CommentActivity.class);
                    mintent.putExtra(Constants.INTENT_KEY, mBean);
                    startActivity(mintent);
                }
                break;
            // The server call and the animation run together; the count on screen only changes
            // once the server confirms the like.
            case R.id.goodNum:
                if (!mBean.isJAdview) {
                    postAddGoodView(mBean.videoid);
                }
                onclickGood(v);
                break;
            case R.id.sett:
                if (!mBean.isJAdview) {
                    showOpenWindow();
                }
                break;
        }
    }

    /**
     * On Android 6.0 and later the wallpaper flow needs the draw-over-other-apps permission.
     * Without it a dialog leads to the system overlay settings, and the flow does not continue on
     * its own afterwards, so the user has to tap again. Older versions go straight on.
     */
    private void showOpenWindow() {
        // Settings.canDrawOverlays exists only from API 23, hence the version check before calling
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean mark = Settings.canDrawOverlays(getActivity());
            if (!mark) {
                OpenWindowDialog dialog = new OpenWindowDialog(getActivity());
                dialog.show();
                dialog.setOnLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        // Request code 10 is only logged in onActivityResult; the permission state
                        // is checked again on the next tap.
                        startActivityForResult(intent, 10);

                    }
                });
            } else {
                startGosetWallpaper();
            }
        } else {
            startGosetWallpaper();
        }
    }

    /**
     * Chooses between setting the wallpaper at once and asking for a reward ad first. mBean.king
     * must be numeric, or parseInt throws before either path runs.
     */
    private void startGosetWallpaper() {
        int videoKing = Integer.parseInt(mBean.king);
        Log.i("aa", videoKing + "============");
        // When this stored flag is false or missing, ads are skipped for every item; only when it
        // is true does king decide.
        boolean adsOn = Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20240907");
        if (!adsOn) {
            startWallpaper();
            return;
        }
        // king 0 sets the wallpaper for free; any other value, negative ones included, goes
        // through the reward dialog.
        if (videoKing == 0) {
            startWallpaper();
        } else {
            showRewardDialog("当前用户设置该壁纸需要观看广告后，免费设置");
        }
    }

    /**
     * Called both on the free path and from the reward ad's completion callback. It stores the
     * stream URL and opens the live-wallpaper picker through setToWallpaper.
     */
    private void startWallpaper() {
        try {
            String videoPath = "http://res.wallpaper.example/" + formartUrl(mBean.path);
            Log.i("aa", videoPath + "=======URL=======");
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            setToWallpaper(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the wallpaper-set report is sent even if building the URL or
        // starting the picker threw.
        postAddDownView(mBean.videoid);
    }

    /**
     * 用户关注
     */
    private void postAddFollowView(String tId) {
        // With no stored login id the user is sent to registration and nothing is posted.
        String fId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (TextUtils.isEmpty(fId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }
        // Comparing the target with the caller's own id blocks following oneself before any
        // request is made.
        if (tId.equals(fId)) {
            ToastUtil.showToast(getActivity(), "自己不能关注自己", 2000);
            return;
        }
        // f_Id is the follower (the logged-in user) and t_Id the author being followed.
        Map<String, String> params = new HashMap<>();
        params.put("f_Id", fId);
        params.put("t_Id", tId);
        HttpMannanger.getSafeFromPost(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_user_addfollow.php?",
                params, new HttpCallBack() {
                    @Override
                    public void onBackListenerSuceesse(Object o) {
                        if (!TextUtils.isEmpty(o.toString())) {
                            LoginResponse dataBean = GsonUtil.GsonToBean(o.toString(), LoginResponse.class);
                            // Success needs both the top-level J_return flag and a data code of 1;
                            // a false J_return or any other code shows the server's message
                            // instead.
                            if (dataBean.J_return) {
                                if (dataBean.J_data.code == 1) {
                                    disAddFollowView(true);
                                    mBean.isFollow = true;
                                } else {
                                    ToastUtil.showToast(getActivity(), dataBean.J_data.msg, 2000);
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), dataBean.J_data.msg, 2000);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), "关注失败", 2000);
                        }
                    }

                    @Override
                    public void onBackListenerFailer(Object o) {
                        ToastUtil.showToast(getActivity(), o.toString(), 2000);
                    }

                    @Override
                    public void onBackListenerSafeNetError(Object o) {
                        ToastUtil.showToast(getActivity(), o.toString(), 2000);
                    }
                });
    }

    /**
     * 添加点赞
     */
    private void postAddGoodView(String videoId) {
        String fId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        // Anonymous likes are still posted, with -1 in place of a login id.
        if (TextUtils.isEmpty(fId)) {
            fId = "-1";
        }
        Map<String, String> params = new HashMap<>();
        params.put("openId", fId);
        params.put("videoId", videoId);
        HttpMannanger.getSafeFromPost(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_addgood.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                if (!TextUtils.isEmpty(o.toString())) {
                    LoginResponse dataBean = GsonUtil.GsonToBean(o.toString(), LoginResponse.class);
                    if (dataBean.J_return) {
                        if (dataBean.J_data.code == 1) {
                            // Increments the local count from the last known value, treating empty
                            // as 0, so "9" becomes "10" without reloading the item;
                            // updateLikeCount then shows it.
                            int num = TextUtils.isEmpty(mBean.videodef.good) ? 0 : Integer.parseInt(mBean.videodef.good);
                            num++;
                            mBean.videodef.good = num + "";
                            updateLikeCount();
                            // Records a per-video flag under a key made from XUtil.GetNowdata()
                            // and the video id, so the like is tied to that value as well as to
                            // the video.
                            Sharedpreference.getinitstance(getActivity()).setboolean(XUtil.GetNowdata() + "_video_" + mBean.videoid, true);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "点赞失败", 2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), 2000);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), 2000);
            }
        });
    }

    /**
     * 添加看视频数量
     */
    private void postAddLookView(final String videoId) {
        // Called from the completion listener, so one request goes out per finished playback; as
        // with likes, an anonymous user is sent as -1.
        String fId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (TextUtils.isEmpty(fId)) {
            fId = "-1";
        }
        Map<String, String> params = new HashMap<>();
        params.put("openId", fId);
        params.put("videoId", videoId);
        // A successful reply is ignored; only failures show a toast.
        HttpMannanger.getSafeFromPost(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_addlook.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
            }

            @Override
            public void onBackListenerFailer(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * 添加下载视频数量
     */
    private void postAddDownView(final String videoId) {
        // Sends the stored login id as is, with no -1 substitute, and reports one wallpaper set
        // for the video.
        String fId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        TextUtils.isEmpty(fId);
        Map<String, String> params = new HashMap<>();
        params.put("openId", fId);
        params.put("videoId", videoId);
        HttpMannanger.getSafeFromPost(getActivity(), "http://api.wallpaper.example/bizhuan_user/bizhuan_cm_adddown.php", params, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
            }

            @Override
            public void onBackListenerFailer(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                ToastUtil.showToast(getActivity(), o.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Makes the video, bitmap and audio folders under the app's external cache directory; mkdirs
     * simply returns false when a folder already exists, so repeated calls are harmless. The
     * doubled slash is collapsed by java.io.File. Only the audio folder is returned, and
     * onActivityCreated does not use it.
     */
    public File createSDDir() {
        File cacheDir = new File(getActivity().getExternalCacheDir() + "/");
        cacheDir.mkdirs();
        File videoDir = new File(getActivity().getExternalCacheDir() + "//video");
        videoDir.mkdirs();
        File bitmapFile = new File(getActivity().getExternalCacheDir() + "//cachebitmap");
        bitmapFile.mkdirs();
        File audioFile = new File(getActivity().getExternalCacheDir() + "//output_audio");
        audioFile.mkdirs();
        return audioFile;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> preGrantedPermission) {
    }

    /**
     * Shows the library's guidance for permissions denied with never-ask-again, offering to open
     * the settings.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermission) {
        initData();
        EasyPermission.checkDeniedPermissionsNeverAskAgain(getActivity(), "需要打开必要的权限", R.string.setting, R.string.cancel, deniedPermission);
    }

    private void initData() {
    }

    /**
     * Opens the system live-wallpaper picker for one of two wallpaper services, switching the
     * stored key each time: a stored 0 (or missing key) picks VideoWallpaperService and stores 1,
     * and a stored 1 picks VideoWallpaper2Service and stores 0. So two sets in a row name
     * different services.
     */
    private void startWallpaperSet() {
        int currentWallpaper = Sharedpreference.getinitstance(getActivity()).getint(Constants.WALLPAPER_KEY);
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Any stored value other than 0 takes the second branch, not only 1.
        if (currentWallpaper == 0) {
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY, 1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        } else {
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY, 0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaper2Service.class.getCanonicalName()));
        }
        // Request code 8008 is only logged in onActivityResult; nothing else happens when the
        // picker closes.
        startActivityForResult(intent, 8008);
    }

    /**
     * Entry point for the URL-based path; the URL is saved before the picker opens, so it is in
     * preferences by the time a service is chosen.
     */
    public void setToWallpaper(String videoPath) {
        saveWallpaperUrl(videoPath);
    }

    /**
     * Stores the URL under wallpaper_url and reads it back for the log, then starts the picker.
     */
    private void saveWallpaperUrl(String videoPath) {
        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url", videoPath);
        LogUtil.LogInfo("aa", Sharedpreference.getinitstance(getActivity()).getstring("wallpaper_url") + "==========wallpaper_url===");
        startWallpaperSet();
    }

    private BaseDownloadTask createDownloadTask(String filePath, String videoUrl) {
        Log.i("jzj", filePath + "===filename");
        Log.i("jzj", videoUrl + "===url");
        return FileDownloader.getImpl().create(videoUrl)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==pending=totalBytes" + totalBytes);

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==progress=totalBytes" + totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        DialogUtil.dimiss();
                        Log.i("jzj", e.getMessage() + "=====error==error=error");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==connected=totalBytes" + totalBytes);
                        Log.i("jzj", isContinue + "=====isContinue==connected=etag" + etag);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====paused==paused=paused" + totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        task.getTargetFilePath();
                        DialogUtil.dimiss();
                        Log.i("jzj", task.getTargetFilePath() + "===" + task.getPath());
                        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url", task.getTargetFilePath());
                        startWallpaperSet();
                        Log.i("jzj", "=====completed==completed=completed");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Log.i("jzj", "=====warn==warn=warn");
                    }
                });
    }

    /**
     * Splits the path after the first question mark and percent-encodes only the tail, then
     * restores the characters that must stay literal. For example "v/a b.mp4" has no question
     * mark, so indexOf gives -1 and beginIndex 0; the whole string encodes to "v%2Fa+b.mp4", which
     * becomes "v/a%20b.mp4".
     */
    private String formartUrl(String videoPath) {
        // Adding 1 keeps the question mark in the untouched head; with no question mark this gives
        // 0, so the head is empty.
        int beginIndex = videoPath.indexOf("?") + 1;
        String bUrl = videoPath.substring(0, beginIndex);
        String eUrl = videoPath.substring(beginIndex);
        try {
            String ecodeUrl = URLEncoder.encode(eUrl, "utf-8");
            System.out.println(ecodeUrl);
            // URLEncoder does form encoding, so slashes, equals signs and ampersands are turned
            // back for path and query syntax, and its plus sign for space is swapped for %20,
            // which is correct in a path.
            ecodeUrl = ecodeUrl.replace("%3D", "=").replace("%2F", "/").replace("+", "%20").replace("%26", "&");
            return bUrl + ecodeUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The confirm button (tag 1) dismisses the dialog and then requests a reward ad. Cancel (tag
     * 0) only dismisses, as wired in createDialog.
     */
    private void showRewardDialog(String msg) {
        // The cancel text is a string resource id, so createDialog resolves it through its
        // parseInt branch, while the confirm text is a plain String.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_alertdialog_show_ui, null);
        final AlertDialog dialog;
        dialog = createDialog(getActivity(), view, msg, R.string.cancel, "确定", true);
        // Tag 1 is the confirm view set by createDialog; it is looked up after createDialog has
        // run because the tags are assigned there.
        view.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initAdviewVideo(getActivity(), "YOUR_REWARD_AD_CODE_ID");
            }
        });

    }

    /**
     * msg, negative and positive are each either a String or a string resource id; any non-String
     * is turned into an int through its text. tv_neg is bound to the cancel view and tv_pos to the
     * sure view. Tags 0 and 1 let callers find the buttons with findViewWithTag. When canCancel is
     * false, the cancel button and divider are hidden and the dialog cannot be dismissed by back
     * or by touching outside.
     */
    public static AlertDialog createDialog(final Context context, View view, Object msg, Object negative,
                                              Object positive, final boolean canCancel) {
        // The layout passed in must contain dialog_text, dialog_cancle, dialog_sure and view_line,
        // or the later calls on these views fail.
        TextView contentView = (TextView) view.findViewById(R.id.dialog_text);
        TextView tv_neg = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView tv_pos = (TextView) view.findViewById(R.id.dialog_sure);
        View line = view.findViewById(R.id.view_line);
        if (!canCancel) {
            tv_neg.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (msg instanceof String) {
            contentView.setText(msg + "");
        } else {
            // A resource id given as an Integer becomes text and is parsed back into an int, so
            // setText(int) looks up the string resource; any other non-String object whose text is
            // not a number throws here.
            contentView.setText(Integer.parseInt(msg + ""));
        }
        if (negative instanceof String) {
            tv_neg.setText(negative + "");
        } else {
            tv_neg.setText(Integer.parseInt(negative + ""));
        }
        if (positive instanceof String) {
            tv_pos.setText(positive + "");
        } else {
            tv_pos.setText(Integer.parseInt(positive + ""));
        }
        tv_neg.setTag(0);
        tv_pos.setTag(1);
        // create() builds the dialog without a content view; the custom view is placed into the
        // window after show().
        final AlertDialog mydialog = new AlertDialog.Builder(context).create();
        mydialog.setCanceledOnTouchOutside(canCancel);
        mydialog.setCancelable(canCancel);
        Window window = mydialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window size and content view are set after show(); width MATCH_PARENT and height
        // WRAP_CONTENT stretch the dialog across the screen.
        mydialog.show();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Replaces the whole window content with the caller's view, so the dialog's own title and
        // buttons are not used.
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Only cancel gets a listener here; the caller must wire the confirm button found by tag
        // 1.
        tv_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });
        return mydialog;
    }

    private void applyWidthdrawPay() {
        if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.unknown_error, Toast.LENGTH_LONG);
            return;
        }
        String openId = SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId");
        if (TextUtils.isEmpty(openId)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegActivity.class);
            startActivity(intent);
            return;
        }
        int nowKing = Integer.parseInt(SharedpreferenceUtils.getInitstance(getActivity()).getString("User_King"));
        int videoKing = Integer.parseInt(mBean.king);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays a one-shot burst of up to 300 like icons from the tapped view, each living 1000 ms and
     * fading over its last 800 ms, with a slight acceleration at 90 degrees, which points down the
     * screen.
     */
    private void onclickGood(View v) {
        ParticleSystem particleSystem = new ParticleSystem(getActivity(), 300, R.mipmap.video_good_anim_icon, 1000);
        particleSystem.setSpeedRange(0.06f, 0.6f);
        particleSystem.setScaleRange(0.125f, 0.8f);
        particleSystem.setRotationSpeedRange(0.1f, 0.8f);
        particleSystem.setFadeOut(800, new LinearInterpolator());
        particleSystem.setAcceleration(0.001f, 90);
        particleSystem.oneShot(v, 300);
    }

    /**
     * Both request codes used here (10 for overlay settings and 8008 for the wallpaper picker)
     * only reach this log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.LogError("jzj", requestCode + "====onActivityResult=====" + resultCode);
    }

    /**
     * Forwards taps on the view to the listener through RxBinding; throttleFirst lets through only
     * the first tap in each one-second window, so quick double taps call the listener once. Errors
     * and completion are ignored.
     */
    public void setViewOnclickListener(final View view, final OnViewClickListener listener) {
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                listener.onViewClick(view);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        //接收下面的public Observable<Object> click做处理
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒内连续点击按钮的事件
                .subscribe(observer);//将观察者和被观察者对象连接在一起
    }

    /**
     * A new ad loader is created on each request, and the orientation passed on is 1.
     */
    public void initAdviewVideo(Activity activity, String codeid) {
        mTTAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        loadAd(activity, codeid, 1);
    }

    /**
     * The slot gets an express view size only when mIsExpress is set; otherwise just the code id
     * is sent. Loading is asynchronous, and the result arrives in the listener below.
     */
    private void loadAd(Activity activity, String codeId, int orientation) {
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                 Log.e("TAG", "Callback --> " + "onError: " + code + ", " + message);

            }

            @Override
            public void onRewardVideoCached() {
                // Both cached overloads do the same: show the ad stored by onRewardVideoAdLoad and
                // clear the field, so the ad is shown once. If no ad was stored yet, nothing is
                // shown.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                mttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Same handling as the overload without arguments; the ad passed in is not used,
                // only the stored one.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                mttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                 Log.e("TAG", "Callback --> " + "onRewardVideoAdLoad");
                // Stores the ad so a later cached callback can show it, and attaches its listeners
                // before it is shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                         Log.d("TAG", "Callback --> " + "rewardVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                         Log.d("TAG", "Callback --> " + "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                         Log.d("TAG", "Callback --> " + "rewardVideoAd close");

                    }

                    @Override
                    public void onVideoComplete() {
                         Log.d("TAG", "Callback --> " + "rewardVideoAd complete");
                        // The wallpaper is set when the ad video plays to the end, not in
                        // onRewardVerify or onRewardArrived, which only log or do nothing. A
                        // skipped or failed video sets nothing.
                        startWallpaper();

                    }

                    @Override
                    public void onVideoError() {
                         Log.e("TAG", "Callback --> " + "rewardVideoAd error");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                         Log.e("TAG", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                         Log.e("TAG", "Callback --> " + "rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }
                });
                // Tracks app downloads started from the ad; these callbacks only log progress and
                // toggle the download flag.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The flag is set once on the first progress report and is only cleared
                        // again by onIdle.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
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
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

        });
    }

}
