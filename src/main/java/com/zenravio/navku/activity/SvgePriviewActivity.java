/*
 * Screen for customising an SVGA animation template before a video is made from it. The
 * WallpaperItem from the intent is split into image slots and text slots. Tapping an image slot
 * runs the selector, then the cropper, then a template-and-mask chain that writes the result back
 * into imageItems, after which SaveCallback stores the list and re-renders. Text edits come back
 * from EditTextActivity and also re-render the preview. The finish button is gated by listLoaded,
 * the storage permission and a free-count or rewarded-ad check kept in shared preferences;
 * openMadeVideo then passes both lists, musicPath and the switch state to MadeVideoActivity.
 */
package com.zenravio.navku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.DateUtil;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.view.crop.CropImage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.MediaAdapter;
import com.zenravio.navku.adapter.TextAdapter;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.image.FileNameUtil;
import com.zenravio.navku.callback.ObjectCallBack;
import com.zenravio.navku.utils.GdtRewardUtil;
import com.zenravio.navku.utils.RewardAdUilt;
import com.zenravio.navku.ads.AdManager;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.multiImageSelector.MultiISingnalSelector;
import com.zenravio.navku.multiImageSelector.bean.Image;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.suke.widget.SwitchButton;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Request codes shared with onActivityResult: the tapped slot position for image selection, 111
 * for cropping, 100 for music, 200 for text editing and 991; 1001 is the storage permission
 * request.
 */
