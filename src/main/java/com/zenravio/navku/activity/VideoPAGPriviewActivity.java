/*
 * Previews a PAG animation template and lets the user swap its image and text layers before moving
 * on to export. initViews reads the WallpaperItem from the intent. bindViews splits its resources
 * into image slots (list) and text slots (textlist), restores the image slots from a JSON cache
 * file when one exists, and fetches the template file whose path ends up in videoPath. Replacing
 * an image goes through the picker, then a crop with the slot's aspect ratio, then the Glide chain
 * in ImageLoadListener and PagBitmapReadyListener, which masks, saves and re-renders. Edited texts
 * also re-render, and the video button hands everything to MadePAGVideoActivity once
 * loadedFromCache is set and storage permission is granted.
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.StringUtils;
import com.jyx.view.crop.CropImage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.AdManager;
import com.zenravio.navku.adapter.MediaAdapter;
import com.zenravio.navku.adapter.TextAdapter;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.MultiISingnalSelector;
import com.zenravio.navku.multiImageSelector.bean.Image;
import com.zenravio.navku.utils.RewardAdUilt;
import com.suke.widget.SwitchButton;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGText;
import org.libpag.PAGView;

public class VideoPAGPriviewActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    @BindView(R.id.landscapesvgaViewLayout)
    View landscapesvgaViewLayout;
    SwitchButton switchButton;
    PAGView pagView;

    private final String userCountKey = "user_count_key";
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.music)
    View musicLayout;
    @BindView(R.id.musicview)
    View musicview;
    WallpaperItem bean;
    MediaAdapter adapter;
    TextView musicNameView;
    LinearLayout musicListLayout;
    ImageView coverView;
    private String musicpath;
    private int cropWidth, cropHeight;
    RewardAdUilt helper;
    /**
     * Position in list of the image slot being replaced. It is set on item click and read by
     * startCrop and by the crop result, so a second click before the crop returns changes which
     * slot receives the result.
     */
    int selectItem = 0;

    @BindView(R.id.svgaViewLayout)
    View svgaViewLayout;
    AlertDialog.Builder dialog;
    Animation animation;

    TextAdapter textAdapter;
    TextView titleName;
    Typeface typeface;
    /**
     * Local path of the PAG template. It stays null until loadResource finds or downloads the
     * file, and openMadePage does nothing while it is null.
     */
    String videoPath;
    /**
     * Suffix of the JSON cache file holding the edited image list; the full file name is
     * bean.resid followed by this value.
     */
    String cacheName = "svgaSignerName_1";
    /**
     * Image slots, meaning resources whose type is not 1. Each holds the template imgPath, a
     * numeric name used as the PAG image index, and loacalPath once replaced. bindViews may swap
     * this list object for one parsed from the cache.
     */
    ArrayList<ResourceInfo> list = new ArrayList<>();
    /**
     * Text slots (type 1). They are always rebuilt from the intent's bean, and name holds the PAG
     * text layer index.
     */
    ArrayList<ResourceInfo> textlist = new ArrayList<>();

    @Override
    public void initViews() {

        File file = new File(getExternalCacheDir(), "cache");
        file.exists();
        // Empties the temporary image folder and the video cache folder each time the screen
        // opens.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(this) + "/imgCache1"));
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(this));

        // The screen needs a WallpaperItem under this key, because bindViews dereferences it right
        // away.
        bean = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        //titleBar init
        TextView titleBar = findViewById(R.id.title);
        titleBar.setText(R.string.confirm_effect);

        // bindViews must run before preloadImages because it fills list. It also calls
        // loadResource last, which may render at once when the template is already on disk.
        bindViews();
        preloadImages();

        // The music row appears only when the template carries a music path.
        if (!TextUtils.isEmpty(bean.musicpath)) {
            musicNameView.setText(StringUtils.musicName(bean.musicpath));
            musicLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The rotating animation for the music icon uses a linear interpolator so it turns at
        // constant speed.
        animation = AnimationUtils.loadAnimation(this, R.anim.rorate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        startViewAnimation(musicview);
        initHelper();
    }

    /**
     * Downloads url into the exact file filedir; the false flag marks the path as a file, not a
     * folder. On completion the target path is posted to the main thread and passed to
     * setSourcePath, which renders the template. On error only the loading dialog is dismissed, so
     * videoPath stays null. The other callbacks only log.
     */
    private BaseDownloadTask createDownloadTask(String filedir, String url) {
        Log.i("jzj", filedir + "===filename");
        Log.i("jzj", url + "===url");
        return FileDownloader.getImpl()
                .create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filedir, false)
                .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setTag("999999")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        Log.i("jzj", task.getTargetFilePath() + "===" + task.getPath());
                        BaseActivity.subscribeOnMainThread(task.getTargetFilePath(), o -> setSourcePath(o.toString()));
                        Log.i("jzj", "=====completed==completed=completed");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==connected=totalBytes" + totalBytes);
                        Log.i("jzj", isContinue + "=====isContinue==connected=etag" + etag);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);

                        DialogUtil.dimiss();
                        Log.i("jzj", e.getMessage() + "=====error==error=error");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);

                        Log.i("jzj", soFarBytes + "=====paused==paused=paused" + totalBytes);
                    }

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
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Log.i("jzj", "=====warn==warn=warn");
                    }
                });
    }


    /**
     * Warms Glide's cache with each slot's template image, because startCrop and
     * replaceImageWithPath load the same paths later.
     */
    private void preloadImages() {
        for (int i = 0; i < list.size(); i++) {
            Glide.with(this).load(list.get(i).imgPath).preload();
        }
    }

    /**
     * If the app folder already holds a file with the name FileCache derives from uri, that file
     * is rendered at once with no download. Otherwise the file is downloaded first and rendered on
     * completion, so any uri mapping to an existing name counts as already fetched.
     */
    private void loadResource(String uri) {
        File mkdir = new File(AKuApp.getAkuDir(this));
        if (!mkdir.exists()) {
            mkdir.mkdirs();
        }
        String filedir = AKuApp.getAkuDir(this) + "/" + FileCache.getFileName(uri);
        if (new File(filedir).exists()) {
            setSourcePath(filedir);
        } else {
            BaseDownloadTask task = createDownloadTask(filedir, uri);
            task.start();
        }

    }

    /**
     * The arguments reach blendBitmaps in reverse order, so base is the template whose shape masks
     * picture. With no base the result is null.
     */
    final Bitmap blendWithBase(Bitmap picture, Bitmap base) {
        if (base == null) {
            return null;
        }
        return blendBitmaps(base, picture);
    }

    /**
     * Scales bitmap, keeping its ratio, until it covers width by height. For example, 100x200 into
     * 300x300 gives 300x600, and 400x200 into 300x300 gives 600x300.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        float imageProportion = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float templateProportion = width / height;
        // A picture narrower than the target ratio is fitted to the target width and overflows in
        // height; otherwise it is fitted to the height. The int casts drop fractions: 3x7 into
        // 10x10 gives 10x23, since 10/3*7 is 23.33.
        if (imageProportion < templateProportion) {
            float templateWidth = width;
            float templateHeight = width / (float) bitmap.getWidth() * (float) bitmap.getHeight();
            return Bitmap.createScaledBitmap(bitmap, (int) templateWidth, (int) templateHeight, false);
        } else {
            float templateHeight = height;
            float templateWidth = height / (float) bitmap.getHeight() * (float) bitmap.getWidth();
            return Bitmap.createScaledBitmap(bitmap, (int) templateWidth, (int) templateHeight, false);
        }
    }


    /**
     * Starts the replacement chain for one slot. Glide first loads that slot's template imgPath at
     * original size, then ImageLoadListener loads the cropped picture at path and masks it with
     * the template.
     */
    private void replaceImageWithPath(int imageIndex, String path) {
        Glide.with(this).asBitmap().load(list.get(imageIndex).imgPath).
                listener(new ImageLoadListener(this, path, imageIndex)).
                into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_makepagvideo;
    }

    /**
     * Builds both slot lists and their adapters, then starts fetching the template. When the cache
     * file exists, list comes from its JSON and only the texts come from the bean. If that file is
     * empty, list stays empty, because this branch never reads the bean's images.
     */
    private void bindViews() {
        pagView = findViewById(R.id.player);
        list.clear();
        textlist.clear();
        musicNameView = findViewById(R.id.musicName);
        switchButton = findViewById(R.id.switchButton);
        titleName = findViewById(R.id.titleName);
        musicListLayout = findViewById(R.id.musicListLayout);

        findViewById(R.id.examine).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);

        coverView = findViewById(R.id.coverId);
        if (FileCache.fileexist(this, bean.resid + cacheName)) {
            String input = FileCache.readFile(this, bean.resid + cacheName);
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(input)) {
                // This replaces the list object itself, so adapter.setNewData below must come
                // afterwards to see the restored slots.
                list = gson.fromJson(input, new TypeToken<List<ResourceInfo>>() {
                }.getType());
                // A restored list counts as already edited, which unlocks the video button.
                loadedFromCache = true;
            }

            for (int i = 0; i < bean.Jres_arr.size(); ++i) {
                ResourceInfo bean1 = bean.Jres_arr.get(i);
                if (bean1.type == 1) {
                    textlist.add(bean1);
                }
            }
        } else {
            for (int i = 0; i < bean.Jres_arr.size(); ++i) {
                ResourceInfo bean1 = bean.Jres_arr.get(i);
                if (bean1.type == 1) {
                    textlist.add(bean1);
                } else {
                    list.add(bean1);
                }
            }
        }

        RecyclerView textListView = findViewById(R.id.mTextListView);
        // The text list itself stays hidden until the switch is turned on; only the surrounding
        // row depends on there being any texts.
        if (textlist.size() != 0) {
            musicListLayout.setVisibility(View.VISIBLE);
            textListView.setVisibility(View.GONE);
        } else {
            musicListLayout.setVisibility(View.GONE);
            textListView.setVisibility(View.GONE);
        }

        // The title shows the app name, then the number of image slots in green, then a label.
        titleName.setText(Html.fromHtml(
                String.format("%1$s", getString(R.string.app_name)) +
                        " ( <font color='#48B94A' size='24'>" + "" + list.size() + "</font> ) " + String.format("%1$s ", getString(R.string.keyframeImages))
        ));
        adapter = new MediaAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter.setNewData(list);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
        // Tapping a slot shows an interstitial ad, remembers the slot, and opens a single-image
        // picker. The picker's request code is the slot position, which onActivityResult
        // recognises by comparing it with list.size().
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AdManager.getInstance().showInterstitialAd(VideoPAGPriviewActivity.this);
            selectItem = position;
            MultiISingnalSelector.create().showCamera(false).count(1).start(VideoPAGPriviewActivity.this, position);
        });
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(this);
        textLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textListView.setLayoutManager(textLayoutManager);
        textAdapter = new TextAdapter(textlist);
        textAdapter.setNewData(textlist);
        textListView.setAdapter(textAdapter);
        // Opens the text editor for the tapped slot with request code 200; the edited copy comes
        // back and is matched to the slot by name.
        textAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.setClass(VideoPAGPriviewActivity.this, EditTextActivity.class);
            intent.putExtra("keyView1", (Serializable) textAdapter.getData().get(position));
            startActivityForResult(intent, 200);
        });

        // direction 1 selects the landscape preview layout; any other value uses the portrait one.
        if (bean.direction == 1) {
            svgaViewLayout.setVisibility(View.GONE);
            landscapesvgaViewLayout.setVisibility(View.VISIBLE);
        } else {
            svgaViewLayout.setVisibility(View.VISIBLE);
            landscapesvgaViewLayout.setVisibility(View.GONE);
        }

        // Toggling shows or hides the text list and may trigger the one-time font prompt. The
        // checked state also decides whether renderComposition writes texts into the template.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    textListView.setVisibility(View.VISIBLE);
                } else {
                    textListView.setVisibility(View.GONE);
                }
                showFontDialog();
            }
        });
        // This call runs after both slot lists are built, because a template already on disk is
        // rendered with them immediately.
        loadResource(bean.respath);
    }

    private void initHelper() {
        helper = new RewardAdUilt();
        helper.initAdviewVideo(this);
    }

    /**
     * Routes results by request code. Picker results (codes up to list.size()) lead to cropping,
     * 111 is the crop result, 100 the music pick, 200 an edited text, and 991 only refreshes the
     * thumbnails. The picker branch is tested first, so the fixed codes reach their branches only
     * while they exceed list.size().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode <= list.size()) {
            if (resultCode == RESULT_OK) {
                try {
                    ArrayList<Image> parcelableArrayListExtra = data.getParcelableArrayListExtra("select_result");
                    // Only the first selected image is used; a missing extra or an empty selection
                    // throws here and is caught.
                    startCrop(parcelableArrayListExtra.get(0).imgurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 111) {
            if (data != null) {
                Log.i("aa", "start======startScreenRecord========");
                String pathImage = data.getStringExtra("image-path");
                // Remembers the last cropped path under is_bg, then masks it into the slot chosen
                // earlier through selectItem.
                Sharedpreference.getinitstance(VideoPAGPriviewActivity.this).setstring("is_bg", pathImage);
                try {
                    replaceImageWithPath(selectItem, pathImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 100) {
            // The music screen reports success with result code 1, not RESULT_OK.
            if (resultCode == 1) {
                musicpath = data.getStringExtra("intentkey_mark");
                String musicName = data.getStringExtra("intentkey_value");
                if (!TextUtils.isEmpty(musicName)) {
                    musicNameView.setText(musicName);
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                ResourceInfo info = (ResourceInfo) data.getSerializableExtra("keyView1");
                LogUtil.LogError("jzj", info.text + "===========");
                try {
                    // Copies text, color and size onto every text slot whose name equals the
                    // edited one.
                    for (ResourceInfo bean1 : textlist) {
                        if (bean1.name.equals(info.name)) {
                            bean1.text = info.text;
                            LogUtil.LogError("jzj", bean1.name + "====bean.name=======");
                            bean1.loaclColor = info.loaclColor;
                            bean1.size = info.size;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textAdapter.notifyDataSetChanged();
                // Re-renders so that the new text appears at once while the switch is on.
                renderComposition(videoPath, list, textlist, switchButton.isChecked());
            }
        } else if (requestCode == 991) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("keyView1");
                if (!TextUtils.isEmpty(path)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void proceedAfterPermission() {
        if (!Sharedpreference.getinitstance(this).getBooleanf("view_mark_20211024")) {
            proceed();
        } else {
            proceed();
        }
    }

    /**
     * Needs the template path. It passes the template item, the music path, the texts, the images,
     * the switch state and the template path to MadePAGVideoActivity. musicpath stays null until a
     * track is picked and becomes empty when the music row is closed. Deleting the JSON cache
     * afterwards makes the next visit start from the bean's original images.
     */
    void openMadePage() {
        if (videoPath == null) {
            return;
        }
        Intent intent = new Intent();
        LogUtil.LogError("jzj", musicpath + "==========sMusicPath");
        intent.setClass(this, MadePAGVideoActivity.class);
        intent.putExtra("intentkey_mark", bean);

        intent.putExtra("intentkey_value_j", musicpath);
        intent.putExtra("intentkey_value_s", textlist);
        intent.putExtra("intentkey_value", list);
        intent.putExtra("intentkey_value_a", switchButton.isChecked());
        intent.putExtra("keyView1", videoPath);
        startActivity(intent);
        FileCache.deleteFile(this, bean.resid + cacheName);
    }


    private void proceed() {
        openMadePage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void startViewAnimation(View v) {
        v.startAnimation(animation);
    }

    /**
     * Shows the font prompt at most once. It returns when a font is already stored under Font or
     * when Fontflag is 1, and it sets the flag before building the dialog, so even a cancelled
     * prompt never returns.
     */
    private void showFontDialog() {
        if (!TextUtils.isEmpty(Sharedpreference.getinitstance(this).getstring("Font"))) {
            return;
        }
        if (Sharedpreference.getinitstance(this).getint("Fontflag") == 1) {
            return;
        }
        Sharedpreference.getinitstance(this).setint("Fontflag", 1);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.fontTitle);
        dialog.setMessage(getString(R.string.fontContent));
        dialog.setPositiveButton(R.string.fontShreview, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(VideoPAGPriviewActivity.this, FontActivity.class);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog ad = dialog.create();
        ad.show();
        // The dialog's buttons exist only after show(), so coloring happens here; any failure is
        // caught and leaves the default colors.
        try {
            Button positiveButton, negativeButton;
            negativeButton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton.setTextColor(Color.parseColor("#666666"));
            positiveButton.setTextColor(ContextCompat.getColor(VideoPAGPriviewActivity.this, R.color.app_title_text_color2));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @OnClick
    public void onClick(View v) {

        // close clears the chosen music, so an empty path is passed on. video needs at least one
        // replaced or restored slot before it asks for storage permission. examine opens the music
        // list with request code 100.
        switch (v.getId()) {
            case R.id.close:
                musicLayout.setVisibility(View.GONE);
                musicpath = "";
                break;
            case R.id.video:
                if (loadedFromCache) {
                    checkStoragePermission();
                } else {
                    ToastShowUtil.toast(this, "请至少替换一张图片");
                }
                break;
            case R.id.examine:
                Intent intent = new Intent();
                intent.setClass(this, MusicResActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * If base is wider, picture is scaled to cover it; otherwise base is scaled to cover picture. The
     * output has base's size after any scaling, and base's alpha decides where picture shows.
     */
    public Bitmap blendBitmaps(Bitmap base, Bitmap picture) {
        // Only widths are compared. With base 300x300 and picture 100x200, picture becomes
        // 300x600, the output is 300x300, and picture is drawn at (0,-150), so its middle part
        // shows. With base 100x100 and picture 400x200, base becomes 400x400 and picture is drawn
        // at (0,100).
        if (base.getWidth() > picture.getWidth()) {
            picture = scaleBitmap(picture, base.getWidth(), base.getHeight());
        } else {
            base = scaleBitmap(base, picture.getWidth(), picture.getHeight());
        }

        //定义画笔
        Paint mPaint = new Paint();
        //抗锯齿效果
        mPaint.setAntiAlias(true);

        Bitmap bm = Bitmap.createBitmap(base.getWidth(), base.getHeight(),
                Bitmap.Config.ARGB_8888);//生成一个空的bitmap
        Canvas canvas = new Canvas(bm);//canvas获得画布
        // Base must be drawn first, because the SRC_IN mode set next takes its alpha from what is
        // already on the canvas.
        canvas.drawBitmap(base, 0, 0, mPaint);
        // keep only the part of the second bitmap that overlaps the first one
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets center a larger picture and cut its overflow equally on both sides.
        int moveX = (base.getWidth() - picture.getWidth()) / 2;
        int moveY = (base.getHeight() - picture.getHeight()) / 2;
        canvas.drawBitmap(picture, moveX, moveY, mPaint);
        return bm;
    }

    /**
     * Loads the current slot's template at original size only to read its dimensions. It then
     * opens the cropper with them as aspectX and aspectY, so the crop keeps the slot's ratio, and
     * the result returns with request code 111. If the template fails to load, no cropper opens.
     */
    public void startCrop(Uri path) {
        Glide.with(this).asBitmap().load(list.get(selectItem).imgPath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Log.i("aa", resource.getWidth() + "========" + resource.getHeight());
                cropWidth = resource.getWidth();
                cropHeight = resource.getHeight();

                Intent intent = new Intent();
                intent.setClass(VideoPAGPriviewActivity.this, CropImage.class);
                intent.putExtra("image-path", path);
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", cropWidth);
                intent.putExtra("aspectY", cropHeight);
                startActivityForResult(intent, 111);

                return false;
            }
        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Writes bmp as a PNG into the cache folder, naming the file from the current time in
     * milliseconds, then recycles bmp, so callers must not use it afterwards. The path is returned
     * even when writing failed, and the quality of 100 has no effect on PNG.
     */
    public String saveBitmapToCache(Bitmap bmp) {
        File appDir = new File(getExternalCacheDir(), "cache");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String pic_name = System.currentTimeMillis() + "croptest.png";
        File file = new File(appDir, pic_name);
        if (file.exists()) {
            file.delete();
        }
        // 保存图片
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermission turns these results into calls to onPermissionGranted or
        // onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.notify_storage_permission),
                R.string.enable, R.string.cancel, permissions);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        proceedAfterPermission();
    }

    private void checkStoragePermission() {
        // Runtime permission requests exist only from Android 6.0 (M); older versions grant them
        // at install, so they continue directly. The request uses code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).addRequestCode(1001).permissions(AKuApp.storagePermissions).request();
        } else {
            proceedAfterPermission();
        }
    }

    /**
     * Set when a cached list is restored or a replacement is saved; the video button will not
     * continue while this is false.
     */
    public boolean loadedFromCache = false;

    /**
     * Stores the template path and renders it at once with the current slots.
     */
    private void setSourcePath(String path) {
        videoPath = path;
        renderComposition(videoPath, list, textlist, switchButton.isChecked());
    }

    /**
     * Loads the PAG file at path, swaps in images and, when showTexts is true, text strings, then
     * plays it in pagView. Nothing is shown if the file fails to load or has no replaceable
     * images. Each slot's name must be a decimal layer index, since Integer.parseInt throws on
     * anything else.
     */
    final void renderComposition(String path, List<ResourceInfo> images, List<ResourceInfo> texts, boolean showTexts) {
        // A stored font choice is JSON for a MediaItem. Its file is looked up in the fonts folder
        // by the name derived from its download address and loaded into typeface only when
        // present.
        String fontPath = Sharedpreference.getinitstance(this).getstring("fontRes");
        if (!TextUtils.isEmpty(fontPath)) {
            Gson gson = new Gson();
            MediaItem item = gson.fromJson(fontPath, MediaItem.class);
            String uri = "http://rs1.example/" + item.path;
            String filename = AKuApp.getFontsDir(this) + "/" + FileCache.getFileName(uri);
            File fontFile = new File(filename);
            if (fontFile.exists()) {
                typeface = Typeface.createFromFile(filename);
            }
        }

        PAGFile pagFile = PAGFile.Load(path);
        if (pagFile != null) {
            int numImages = pagFile.numImages();
            if (numImages <= 0) {
                return;
            }
            for (int i = 0; i < images.size(); i++) {
                String key = images.get(i).loacalPath;
                LogUtil.LogError("jzj", key + "==========loacal====" + images.get(i).name);
                // Slots without a saved file keep the template's own image.
                if (!TextUtils.isEmpty(key)) {
                    File file = new File(key);
                    if (file.exists()) {
                        BitmapDecoder decoder = new BitmapDecoder();
                        Bitmap bitmap = decoder.decode(key);
                        if (bitmap != null) {
                            pagFile.replaceImage(Integer.parseInt(images.get(i).name), PAGImage.FromBitmap(bitmap));
                        }
                    }
                }
            }
            if (showTexts) {
                for (int i = 0; i < texts.size(); ++i) {
                    PAGText textData = pagFile.getTextData(Integer.parseInt(texts.get(i).name));
                    // Only the string is copied; the layer's other text settings come from the
                    // file.
                    textData.text = texts.get(i).text;
                    pagFile.replaceText(Integer.parseInt(texts.get(i).name), textData);
                }
            }
            pagView.setComposition(pagFile);
            pagView.setRepeatCount(-1);
            pagView.play();
        }
    }
}
