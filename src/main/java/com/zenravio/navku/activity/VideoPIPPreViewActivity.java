/*
 * Previews a picture-in-picture SVGA template and lets the user replace its picture slots, edit
 * its text slots and pick music before moving on to the making screen. initViews reads the
 * WallpaperItem from the intent. initView fills pipItems and textItems, or restores pipItems from
 * a cached JSON file, and plays the plain animation. Tapping a picture slot runs picker, then crop
 * (shaped like the slot), then applyBackground, whose listeners mask, save and re-render through
 * renderSvga. selectedIndex links these asynchronous steps to one slot, and onActivityResult
 * routes every picker result by request code. The start button goes through a storage-permission
 * check to goToMakeActivity, which requires pipProject.loacal_video_path from the video flow.
 */
package com.zenravio.navku.activity;

import android.app.Activity;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.crop.CropImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.TextAdapter;
import com.zenravio.navku.adapter.VideoCoverAdapter;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.image.FileNameUtil;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.MultiISingnalSelector;
import com.zenravio.navku.multiImageSelector.bean.Image;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.suke.widget.SwitchButton;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频画中画预览界面
 */
public class VideoPIPPreViewActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    TextView musicNameView;
    TextView titleView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    SwitchButton musicSwitch;
    /**
     * svga view
     */
    SVGAImageView activeSvgaView;
    SVGAImageView portraitSvgaView;
    SVGAImageView landscapeSvgaView;
    WallpaperItem pipProject;

    LinearLayout musicContainer;
    TextAdapter textItemAdapter;
    ImageView backgroundImageView;
    VideoCoverAdapter pipItemAdapter;
    @BindView(R.id.music_layout)
    View musicLayout;

    @BindView(R.id.svga_pag_view)
    View svgaViewLayout;

    @BindView(R.id.landscape_svga_pag_view)
    View landscapesvgaViewLayout;
    @BindView(R.id.open_music_view)
    View musicview;

    Animation fadeAnimation;
    AlertDialog.Builder dialogBuilder;
    Typeface customTypeface;
    /**
     * Evaluates to "svgaSignerName_1". Appended to pipProject.resid, it names the file that
     * initView reads and PipSaveCallback writes, so slot choices come back when the same project
     * is reopened.
     */
    String cacheKeySuffix = "svgaSignerName_" + 1;
    /**
     * Picture slots. When restoring from the cache, initView replaces this list object with a new
     * one, which is why the adapter is given the list only after that step.
     */
    ArrayList<ResourceInfo> pipItems = new ArrayList<>();
    /**
     * Text slots (type 1). These always come from pipProject.Jres_arr, never from the cache.
     */
    ArrayList<ResourceInfo> textItems = new ArrayList<>();
    /**
     * Audio file passed to the making screen. It is set by downloadMusic (for a new download, only
     * on completion), by the music picker result, and set to "" by music_cancel.
     */
    private String musicPath;

    /**
     * Position of the last tapped picture slot. The crop, background and video results all write
     * into pipItems at this index.
     */
    int selectedIndex = 0;


    /**
     * Set to true when pipItems come from the cache file and again by PipSaveCallback after each
     * composed slot is saved.
     */
    public boolean loadedFromCache = false;

    /**
     * Makes sure the template's music exists under output_audio, named by FileCache.getFileName of
     * the URL. An existing file is reused at once; otherwise it is downloaded and musicPath is
     * filled only when the download completes.
     */
    private void downloadMusic(String path) {
        LogUtil.LogError("jzj", path);
        // The directory must exist before FileDownloader writes into it.
        File file = new File(AKuApp.getAkuDir(this) + "/output_audio/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename = AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(path);
        LogUtil.LogError("jzj", filename);
        File file1 = new File(filename);
        // A file already present counts as downloaded, so musicPath is set at once and no request
        // is made.
        if (file1.exists()) {
            musicPath = filename;
            LogUtil.LogError("jzj", "====mp3==" + musicPath);
            return;
        }
        Log.i("jzj", FileCache.getFileName(path) + "=2222==filename");
        Log.i("jzj", path + "=222==url");
        // Passing false to setPath marks filename as the target file rather than a directory.
        FileDownloader.getImpl().create(path).addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filename, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Until this runs, musicPath keeps its earlier value, so goToMakeActivity
                        // can pass null or an older path while the download is still in progress.
                        musicPath = task.getTargetFilePath();
                        LogUtil.LogError("jzj", "====mp3==" + musicPath);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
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
                }).start();
    }

    /**
     * Warms Glide's cache for every slot image and writes local PNG copies for video-cover slots
     * and for each text slot. All of this happens asynchronously, after initView has filled the
     * lists.
     */
    private void preloadImages() {
        for (ResourceInfo pipItem : pipItems) {
            Glide.with(this).load(pipItem.imgPath).preload();
            // Video-cover slots also get a local file recorded in loacalCover.
            if (pipItem.isVideoCover == 1) {
                Glide.with(this)
                        .asBitmap()
                        .load(pipItem.imgPath)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // This creates a new ARGB_8888 bitmap with the loaded image's
                                // width and height and saves that bitmap. saveBitmapToCache
                                // recycles it after writing.
                                Bitmap bitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                                String cachedPath = saveBitmapToCache(bitmap, pipItem.imgPath);
                                pipItem.loacalCover = cachedPath;
                                return false;
                            }
                        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

        }

        // Each text slot's image is saved locally as well.
        for (ResourceInfo textItem : textItems) {
            Glide.with(this).load(textItem.imgPath).preload();
            Glide.with(this)
                    .asBitmap()
                    .load(textItem.imgPath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                            String cachedPath = saveBitmapToCache(bitmap, textItem.imgPath);
                            // Replacing imgPath with a local path matters because renderSvga only
                            // uses a text slot whose imgPath is an existing file.
                            textItem.imgPath = cachedPath;
                            return false;
                        }
                    }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    /**
     * Returns null when source2 is null. Otherwise it calls maskBitmap with the arguments
     * reversed: source2 gives the shape and source1 fills it.
     */
    final Bitmap composeBitmaps(Bitmap source1, Bitmap source2) {
        if (source2 == null) {
            return null;
        }
        return maskBitmap(source2, source1);
    }

    /**
     * Scales proportionally until the bitmap covers the whole maxWidth × maxHeight box, with one
     * side exact and the other equal or larger. Example: 100×200 into 300×300 gives 0.5 < 1, so
     * the result is 300×600. Filtering is off.
     */
    private Bitmap scaleToFit(Bitmap bitmap, float maxWidth, float maxHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // 按比例缩放，让较窄的一边铺满目标尺寸
        if (width / height < maxWidth / maxHeight) {
            // The bitmap's aspect ratio is narrower than the box, so its width is set to the box
            // width and its height grows.
            return Bitmap.createScaledBitmap(bitmap, (int) maxWidth, (int) (maxWidth / width * height), false);
        }
        // Otherwise the height is set to the box height and the width follows.
        return Bitmap.createScaledBitmap(bitmap, (int) (maxHeight / height * width), (int) maxHeight, false);
    }


    /**
     * Starts the compose chain. It first loads the selected slot's original imgPath, then
     * BackgroundComposer loads imageUrl, and MaskLoadListener composites, saves and re-renders.
     */
    private void applyBackground(int selectedIndex, String imageUrl) {
        ResourceInfo resourceInfo = pipItems.get(selectedIndex);
        Glide.with(this)
                .asBitmap()
                .load(resourceInfo.imgPath)
                .listener(new BackgroundComposer(this, imageUrl, selectedIndex))
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }


    /**
     * Fills pipItems (picture slots) and textItems (type 1, text slots), wires both lists and the
     * music switch, and shows the plain SVGA preview. pipProject must already be set.
     */
    private void initView() {
        // The landscape SVGA view is looked up separately below; direction later picks one of the
        // two as activeSvgaView.
        portraitSvgaView = findViewById(R.id.svgaview);
        pipItems.clear();
        textItems.clear();
        musicNameView = findViewById(R.id.music_name);
        musicSwitch = findViewById(R.id.music_switcher);
        titleView = findViewById(R.id.title);
        musicContainer = findViewById(R.id.music_container);
        findViewById(R.id.music_choose).setOnClickListener(this);
        findViewById(R.id.music_cancel).setOnClickListener(this);
        landscapeSvgaView = findViewById(R.id.landscape_svgaView);
        findViewById(R.id.action_start).setOnClickListener(this);

        landscapeSvgaView.setLayerType(View.LAYER_TYPE_NONE, null);

        backgroundImageView = findViewById(R.id.img_bg);

        // With a cache file present, pipItems is restored from its JSON and textItems still come
        // from the project.
        if (FileCache.fileexist(this, pipProject.resid + cacheKeySuffix)) {
            String savedJSON = FileCache.readFile(this, pipProject.resid + cacheKeySuffix);
            Gson gson = new Gson();
            // If the file exists but reads empty, pipItems stays empty, because the Jres_arr split
            // in the else branch only runs when no file exists.
            if (!TextUtils.isEmpty(savedJSON)) {
                pipItems = gson.fromJson(savedJSON, new TypeToken<List<ResourceInfo>>() {
                }.getType());
                loadedFromCache = true;
            }

            for (ResourceInfo resourceInfo : pipProject.Jres_arr) {
                if (resourceInfo.type == 1) {
                    textItems.add(resourceInfo);
                }
            }
        } else {
            // When there is no cache, type 1 entries become text slots and every other entry
            // becomes a picture slot.
            for (ResourceInfo resourceInfo : pipProject.Jres_arr) {
                if (resourceInfo.type == 1) {
                    textItems.add(resourceInfo);
                } else {
                    pipItems.add(resourceInfo);
                }
            }
        }

        RecyclerView recyclerView1 = findViewById(R.id.add_video);
        // The music area appears only when the template has text slots. The text list starts
        // hidden in both cases and is shown only by the music switch.
        if (textItems.size() != 0) {
            musicContainer.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
        } else {
            musicContainer.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
        }
        titleView.setText("替换素材");


        //图片素材
        pipItemAdapter = new VideoCoverAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter gets pipItems only after the cache step, so it holds whichever list object
        // was kept.
        pipItemAdapter.setNewData(pipItems);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(pipItemAdapter);
        pipItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored before any picker opens, because every result handler reads selectedIndex
                // to find its slot.
                selectedIndex = position;
                ResourceInfo resourceInfo = pipItemAdapter.getData().get(position);
                // Video-cover slots open the video picker (request 99); other slots open the
                // single-image selector (request 666), which leads on to cropping.
                if (resourceInfo.isVideoCover == 1) {
                    openVideoPicker();
                } else {
                    MultiISingnalSelector.create()
                            .showCamera(false)
                            .count(1)
                            .single()
                            .start(VideoPIPPreViewActivity.this, 666);

                }
            }
        });

        //动态文字素材
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(manager2);
        textItemAdapter = new TextAdapter(textItems);
        textItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent();
                intent.setClass(VideoPIPPreViewActivity.this, EditTextActivity.class);
                // The text slot is sent as Serializable. The edited copy comes back under request
                // 200 and is matched by name.
                intent.putExtra("keyView1", (Serializable) textItemAdapter.getData().get(position));
                startActivityForResult(intent, 200);
            }
        });
        textItemAdapter.setNewData(textItems);
        recyclerView1.setAdapter(textItemAdapter);

        // direction 1 selects the landscape layout. activeSvgaView is set here, and the later
        // renderSvga calls draw into it.
        if (pipProject.direction == 1) {
            svgaViewLayout.setVisibility(View.GONE);
            landscapesvgaViewLayout.setVisibility(View.VISIBLE);
            activeSvgaView = landscapeSvgaView;
            loadSvga(activeSvgaView, pipProject.respath);
        } else {
            activeSvgaView = portraitSvgaView;
            svgaViewLayout.setVisibility(View.VISIBLE);
            landscapesvgaViewLayout.setVisibility(View.GONE);
            loadSvga(portraitSvgaView, pipProject.respath);
        }


        musicSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch state also decides whether renderSvga draws text slots. Here it only
                // changes whether the text list is visible.
                if (isChecked) {
                    recyclerView1.setVisibility(View.VISIBLE);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                }
                // Called on every toggle; showFontDialog's own preference checks keep the dialog
                // to a single appearance.
                showFontDialog();

            }
        });
    }

    /**
     * Both branches call goToMakeActivity. The first use under the key from XUtil.GetNowdata()
     * only differs in that it sets that key to true, and the getint result in the else branch is
     * not used.
     */
    private void requestStoragePermission() {
        if (!Sharedpreference.getinitstance(VideoPIPPreViewActivity.this).getBooleanf(XUtil.GetNowdata())) {
            goToMakeActivity();
            Sharedpreference.getinitstance(VideoPIPPreViewActivity.this).setboolean(XUtil.GetNowdata(), true);
        } else {
            Sharedpreference.getinitstance(VideoPIPPreViewActivity.this).getint(XUtil.GetNowdata() + "_time");
            goToMakeActivity();
        }
        // Reached even if goToMakeActivity returned early with its toast, so a press without a
        // chosen video is still reported.
        addUseCount();
    }

    /**
     * From API 23 on, storage access is requested at runtime with code 1001, and only a grant in
     * onPermissionGranted moves on. On older versions, install-time permissions apply, so it goes
     * straight on.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            EasyPermission.with(this)
                    .addRequestCode(1001)
                    .permissions(AKuApp.storagePermissions)
                    .request();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Shows the template with no dynamic content. Parsing runs asynchronously; on success the
     * animation starts and the template's music download begins.
     */
    private void loadSvga(SVGAImageView svgaImageView, String url) {
        svgaImageView.setVisibility(View.VISIBLE);
        svgaImageView.clearAnimation();
        SVGAParser parser = new SVGAParser(this);
        try {
            // A malformed URL throws here and is caught below; the view is then visible but empty.
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();

                    // The music download starts only after the animation has parsed successfully.
                    if (!TextUtils.isEmpty(pipProject.musicpath)) {
                        downloadMusic(pipProject.musicpath);
                    }
                }

                // A parse error leaves the view without a drawable and the music is not
                // downloaded.
                @Override
                public void onError() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * fadeAnimation must already be loaded; initViews loads it just before calling this.
     */
    private void startViewAnimation(View view) {
        view.startAnimation(fadeAnimation);
    }

    /**
     * The result returns under request 99, where the chosen path is stored on the slot at
     * selectedIndex.
     */
    private void openVideoPicker() {
        Intent intent = new Intent();
        intent.setClass(VideoPIPPreViewActivity.this, PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        startActivityForResult(intent, 99);
    }

    /**
     * Shows a one-time prompt to set a font. It is skipped when a font name is already saved or
     * the Fontflag preference is 1.
     */
    private void showFontDialog() {
        // 已设置过字体或已提示过时不再提示
        String fontName = Sharedpreference.getinitstance(this).getstring("Font");
        if (!TextUtils.isEmpty(fontName)) {

            return;
        }
        if (Sharedpreference.getinitstance(this).getint("Fontflag") == 1) {
            return;
        }
        // The flag is set before the dialog is shown, so cancelling the dialog still stops later
        // prompts.
        Sharedpreference.getinitstance(this).setint("Fontflag", 1);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("系统发现你还没有去设置好看的字体");
        dialogBuilder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //去设置 跳转全局字体
                Intent intent = new Intent();
                intent.setClass(VideoPIPPreViewActivity.this, FontActivity.class);
                startActivity(intent);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // getButton is called after show(), because AlertDialog creates its buttons when it is
        // shown. Any exception while restyling them is only logged.
        try {
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.parseColor("#666666"));
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.accent));
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Posts this project's resid as ResId to the usage-statistics endpoint and passes no response
     * callback.
     */
    public void addUseCount() {
        AppLog.log("jzj", "addUseCount");
        Map<String, String> params = new HashMap<>();
        params.put("ResId", "" + pipProject.resid);
        HttpMannanger.getSafeFromPost(this, "http://stats.example/adduserCount.php", params, null);

    }

    /**
     * 视频和PNG或者背景图裁剪
     */
    public Bitmap maskBitmap(Bitmap source1, Bitmap source2) {
        // The result is sized like temp1, after scaling. temp1 is drawn first as the destination,
        // and temp2 is then kept only where temp1 has alpha.
        Bitmap temp1 = source1;
        Bitmap temp2 = source2;
        // Only the bitmap with the smaller (or equal) width is scaled to cover the other. With
        // equal widths, temp1 is scaled to temp2's box.
        if (temp1.getWidth() > temp2.getWidth()) {
            temp2 = scaleToFit(temp2, temp1.getWidth(), temp1.getHeight());
        } else {
            temp1 = scaleToFit(temp1, temp2.getWidth(), temp2.getHeight());
        }
        // Because w and h are temp1's own size, the centering offsets in drawBitmap below both
        // come to 0, and temp2 is drawn from the top-left corner.
        int w = temp1.getWidth();
        int h = temp1.getHeight();
        // anti-aliasing 用于去除边缘锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dest = Bitmap.createBitmap(temp1.getWidth(), temp1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // DST
        canvas.drawBitmap(temp1, 0, 0, paint);
        // SRC_IN
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(temp2, (temp1.getWidth() - w) / 2, (temp1.getHeight() - h) / 2, paint);
        return dest;
    }

    /**
     * Re-parses url and draws it with a dynamic entity. Each picture slot's image file and, when
     * autoRetain is true, each text slot's image and text are attached, keyed by the slot's name.
     * Parsing is asynchronous; on completion a new drawable replaces the old one and the animation
     * restarts.
     */
    public void renderSvga(SVGAImageView mSvgaImageView, String url, List<ResourceInfo> pictureItems, List<ResourceInfo> textItems, boolean autoRetain) {
        String fontRes = Sharedpreference.getinitstance(this).getstring("fontRes");
        Gson gson = new Gson();
        // The font saved as "fontRes" JSON is used only if its file already exists in the fonts
        // directory. Otherwise customTypeface keeps whatever an earlier call set.
        if (!TextUtils.isEmpty(fontRes)) {
            MediaItem mediaItem = gson.fromJson(fontRes, MediaItem.class);
            String path = "http://res.example/" + mediaItem.path;
            String fontPath = AKuApp.getFontsDir(this) + "/" + FileCache.getFileName(path);
            //存在字体
            File file = new File(fontPath);
            if (file.exists()) {
                customTypeface = Typeface.createFromFile(fontPath);
            }
        }

        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    for (int j = 0; j < pictureItems.size(); j++) {
                        String path = pictureItems.get(j).loacalPath;
                        LogUtil.LogError("jzj", path + "==========loacal====" + pictureItems.get(j).name);
                        // Video-cover slots get no dynamic image, even when their file exists.
                        if (pictureItems.get(j).isVideoCover == 1) {
                            //视频封面
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    // 视频封面不设置动态图片
                                }
                            }
                        } else {
                            String cover = pictureItems.get(j).loacalPath;
                            // A picture slot is replaced only when its loacalPath names an
                            // existing file that decodes; otherwise the template's own image
                            // stays.
                            if (!TextUtils.isEmpty(cover)) {
                                File file = new File(cover);
                                if (file.exists()) {
                                    BitmapDecoder decoder = new BitmapDecoder();
                                    Bitmap bitmap = decoder.decode(cover);
                                    if (bitmap != null) {
                                        dynamicEntity.setDynamicImage(bitmap, pictureItems.get(j).name);
                                        LogUtil.LogError("jzj", bitmap.getWidth() + "==========setDynamicImage====" + pictureItems.get(j).name);
                                    }
                                }
                            }
                        }
                    }

                    // autoRetain is the music switch state at call time; when it is false, every
                    // text slot keeps the template's default.
                    if (autoRetain) {
                        for (int i = 0; i < textItems.size(); i++) {
                            String loacalPath = textItems.get(i).imgPath;
                            if (!TextUtils.isEmpty(loacalPath)) {
                                File file = new File(loacalPath);
                                if (file.exists()) {

                                    BitmapDecoder decoder = new BitmapDecoder();
                                    Bitmap bitmap = decoder.decode(loacalPath);
                                    if (bitmap != null) {
                                        dynamicEntity.setDynamicImage(bitmap, textItems.get(i).name);
                                        TextPaint textPaint = new TextPaint();
                                        // A size of 0 is treated as unset and becomes 50.
                                        if (textItems.get(i).size == 0) {
                                            textPaint.setTextSize(50);
                                        } else {
                                            textPaint.setTextSize(textItems.get(i).size);
                                        }
                                        if (customTypeface != null) {
                                            textPaint.setTypeface(customTypeface);
                                        }
                                        // A non-zero loaclColor takes priority. Otherwise the
                                        // color string is parsed, with "#" added when it is
                                        // missing (for example "FF0000" becomes "#FF0000"). A
                                        // string that fails to parse gives white, and with neither
                                        // set the paint keeps its default colour.
                                        if (textItems.get(i).loaclColor != 0) {
                                            textPaint.setColor(textItems.get(i).loaclColor);
                                        } else if (!TextUtils.isEmpty(textItems.get(i).color)) {
                                            if (!textItems.get(i).color.startsWith("#")) {
                                                try {
                                                    int color = Color.parseColor("#" + textItems.get(i).color);
                                                    textPaint.setColor(color);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    textPaint.setColor(ContextCompat.getColor(VideoPIPPreViewActivity.this, R.color.white));
                                                }
                                            } else {
                                                try {
                                                    int color1 = Color.parseColor(textItems.get(i).color);
                                                    textPaint.setColor(color1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    textPaint.setColor(ContextCompat.getColor(VideoPIPPreViewActivity.this, R.color.white));
                                                }
                                            }
                                        }
                                        // The text goes on the same layer name that was just given
                                        // the slot's image.
                                        dynamicEntity.setDynamicText(textItems.get(i).text, textPaint, textItems.get(i).name);
                                    }
                                }
                            }
                        }
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    mSvgaImageView.setImageDrawable(drawable);
                    mSvgaImageView.startAnimation();

                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the selected slot's original image only to read its size. That width and height are
     * passed to CropImage as the aspect ratio, so the crop matches the slot's shape; a 720×1280
     * slot asks for a 720:1280 crop.
     */
    public void cropBackground(Uri imageUrl) {
        ResourceInfo resourceInfo = pipItems.get(selectedIndex);
        Glide.with(this)
                .asBitmap()
                .load(resourceInfo.imgPath)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.i("aa", resource.getWidth() + "========" + resource.getHeight());
                        // These are kept in fields and are not read anywhere else in this class.
                        imageWidth = resource.getWidth();
                        imageHeight = resource.getHeight();
                        Intent intent = new Intent();
                        intent.setClass(VideoPIPPreViewActivity.this, CropImage.class);
                        intent.putExtra("image-path", imageUrl);
                        intent.putExtra("scale", true);
                        intent.putExtra("aspectX", imageWidth);
                        intent.putExtra("aspectY", imageHeight);
                        cropLauncher.launch(intent);
                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    private int imageWidth;
    private int imageHeight;

    // 裁剪结果回调，须在界面启动前注册
    private final ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result with data is used. The cropped path is stored as "is_bg"
                    // and composed into the slot at selectedIndex as it stands when the result
                    // arrives.
                    if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                        Intent mIntent = result.getData();
                        String path = mIntent.getStringExtra("image-path");
                        Sharedpreference.getinitstance(VideoPIPPreViewActivity.this).setstring("is_bg", path);
                        try {
                            applyBackground(selectedIndex, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

    /**
     * Saves bitmap as a PNG in the external cache's "cache" folder, using the file name taken from
     * imageUrl, and returns the absolute path.
     */
    public String saveBitmapToCache(Bitmap bitmap, String imageUrl) {
        File cacheDir = new File(getExternalCacheDir(), "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        String filename = FileCache.getFileName(imageUrl);
        File file = new File(cacheDir, filename);
        // A file with that name is returned unchanged, without writing or recycling bitmap, so
        // repeated calls for the same URL reuse the first copy.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // After a write, bitmap is recycled and the caller must not draw it again.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is returned even when writing failed, so the file may be missing or partial.
        return file.getAbsolutePath();
    }

    /**
     * Writes a composed slot image to a new PNG and returns its path. The name is the current
     * millisecond time followed by "croptest.png", so each compose gets its own file.
     */
    public String saveCropToFile(Bitmap bitmap) {
        File tempFile = new File(getExternalCacheDir(), "cache");
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        long currentTimeStamp = System.currentTimeMillis();
        String filename = currentTimeStamp + "croptest.png";
        File file = new File(tempFile, filename);
        // A same-name file can only come from a call in the same millisecond; it is removed so the
        // new image is not mixed with it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // bitmap is recycled here, so MaskLoadListener keeps only the saved path.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Blocks with a toast until request 888 has set pipProject.loacal_video_path. Then it opens
     * the making screen with the project, music, both slot lists and the switch state.
     */
    void goToMakeActivity() {
        if (TextUtils.isEmpty(pipProject.loacal_video_path)) {
            ToastShowUtil.toast(this, "请先选择视频");
            return;
        }
        Intent intent = new Intent();
        LogUtil.LogError("jzj", musicPath + "==========sMusicPath");
        intent.setClass(this, VideoPiPMadeActivity.class);
        intent.putExtra("intentkey_mark", pipProject);
        intent.putExtra("intentkey_value_j", musicPath);
        intent.putExtra("intentkey_value_s", textItems);
        intent.putExtra("intentkey_value", pipItems);
        intent.putExtra("intentkey_value_a", musicSwitch.isChecked());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the image selector: the first chosen image goes to cropping, and a null result or
        // empty list is caught and logged.
        if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK) {
                //背景选择图片回调
                try {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
                    Uri uri = images.get(0).imgurl;
                    cropBackground(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 111) {
            // 111 checks only that data is present and does not check the result code before
            // applying the path.
            if (data != null) {
                Log.i("aa", "start======startScreenRecord========");
                String path = data.getStringExtra("image-path");
                Sharedpreference.getinitstance(this).setstring("is_bg", path);
                try {
                    applyBackground(selectedIndex, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 100) {
            // The music picker reports success with result code 1, not RESULT_OK.
            if (resultCode == 1) {
                musicPath = data.getStringExtra("intentkey_mark");
                String musicName = data.getStringExtra("intentkey_value");
                if (!TextUtils.isEmpty(musicName)) {
                    musicNameView.setText(musicName);
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty name hides the music row but still keeps whatever path came back.
                    musicLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 200) {//设置完文字 返回
            if (resultCode == Activity.RESULT_OK) {
                ResourceInfo view1 = (ResourceInfo) data.getSerializableExtra("keyView1");
                AppLog.log("jzj", view1.text + "===========");
                try {
                    // Every text slot with the same name receives the edited text, colour and
                    // size, and then the preview is redrawn with the current switch state.
                    for (ResourceInfo bean : textItems) {
                        if (bean.name.equals(view1.name)) {
                            bean.text = view1.text;
                            AppLog.log("jzj", bean.name + "====bean.name=======");
                            bean.loaclColor = view1.loaclColor;
                            bean.size = view1.size;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textItemAdapter.notifyDataSetChanged();

                renderSvga(activeSvgaView, pipProject.respath, pipItems, textItems, musicSwitch.isChecked());


            }
        } else if (requestCode == 991) {
            if (resultCode == Activity.RESULT_OK) {
                String videoCover = data.getStringExtra("keyView1");
                if (!TextUtils.isEmpty(videoCover)) {
                    // Only refreshes the list; the returned cover path is not stored.
                    pipItemAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                //选择视频回调
                String videoPath = data.getStringExtra("intentkey_value");
                File file = new File(videoPath);
                // The chosen video is stored on the slot first, and the VideoAddBlackActivity step
                // that follows produces the path goToMakeActivity needs.
                pipItems.get(selectedIndex).loacalPath = videoPath;
                Intent intent = new Intent();
                intent.setClass(VideoPIPPreViewActivity.this, VideoAddBlackActivity.class);
                intent.putExtra("intentkey_value", videoPath);
                startActivityForResult(intent, 888);
            }
        } else if (requestCode == 888) {

            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("intentkey_value");
                // This path is what goToMakeActivity checks before it will start.
                pipProject.loacal_video_path = path;
                pipItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_start: {
                // Start goes through the permission check and only then to the making screen.
                checkStoragePermission();
                break;
            }
            case R.id.music_choose: {
                //选择音乐
                Intent intent = new Intent();
                intent.setClass(VideoPIPPreViewActivity.this, MusicResActivity.class);
                startActivityForResult(intent, 100);
                break;
            }

            case R.id.music_cancel: {
                musicLayout.setVisibility(View.GONE);
                // Set to empty rather than null, so the making screen receives an empty string.
                musicPath = "";
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.photos_rational), R.string.setting, R.string.cancel, perms);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Runs the same path as the pre-23 branch of checkStoragePermission.
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermission call back onPermissionGranted or onPermissionDenied for
        // request 1001.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void initViews() {
        File cacheDir = new File(getExternalCacheDir(), "cache");
        cacheDir.exists();
        //清空一下缓存
        String path = AKuApp.getTempCacheDir(this);
        File file1 = new File(path + "/" + "imgCache1");
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(file1);
        String filename = AKuApp.getVideoCacheDir(this);
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(filename);

        // pipProject must be read before initView, which dereferences it throughout.
        pipProject = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        TextView titleTabView = findViewById(R.id.title_tab);
        titleTabView.setText(R.string.soon_use);
        initView();
        // Runs after initView because it iterates the lists that initView fills.
        preloadImages();
        // Shows the template's music name right away, although downloadMusic only starts once
        // loadSvga finishes parsing.
        if (!TextUtils.isEmpty(pipProject.musicpath)) {
            String fileName = FileNameUtil.getFileName(pipProject.musicpath);
            musicNameView.setText(fileName);
            musicLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        fadeAnimation.setInterpolator(linearInterpolator);
        startViewAnimation(musicview);
    }

    @Override
    public void initBeforeLayout() {
        // Called before the layout is set, so full-screen mode applies from the first frame.
        AKuApp.setFullScreen(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view3_video_pip_preview;
    }

}