public class SvgePriviewActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    /** 对应的资源列表 */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /** 音乐动画图片 */
    @BindView(R.id.musicview)
    View musicview;

    /** 音乐布局 */
    @BindView(R.id.musicLayout)
    View musicLayout;

    /** 命令参数 */
    WallpaperItem resInfo;

    /** 是否启用文字 */
    SwitchButton switchButton;

    /** 图片列表适配器 */
    MediaAdapter imageAdapter;

    /** 标题适配器 */
    TextAdapter textAdapter;

    /** mp3 本地地址 */
    private String musicPath;

    /** 竖屏预览布局 */
    @BindView(R.id.svgaViewLayout)
    View svgaViewLayout;

    /** 横屏预览布局 */
    @BindView(R.id.landscapesvgaViewLayout)
    View landscapesvgaViewLayout;

    /** 音乐文件名称 */
    TextView musicNameText;

    /** Typeface */
    Typeface typeface;

    /** tip */
    TextView tipText;

    /** tip 布局 */
    LinearLayout tipLayout;

    /** svga view */
    SVGAImageView svgaView;

    /** 图片控件 */
    ImageView previewImage;

    /** svga view 横屏 */
    SVGAImageView landscapeSvgaView;

    /** 激励视频 */
    RewardAdUilt apiClient;

    /** 对话框 */
    private AlertDialog.Builder dialogBuilder;

    /** 缓存文件名后缀 */
    String signerKey = "svgaSignerName_1";

    /** ad key   */
    String adKey;

    /** 免费制作次数的键 */
    private final String userCountKey = "user_count_key";

    /** 图片列表 */
    ArrayList<ResourceInfo> imageItems = new ArrayList<>();

    /** 标题列表 */
    ArrayList<ResourceInfo> textItems = new ArrayList<>();

    /** 横竖屏svga view */
    SVGAImageView currentSvgaView;

    /** 选中图片下标 */
    int selectedIndex = 0;

    /** 是否已替换过图片，替换后才能导出 */
    public boolean listLoaded = false;

    /** 图片宽度 */
    private int imageWidth;

    /** 图片高度 */
    private int imageHeight;

    /**
     * Loaded in initViews and given a linear interpolator before startBlink plays it on musicview.
     */
    Animation musicAnimation;

    /**
     * Rebuilt on each call of showFontDialog that gets past its two preference checks.
     */
    AlertDialog.Builder fontDialogBuilder;

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_view;
    }

    /**
     * Order matters here: caches are emptied, resInfo is read, setupViews builds the lists and
     * views, and only then do preloading and the music bar use them.
     */
    @Override
    public void initViews() {
        File cacheFile = new File(getExternalCacheDir(), "cache");
        cacheFile.exists();
        // Empties the imgCache1 folder under the temp cache dir and the whole video cache dir each
        // time this screen is created.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(this) + "/imgCache1"));
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(this));

        // resInfo must be non-null: setupViews, preloadImages and the music check below all
        // dereference it without a check.
        resInfo = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");

        ((TextView) findViewById(R.id.title_text)).setText(R.string.make_wallpaper);
        // Must run before preloadImages, which iterates the lists that setupViews fills.
        setupViews();

        // 预加载
        preloadImages();
        // musicNameText is assigned in setupViews, so this check has to stay after that call.
        if (!TextUtils.isEmpty(resInfo.musicpath)) {
            musicNameText.setText(FileNameUtil.getName(resInfo.musicpath));
            musicLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //加载资源
        musicAnimation = AnimationUtils.loadAnimation(this, R.anim.music);
        //设置匀速运动
        // A linear interpolator keeps the animation at a constant rate.
        musicAnimation.setInterpolator(new LinearInterpolator());
        // 启动音乐图标动画
        startBlink(musicview);
    }

    // 预加载所有图片到缓存
    private void preloadImages() {
        // 预加载图片列表
        for (int i = 0; i < imageItems.size(); i++) {
            // Warms Glide's cache with each slot's template, which startCrop and cacheImageAt load
            // again later.
            Glide.with(this)
                    .load(imageItems.get(i).imgPath)
                    .preload();
        }
        // 预加载文字图片，并替换为同尺寸的透明图片
        for (ResourceInfo bean : textItems) {
            Glide.with(this)
                    .load(bean.imgPath)
                    .preload();

            // For each text slot, a blank image of the same size is written to the cache folder
            // and imgPath is switched to that file. renderSvga draws a text slot only when imgPath
            // names an existing file, so its text appears only after this asynchronous swap has
            // finished.
            Glide.with(this).asBitmap().load(bean.imgPath).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    // createBitmap with ARGB_8888 starts fully transparent, so only the width and
                    // height of the loaded image carry over.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // saveToCache names the file after the original path's file name and returns
                    // an existing file untouched, so a later visit reuses the earlier blank image.
                    bean.imgPath = saveToCache(newBitmap, bean.imgPath);
                    return false;
                }
            }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    /**
     * Returns null when there is no mask; otherwise the argument order flips, because maskBitmap
     * takes the mask first and the picture second.
     */
    final Bitmap applyMask(Bitmap source, Bitmap mask) {
        if (mask == null) return null;
        return maskBitmap(mask, source);
    }

    /**
     * Scales raw to cover a targetW x targetH box while keeping its aspect ratio: the relatively
     * narrower side is matched and the other overshoots. Example: raw 100x200 into 300x300 gives
     * ratios 0.5 < 1, so width becomes 300 and height (300/100)*200 = 600.
     */
    private Bitmap scaleToFit(Bitmap raw, float targetW, float targetH) {
        float ratioW = (float) raw.getWidth() / raw.getHeight();
        float ratioTarget = targetW / targetH;
        Bitmap scaled;

        if (ratioW < ratioTarget) {
            scaled = Bitmap.createScaledBitmap(raw, (int) targetW, (int) ((targetW / raw.getWidth()) * raw.getHeight()), false);
        } else {
            // Example for this branch: raw 400x200 into 300x300 has ratio 2 >= 1, so height
            // becomes 300 and width (300/200)*400 = 600; the int casts truncate any fraction.
            scaled = Bitmap.createScaledBitmap(raw, (int) ((targetH / raw.getHeight()) * raw.getWidth()), (int) targetH, false);
        }
        return scaled;
    }

    /**
     * Loads the template image for the slot. TemplateImageListener then loads the cropped picture
     * at imagePath and ends by storing the masked result in slot index.
     */
    private void cacheImageAt(int index, String imagePath) {
        // The template loads first because MaskedResourceListener needs it as the mask once the
        // picture arrives. index is passed by value, so a later change of selectedIndex does not
        // redirect this result.
        Glide.with(this).asBitmap().load(imageItems.get(index).imgPath).listener(new TemplateImageListener(this, imagePath, index)).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /** 初始化控件 */
    private void setupViews() {
        landscapeSvgaView = (SVGAImageView) findViewById(R.id.landscape_svgaImageView);
        // imageItems may be replaced outright by the saved list below, so imageAdapter is given
        // the list only after this point.
        imageItems.clear();
        textItems.clear();
        musicNameText = (TextView) findViewById(R.id.music_name_text);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        findViewById(R.id.musicLayout).setOnClickListener(this);
        svgaView = (SVGAImageView) findViewById(R.id.svgaImageView);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        svgaView.setLayerType(View.LAYER_TYPE_NONE, null);
        previewImage = (ImageView) findViewById(R.id.image_view);
        // A saved list for this resid restores earlier picture replacements. Text slots are
        // rebuilt from Jres_arr in both branches, so text edits are not restored from the file.
        if (FileCache.fileexist(this, resInfo.resid + signerKey)) {
            // 读取上次保存的图片替换记录
            String savedItems = FileCache.readFile(this, resInfo.resid + signerKey);
            Gson jsonParser = new Gson();
            // If the saved text is empty, imageItems stays empty and listLoaded stays false, since
            // the loop below adds only text slots in this branch.
            if (!TextUtils.isEmpty(savedItems)) {
                imageItems = jsonParser.fromJson(savedItems, new TypeToken<List<ResourceInfo>>() {}.getType());
                // Restored slots count as replaced, so finish is allowed without picking a picture
                // again.
                listLoaded = true;
            }
            for (ResourceInfo item : resInfo.Jres_arr) {
                // type 1 marks a text slot; other types are skipped here because the image slots
                // came from the saved file.
                if (item.type == 1) {
                    textItems.add(item);
                }
            }
        } else {
            for (ResourceInfo item : resInfo.Jres_arr) {
                // Every item whose type is not 1 becomes an image slot, whatever its type value.
                if (item.type == 1) {
                    textItems.add(item);
                    continue;
                }
                imageItems.add(item);
            }
        }
        RecyclerView textRecyclerView = (RecyclerView) findViewById(R.id.text_recyclerView);
        // The text list starts hidden in both branches; only the switch listener reveals it, and
        // the tip layout is shown only when text slots exist.
        if (textItems.size() != 0) {
            tipLayout.setVisibility(View.VISIBLE);
            textRecyclerView.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
            textRecyclerView.setVisibility(View.GONE);
        }
        // The tip embeds the image slot count in green between two string resources; Html.fromHtml
        // turns the font tag into styled text.
        tipText.setText(Html.fromHtml(String.format("%1$s ( <font color='#48B94A' size='24'>%2$s</font> ) %3$s ",
                getString(R.string.tip_prefix_str), "" + imageItems.size(), getString(R.string.tip_suffix_str))));
        imageAdapter = new MediaAdapter();
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageAdapter.setNewData(imageItems);
        mRecyclerView.setLayoutManager(imageLayoutManager);
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectedIndex is stored before the selector opens because the crop path in
                // onActivityResult reads it. The position also serves as the request code, which
                // onActivityResult recognises by being at most imageItems.size().
                selectedIndex = position;
                MultiISingnalSelector.create().showCamera(false).count(1).single().start(SvgePriviewActivity.this, position);
                // An interstitial ad is requested on every slot tap, alongside the selector.
                AdManager.getInstance().showInterstitialAd(SvgePriviewActivity.this);
            }
        });
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(this);
        textLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textRecyclerView.setLayoutManager(textLayoutManager);
        textAdapter = new TextAdapter(textItems);
        textAdapter.setNewData(textItems);
        textRecyclerView.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped text slot goes to EditTextActivity under keyView1; request 200 brings
                // an edited copy back, which is matched to slots by name.
                Intent intent = new Intent();
                intent.setClass(SvgePriviewActivity.this, EditTextActivity.class);
                intent.putExtra("keyView1", (Serializable) textAdapter.getData().get(position));
                startActivityForResult(intent, 200);
            }
        });
        // direction 1 selects the landscape view and any other value the portrait one.
        // currentSvgaView keeps the choice so later renderSvga calls target the visible view.
        if (resInfo.direction == 1) {
            svgaViewLayout.setVisibility(View.GONE);
            landscapesvgaViewLayout.setVisibility(View.VISIBLE);
            currentSvgaView = landscapeSvgaView;
            loadSvga(landscapeSvgaView, resInfo.respath);
        } else {
            currentSvgaView = svgaView;
            svgaViewLayout.setVisibility(View.VISIBLE);
            landscapesvgaViewLayout.setVisibility(View.GONE);
            loadSvga(svgaView, resInfo.respath);
        }
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch only shows or hides the text list; whether texts are drawn is read
                // from isChecked at the next render, so toggling alone does not redraw the
                // preview.
                if (isChecked) {
                    textRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    textRecyclerView.setVisibility(View.GONE);
                }
                // Called on turning the switch on and off, but showFontDialog shows its dialog at
                // most once while the Fontflag preference stays 1.
                showFontDialog();
            }
        });
    }

    /**
     * Only checkAndProceed calls this, once a free use, the feature preference or a non-free
     * template allows the export.
     */
    private void proceed() {
        openMadeVideo();
    }

    /**
     * A new RewardAdUilt is created on each watch tap, replacing the previous one.
     */
    private void initApiClient() {
        apiClient = new RewardAdUilt();
        apiClient.initAdviewVideo(this);
    }

    /** 权限申请 */
    private void requestStoragePermission() {
        // From API 23 storage permission is requested at run time and the flow resumes in
        // onPermissionGranted; older versions go straight to checkAndProceed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(SvgePriviewActivity.this).addRequestCode(1001).permissions(AKuApp.storagePermissions).request();
        } else {
            checkAndProceed();
        }
    }

    private void showAdDialog() {
        // Both flags use keys that join the value of DateUtil.stampToDate_temp_1() with an ad id,
        // so each flag holds only while that value stays the same.
        boolean isLookAd = Sharedpreference.getinitstance(this).getBooleanf(DateUtil.stampToDate_temp_1() + "AD_ID_PLACEHOLDER_1");
        boolean isPayment = Sharedpreference.getinitstance(this).getBooleanf(DateUtil.stampToDate_temp_1() + "AD_ID_PLACEHOLDER_2");
        LogUtil.LogError("jzj", isLookAd + "===" + isPayment);
        adKey = "AD_ID_PLACEHOLDER_1";
        String message = null;

        // Once the first ad has been watched under the current key value, the second ad id is
        // offered with a different message.
        if (isLookAd) {
            adKey = "AD_ID_PLACEHOLDER_2";
            message = "免费制作次数已使用完，需要观看视频今日将获得全部素材免费制作";
        } else {
            message = "当前特效视频需要观看广告视频。观看完整广告视频后，可获得3次任意视频制作机会";
        }

        // With the second flag set no dialog is shown: the free count is set to 1 and
        // checkAndProceed runs, which spends that use when resInfo.isFree is 1.
        if (isPayment) {
            Sharedpreference.getinitstance(this).setint(userCountKey, 1);
            checkAndProceed();
            return;
        }

        dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.tips);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                DialogUtil.showLoading(SvgePriviewActivity.this, "");
                initApiClient();
                apiClient.loadAd(SvgePriviewActivity.this, adKey, new ObjectCallBack() {
                    @Override
                    public void callBack(Object result) {
                        DialogUtil.dimiss();
                        dialog.dismiss();
                        // The ad result arrives as text; parseInt throws NumberFormatException if
                        // it is not a decimal integer.
                        int count = Integer.parseInt(result.toString());
                        // 1 means the ad was completed: the flag for adKey is set and two free
                        // uses are stored, one of which checkAndProceed spends at once. Any other
                        // value falls through to checkPayment.
                        if (count == 1) {
                            Sharedpreference.getinitstance(SvgePriviewActivity.this).setboolean(DateUtil.stampToDate_temp_1() + adKey, true);
                            Sharedpreference.getinitstance(SvgePriviewActivity.this).setint(userCountKey, 2);
                            checkAndProceed();
                        } else {
                            checkPayment();
                        }
                    }
                });
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Button colours are set only after show() because getButton returns null before the
        // dialog is shown; the catch covers that case.
        try {
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancel.setTextColor(Color.parseColor("#666666"));
            Button commit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            commit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the feature preference is unset, the export proceeds without counting. For a template
     * with isFree 1, one stored free use is spent, or at zero or below the ad dialog is shown;
     * other templates proceed directly.
     */
    private void checkAndProceed() {
        if (!Sharedpreference.getinitstance(this).getBooleanf("view_mark_20211024")) {
            proceed();
            return;
        }
        if (resInfo.isFree == 1) {
            int userFreeCount = Sharedpreference.getinitstance(this).getint(userCountKey);
            LogUtil.LogError("jzj", userFreeCount + "=====userFreeCount");
            if (userFreeCount > 0) {
                proceed();
                // The count drops after proceed has already started the next screen; with 1 stored
                // it becomes 0, so the next finish with this check active shows the ad dialog.
                Sharedpreference.getinitstance(this).setint(userCountKey, userFreeCount - 1);
            } else {
                showAdDialog();
            }
        } else {
            proceed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selector results are recognised by requestCode <= imageItems.size() and this test runs
        // first, so the fixed codes (100 and above) must stay above the slot count to reach their
        // branches.
        if (requestCode <= imageItems.size()) {
            if (resultCode == RESULT_OK) {
                try {
                    // Only the first selected image is used; a null intent or empty list throws
                    // inside the try and is swallowed.
                    List<Image> path = data.getParcelableArrayListExtra("select_result");
                    startCrop(path.get(0).imgurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 111) {
            // Request 111 checks only for a non-null intent, not the result code.
            if (data != null) {
                Log.i("aa", "start======startScreenRecord========");
                String imagePath = data.getStringExtra("image-path");
                // The cropped path is also kept in the is_bg preference.
                Sharedpreference.getinitstance(this).setstring("is_bg", imagePath);
                try {
                    // selectedIndex still holds the slot tapped before the selector opened.
                    cacheImageAt(selectedIndex, imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 100) {
            // Music results use result code 1 rather than RESULT_OK. An empty name hides the music
            // bar, but musicPath is still replaced by whatever came back.
            if (resultCode == 1) {
                musicPath = data.getStringExtra("intentkey_mark");
                String musicName = data.getStringExtra("intentkey_value");
                if (!TextUtils.isEmpty(musicName)) {
                    musicNameText.setText(musicName);
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Only text, colour and size are copied from the edited copy. Matching is by name,
                // so every slot sharing that name gets the edit.
                ResourceInfo bean = (ResourceInfo) data.getSerializableExtra("keyView1");
                AppLog.log("jzj", bean.text + "===========");
                try {
                    for (ResourceInfo textBean : textItems) {
                        if (textBean.name.equals(bean.name)) {
                            textBean.text = bean.text;
                            AppLog.log("jzj", textBean.name + "====bean.name=======");
                            textBean.loaclColor = bean.loaclColor;
                            textBean.size = bean.size;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textAdapter.notifyDataSetChanged();
                // Re-renders so the preview shows the edit; texts are drawn only when the switch
                // is on.
                renderSvga(currentSvgaView, resInfo.respath, imageItems, textItems, switchButton.isChecked());
            }
        } else if (requestCode == 991) {
            if (resultCode == RESULT_OK) {
                // Request 991 only refreshes the image list when a non-empty keyView1 string comes
                // back.
                String videoUriPath = data.getStringExtra("keyView1");
                if (!TextUtils.isEmpty(videoUriPath)) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    @OnClick({R.id.finish_btn, R.id.musicLayout, R.id.deleteView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_btn:
                // Export needs at least one replaced slot, which listLoaded records.
                if (listLoaded) {
                    requestStoragePermission();
                } else {
                    ToastShowUtil.toast(SvgePriviewActivity.this, "请至少替换一张图片");
                }
                break;
            case R.id.musicLayout:
                Intent intent = new Intent();
                intent.setClass(this, MusicResActivity.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.deleteView:
                musicLayout.setVisibility(View.GONE);
                // Removing the music leaves musicPath as an empty string, which openMadeVideo
                // passes on as is.
                musicPath = "";
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes the screen, and the superclass still gets the event.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the current slot's template only to learn its size, then opens CropImage with that
     * width and height as the aspect ratio so the crop matches the template. Example: a 300x600
     * template gives aspectX 300 and aspectY 600, and the result returns on request 111.
     */
    public void startCrop(Uri sourceUri) {
        Glide.with(this).asBitmap().load(imageItems.get(selectedIndex).imgPath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                Log.i("aa", bitmap.getWidth() + "========" + bitmap.getHeight());
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                Intent intent = new Intent();
                intent.setClass(SvgePriviewActivity.this, CropImage.class);
                intent.putExtra("image-path", sourceUri);
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", imageWidth);
                intent.putExtra("aspectY", imageHeight);
                startActivityForResult(intent, 111);
                return false;
            }
        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> list) {
        // A denied permission stops the export here; checkAndProceed is reached only through
        // onPermissionGranted.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.install_app_tips_str), R.string.setting, R.string.cancel, list);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> list) {
        checkAndProceed();
    }

    /**
     * Writes bitmap as PNG into the cache subfolder, named after filePath's file name, and returns
     * its absolute path. An existing file of that name is returned without writing and without
     * recycling the bitmap. After a write the bitmap is recycled, so callers must not use it
     * again; on an IO error the returned path may point to a missing or incomplete file.
     */
    public String saveToCache(Bitmap bitmap, String filePath) {
        File dir = new File(getExternalCacheDir(), "cache");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String name = FileCache.getFileName(filePath);
        File file = new File(dir, name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private void startBlink(View image) {
        image.startAnimation(musicAnimation);
    }

    /**
     * Like saveToCache, but the name is the current time in milliseconds followed by croptest.png,
     * so each call normally makes a new file; a same-named file is deleted first. The bitmap is
     * recycled afterwards.
     */
    public String saveTempBitmap(Bitmap bitmap) {
        File dir = new File(getExternalCacheDir(), "cache");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String name = System.currentTimeMillis() + "croptest.png";
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Passes the template, music path, text and image lists and the switch state to
     * MadeVideoActivity, then deletes the saved slot list so a later visit starts from the
     * template's own images. musicPath is still null if the download started in loadSvga has not
     * finished.
     */
    void openMadeVideo() {
        Intent intent = new Intent();
        LogUtil.LogError("jzj", musicPath + "==========sMusicPath");
        intent.setClass(this, MadeVideoActivity.class);
        intent.putExtra("intentkey_mark", resInfo);
        intent.putExtra("intentkey_value_j", musicPath);
        intent.putExtra("intentkey_value_s", textItems);
        intent.putExtra("intentkey_value", imageItems);
        intent.putExtra("intentkey_value_a", switchButton.isChecked());
        startActivity(intent);
        FileCache.deleteFile(this, resInfo.resid + signerKey);
    }

    /**
     * Parses the SVGA at svgaUrl again and plays it with dynamic layers keyed by slot name.
     * Parsing completes asynchronously, so the view changes only when onComplete runs; a parse
     * error leaves the current drawable in place.
     */
    public void renderSvga(SVGAImageView svgaImageView, String svgaUrl, List<ResourceInfo> images, List<ResourceInfo> texts, boolean showTexts) {

        // The chosen font is stored as MediaItem JSON. Its file name is taken from a URL built
        // from path and looked up in the fonts dir; only an existing file is loaded, and typeface
        // keeps any earlier value otherwise.
        String fontStr = Sharedpreference.getinitstance(this).getstring("fontRes");
        if (!TextUtils.isEmpty(fontStr)) {
            String url = "http://res.example/" + new Gson().fromJson(fontStr, MediaItem.class).path;
            String path = AKuApp.getFontsDir(this) + "/" + FileCache.getFileName(url);
            if (new File(path).exists()) {
                typeface = Typeface.createFromFile(path);
            }
        }

        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    // Each image slot whose loacalPath names an existing, decodable file replaces
                    // the layer named by its name; other slots keep the layer's own image.
                    for (int i = 0; i < images.size(); i++) {
                        String loacl = images.get(i).loacalPath;
                        LogUtil.LogError("jzj", loacl + "==========loacal====" + images.get(i).name);
                        if (!TextUtils.isEmpty(loacl)) {
                            File file = new File(loacl);
                            if (file.exists()) {
                                Bitmap bitmap = new BitmapDecoder().decode(loacl);
                                if (bitmap != null) {
                                    dynamicEntity.setDynamicImage(bitmap, images.get(i).name);
                                }
                            }
                        }
                    }

                    if (showTexts) {
                        for (int i = 0; i < texts.size(); i++) {
                            String loacl = texts.get(i).imgPath;
                            if (!TextUtils.isEmpty(loacl)) {
                                File file = new File(loacl);
                                if (file.exists()) {
                                    Bitmap bitmap = new BitmapDecoder().decode(loacl);
                                    if (bitmap != null) {
                                        dynamicEntity.setDynamicImage(bitmap, texts.get(i).name);
                                        TextPaint textPaint = new TextPaint();
                                        // A size of 0 is treated as unset and falls back to 50.
                                        if (texts.get(i).size == 0) {
                                            textPaint.setTextSize(50f);//大小
                                        } else {
                                            textPaint.setTextSize(texts.get(i).size);//大小
                                        }
                                        if (typeface != null) {
                                            textPaint.setTypeface(typeface);
                                        }
                                        // A colour picked in the editor (loaclColor non-zero)
                                        // takes priority. The template colour is accepted with or
                                        // without '#', so FF0000 becomes #FF0000; an unparsable
                                        // value falls back to white, and with neither set the
                                        // paint keeps its default black.
                                        if (texts.get(i).loaclColor != 0) {
                                            textPaint.setColor(texts.get(i).loaclColor);
                                        } else {
                                            if (!TextUtils.isEmpty(texts.get(i).color)) {
                                                if (!texts.get(i).color.startsWith("#")) {
                                                    try {
                                                        textPaint.setColor(Color.parseColor("#" + texts.get(i).color));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        textPaint.setColor(ContextCompat.getColor(SvgePriviewActivity.this, R.color.white));
                                                    }
                                                } else {
                                                    try {
                                                        textPaint.setColor(Color.parseColor(texts.get(i).color));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        textPaint.setColor(ContextCompat.getColor(SvgePriviewActivity.this, R.color.white));
                                                    }
                                                }
                                            }
                                        }
                                        // The blank image and the text are both set under the same
                                        // layer name.
                                        dynamicEntity.setDynamicText(texts.get(i).text, textPaint, texts.get(i).name);
                                    }
                                }
                            }
                        }
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the template without dynamic layers as the first preview and starts the music download
     * only after parsing succeeds.
     */
    private void loadSvga(SVGAImageView svgaImageView, String svgaUrl) {
        svgaImageView.setVisibility(View.VISIBLE);
        svgaImageView.clearAnimation();
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    //下载音乐文件
                    if (!TextUtils.isEmpty(resInfo.musicpath)) {
                        downloadMusic(resInfo.musicpath);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An already downloaded file is reused without any network request. Otherwise musicPath is
     * assigned only inside completed, so it keeps its previous value until then.
     */
    private void downloadMusic(String url) {
        LogUtil.LogError("jzj", url);
        // Music goes into output_audio under the app dir, named after the URL's file name, so the
        // same URL always maps to the same file.
        File musicDir = new File(AKuApp.getAkuDir(this) + "/output_audio/");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        String musicFile = AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(url);
        LogUtil.LogError("jzj", musicFile);
        if (new File(musicFile).exists()) {
            musicPath = musicFile;
            LogUtil.LogError("jzj", "====mp3==" + musicPath);
            return;
        }
        Log.i("jzj", FileCache.getFileName(url) + "=2222==filename");
        Log.i("jzj", url + "=222==url");
        // setPath with false treats musicFile as a file path rather than a directory.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(musicFile, false)  // 设置保存路径和文件名
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        musicPath = task.getTargetFilePath();
                        LogUtil.LogError("jzj", "====mp3==" + musicPath);

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, fromBreakpoint, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }

                });
        downloadTask.start();
    }

    /**
     * Second ad step, reached when the first rewarded ad did not report 1. If this ad's flag is
     * set under the current key value, checkAndProceed runs at once, which with no free uses left
     * shows the ad dialog again. Otherwise the GdtRewardUtil ad runs; a result of 1 stores the
     * flag and three free uses, and any other result also calls checkAndProceed.
     */
    private void checkPayment() {
        if (Sharedpreference.getinitstance(SvgePriviewActivity.this).getBooleanf(DateUtil.stampToDate_temp_1() + "AD_ID_PLACEHOLDER_3")) {
            checkAndProceed();
            return;
        }
        DialogUtil.showLoading(SvgePriviewActivity.this, "");
        new GdtRewardUtil().initRewareVideo(SvgePriviewActivity.this, "AD_ID_PLACEHOLDER_3", new ObjectCallBack() {
            @Override
            public void callBack(Object object) {
                DialogUtil.dimiss();
                int count = Integer.parseInt(object.toString());
                if (count == 1) {
                    Sharedpreference.getinitstance(SvgePriviewActivity.this).setboolean(DateUtil.stampToDate_temp_1() + "AD_ID_PLACEHOLDER_3", true);
                    Sharedpreference.getinitstance(SvgePriviewActivity.this).setint(userCountKey, 3);
                    checkAndProceed();
                } else {
                    checkAndProceed();
                }
            }
        });
    }

    /**
     * Offers the font download once: it is skipped when a Font preference exists or Fontflag is
     * already 1. The flag is set before the dialog shows, so cancelling also counts as shown.
     */
    private void showFontDialog() {
        if (!TextUtils.isEmpty(Sharedpreference.getinitstance(this).getstring("Font"))) {
            return;
        }
        if (Sharedpreference.getinitstance(this).getint("Fontflag") == 1) {
            return;
        }
        Sharedpreference.getinitstance(this).setint("Fontflag", 1);
        fontDialogBuilder = new AlertDialog.Builder(this);
        fontDialogBuilder.setCancelable(false);
        fontDialogBuilder.setTitle(R.string.tips);
        fontDialogBuilder.setMessage(R.string.font_tips_str);
        fontDialogBuilder.setPositiveButton(R.string.download_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(SvgePriviewActivity.this, FontActivity.class);
                startActivity(intent);
            }
        });
        fontDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = fontDialogBuilder.create();
        dialog.show();
        try {
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancel.setTextColor(Color.parseColor("#666666"));
            Button commit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            commit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clips resBitmap to the shape of maskBitmap. Whichever is not wider is scaled by scaleToFit
     * to cover the other's size; with equal widths the mask is scaled. Example: mask 400x400 and
     * picture 200x300 give ratio 0.67 < 1, so the picture becomes 400x600 and the output is
     * 400x400.
     */
    public Bitmap maskBitmap(Bitmap maskBitmap, Bitmap resBitmap) {
        if (maskBitmap.getWidth() > resBitmap.getWidth()) {
            resBitmap = scaleToFit(resBitmap, maskBitmap.getWidth(), maskBitmap.getHeight());
        } else {
            maskBitmap = scaleToFit(maskBitmap, resBitmap.getWidth(), resBitmap.getHeight());
        }

        int col = maskBitmap.getWidth();
        int row = maskBitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // The mask is drawn first; SRC_IN then keeps picture pixels only where the mask has alpha,
        // scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // col and row are read after scaling, so both offsets compute to 0 and the picture is
        // drawn from the top-left corner; any overshoot past the mask's edges is cut off.
        canvas.drawBitmap(resBitmap, (maskBitmap.getWidth() - col) / 2, (maskBitmap.getHeight() - row) / 2, paint);
        return bitmap;
    }
}
