/*
 * Previews an animated PAG template on an OpenGL surface and lets the user swap its image slots
 * and text layers and choose music, then hands everything to MadePAGVideoActivity for export. The
 * template item from the intent is split into imgChilds and textChilds, or imgChilds is restored
 * from a per-template JSON cache. The template file is then downloaded or reused, and pagPlay
 * builds a GLRender that draws it with those lists. A slot is replaced by a camera photo, a
 * gallery image or a video; images go through CropImage and are masked by the slot's original
 * image before being saved as a PNG. Each replacement updates the slot's loacalPath, persists
 * imgChilds as JSON, sets isReplceImage and asks the renderer to redraw; mImgIndex is the shared
 * state every pick and result callback uses to find the target slot.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.zenravio.navku.adapter.MediaAdapter;
import com.zenravio.navku.adapter.TextAdapter;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.ads.AdManager;
import com.zenravio.navku.dialog.BottomDialog;
import com.zenravio.navku.multiImageSelector.MultiISingnalSelector;
import com.zenravio.navku.multiImageSelector.bean.Image;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.utils.RewardAdUilt;
import com.zenravio.navku.widget.GLPAGView;
import com.zenravio.navku.widget.openGL.GLRender;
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

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGText;

/**
 * Receives EasyPermission results through PermissionCallback; onPermissionGranted tells the save
 * flow and the three pick flows apart only by request code.
 */
public class VideoPGlSurfacePriviewActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    /**
     * onActivityResult treats any request code up to imgChilds.size() as a gallery pick. So this
     * code, TextRequestCode (200) and 991 only reach their own branches while the template has fewer
     * image slots than the code.
     */
    public static final int Use_Crop_Code = 111;
    public static final int MusicRequestCode = 100;
    public static final int TextRequestCode = 200;
    /**
     * Used as the permission request code for saving, not for the camera; onPermissionGranted maps
     * it to saveImg, beside the codes 1002 to 1004 that the pick dialog uses.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;

    /**
     * Surface the GLRender draws into; pagPlay attaches a renderer to it once the template file is
     * on disk.
     */
    GLPAGView mPagView;

    View musicLayout;
    MediaAdapter mImageAdapter;
    TextAdapter mTextAdapter;

    TextView changTipView;

    View musicview;
    View svgaViewLayout, landscapesvgaViewLayout;
    TextView nameView;
    Animation mRotateAnim;
    RecyclerView mRecyclerView;
    /**
     * Uri handed to the camera as its output target; set in selectPicFromCamera and read back in
     * the mCameraLauncher callback to start cropping, so it has to survive between launch and
     * result.
     */
    Uri mCameraUrl;

    ImageView sImageView;
    SwitchButton iv_switch;
    AlertDialog.Builder fontDialog;
    /**
     * Music chosen in MusicResActivity, passed unchanged to the export screen; null until a pick,
     * and set to an empty string when the user removes the music.
     */
    private String sMusicPath;
    Typeface typeFace;
    ActivityResultLauncher mCameraLauncher;
    ActivityResultLauncher mMusicLauncher;
    ActivityResultLauncher mVideoLauncher;
    RewardAdUilt rewardAdUilt;
    MediaMetadataRetriever mediaMetadataRetriever;
    boolean isVideoFlag = false;
    public static final int ImgRequestCode = 0x0000000b;
    private final String user_Count_key = "user_count_key";
    /**
     * Local path of the template file; null until pagPlay runs, and startRecodeMp4 does nothing
     * while it is null.
     */
    private String mPAGTempPath;
    /**
     * Created in initRender; result handlers check it for null because a replacement can finish
     * before the template download does.
     */
    GLRender glRender;
    /**
     * Suffix joined to mResBean.resid to form the FileCache key for the saved imgChilds JSON, so
     * each template keeps its own replacements; resid 42 gives the key 42svgaSignerName_1.
     */
    String mFlieCacheJsonName = "svgaSignerName_1";
    /**
     * Replaceable image slots in template order; an item's position here equals its adapter
     * position and the value mImgIndex takes for it. iView may replace the whole list from cached
     * JSON, which happens before the adapter receives it.
     */
    ArrayList<ResourceInfo> imgChilds = new ArrayList<>();
    /**
     * Text layers, the Jres_arr entries whose type is 1; rebuilt from the template in both
     * branches of iView, never from the cache.
     */
    ArrayList<ResourceInfo> textChilds = new ArrayList<>();
    LinearLayout iv_changeText_Layout;

    /**
     * Template being edited, read from the intent extra intentkey_mark; the rest of the screen
     * assumes it is present.
     */
    WallpaperItem mResBean;

    @Override
    public int getLayoutId() {
        return R.layout.surfaceview_pagpriview_layout;
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews() {

        musicLayout = findViewById(R.id.musicLayout);
        svgaViewLayout = findViewById(R.id.svgaViewLayout);
        landscapesvgaViewLayout = findViewById(R.id.landscapesvgaViewLayout);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        musicview = findViewById(R.id.musicview);
        findViewById(R.id.deleteView).setOnClickListener(this);

        initCameraResultActivity();
        initVideoResultActivity();
        initMusicResultActivity();
        new File(getExternalCacheDir(), "cache").exists();
        // Clears crop and camera leftovers from earlier visits; camera photos are written under
        // the video cache dir by selectPicFromCamera.
        FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(this) + "/imgCache1"));
        FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(this));
        // Must be read before iView, which takes resid and Jres_arr from it.
        mResBean = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        ((TextView) findViewById(R.id.titleView)).setText(R.string.navku_str_key_add_4);
        iView();

        // Runs after iView has filled imgChilds; before that the list is empty and nothing would
        // be preloaded.
        downBitmap();
        // Shows the template's own music name in the music bar when it has one.
        if (!TextUtils.isEmpty(mResBean.musicpath)) {
            nameView.setText(StringUtils.musicName(mResBean.musicpath));
            musicLayout.setVisibility(View.VISIBLE);
        }


        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        //开启动画
        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.view_rote);
        // A linear interpolator makes the view_rote spin turn at a steady speed with no easing at
        // the ends.
        LinearInterpolator interpolator = new LinearInterpolator();
        mRotateAnim.setInterpolator(interpolator);
        startAnim(musicview);
        initRewardAd();
    }


    /**
     * The toolbar home button closes the screen; the item is still passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Warms Glide's cache with each slot's original image, so reqCorp and getShadeBitmap, which
     * load the same imgPath, can be served from it.
     */
    private void downBitmap() {

        for (int i = 0; i < imgChilds.size(); i++) {
            Glide.with(this).load(imgChilds.get(i).imgPath).preload();
        }
    }


    /**
     * Collects views, splits the template into image and text slots, wires both lists and the text
     * switch, and finally starts loading the template file.
     */
    private void iView() {
        mPagView = findViewById(R.id.GlPagView);
        // Clearing first keeps a second call from doubling the slots.
        imgChilds.clear();
        textChilds.clear();
        nameView = findViewById(R.id.name);
        iv_switch = findViewById(R.id.iv_switch);
        changTipView = findViewById(R.id.changTipView);
        iv_changeText_Layout = findViewById(R.id.iv_txtLayout);
        findViewById(R.id.musicview).setOnClickListener(this);
        findViewById(R.id.saveview).setOnClickListener(this);

        sImageView = findViewById(R.id.imageView);
        // A saved JSON for this template means images were replaced on an earlier visit; those
        // slots come back with their loacalPath values, and isReplceImage lets saving proceed
        // without a new replacement.
        if (FileCache.fileexist(this, mResBean.resid + mFlieCacheJsonName)) {
            String json = FileCache.readFile(this, mResBean.resid + mFlieCacheJsonName);
            Gson gson = new Gson();

            if (!TextUtils.isEmpty(json)) {
                imgChilds = gson.fromJson(json, new TypeToken<List<ResourceInfo>>() {
                }.getType());
                isReplceImage = true;
            }

            for (ResourceInfo chidBean : mResBean.Jres_arr) {
                // Type 1 marks a text layer; every other type is treated as an image slot in the
                // else branch below.
                if (chidBean.type == 1) {
                    textChilds.add(chidBean);
                }
            }

        } else {
            for (ResourceInfo chidBean : mResBean.Jres_arr) {
                if (chidBean.type == 1) {
                    textChilds.add(chidBean);
                } else {
                    imgChilds.add(chidBean);
                }
            }
        }
        RecyclerView txtGridView = findViewById(R.id.textGridview);
        // The text controls appear only when the template has text layers; the grid itself stays
        // hidden until the switch is turned on.
        if (textChilds.size() != 0) {
            iv_changeText_Layout.setVisibility(View.VISIBLE);
            txtGridView.setVisibility(View.GONE);
        } else {
            iv_changeText_Layout.setVisibility(View.GONE);
            txtGridView.setVisibility(View.GONE);
        }
        // Builds the hint with the slot count in green: three slots give the first string, then (
        // 3 ), then the second string.
        changTipView.setText(Html.fromHtml(String.format("%1$s ( <font color='#48B94A' size='24'>%2$s</font> ) %3$s ", getString(R.string.avk_key_replace_video_img), imgChilds.size() + "", getString(R.string.avk_key_sheet))));
        mImageAdapter = new MediaAdapter();
        LinearLayoutManager imglinearLayoutManager = new LinearLayoutManager(this);
        imglinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // imgChilds is not reassigned after this point, so in-place edits to its items reach the
        // adapter once notifyDataSetChanged is called.
        mImageAdapter.setNewData(imgChilds);
        mRecyclerView.setLayoutManager(imglinearLayoutManager);
        mRecyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // A tap picks the target slot: mImgIndex is set before the pick dialog opens because every
        // later result callback reads it.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AdManager.getInstance().showInterstitialAd(VideoPGlSurfacePriviewActivity.this);
                mImgIndex = position;
                showBtmDialog(VideoPGlSurfacePriviewActivity.this, mCameraLauncher);
            }
        });

        LinearLayoutManager txtlinearLayoutManager = new LinearLayoutManager(this);
        txtlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        txtGridView.setLayoutManager(txtlinearLayoutManager);
        mTextAdapter = new TextAdapter(textChilds);
        mTextAdapter.setNewData(textChilds);
        txtGridView.setAdapter(mTextAdapter);
        // Opens EditTextActivity for the tapped layer; the edited copy returns under
        // TextRequestCode and is matched back by name.
        mTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(VideoPGlSurfacePriviewActivity.this, EditTextActivity.class);
                // The item travels as a Serializable extra, so EditTextActivity works on a copy
                // and changes only land through onActivityResult.
                intent.putExtra("keyView1", (Serializable) mTextAdapter.getData().get(position));
                startActivityForResult(intent, TextRequestCode);
            }
        });
        // direction 1 selects the landscape frame; any other value uses the portrait one.
        if (mResBean.direction == 1) {
            svgaViewLayout.setVisibility(View.GONE);
            landscapesvgaViewLayout.setVisibility(View.VISIBLE);
        } else {
            svgaViewLayout.setVisibility(View.VISIBLE);
            landscapesvgaViewLayout.setVisibility(View.GONE);
        }

        // The switch shows or hides the text grid and decides whether palySvga applies text layers
        // on its next call; it may also show the one-time font dialog.
        iv_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    txtGridView.setVisibility(View.VISIBLE);

                } else {
                    txtGridView.setVisibility(View.GONE);
                }
                useTxtDialog();
            }
        });
        // Runs last because pagPlay hands imgChilds and textChilds to the renderer, so both lists
        // must already be filled.
        downFlie(mResBean.respath);
    }

    /**
     * setEGLContextClientVersion has to precede setRenderer, and GLSurfaceView accepts setRenderer
     * only once per view, so this expects to run once per screen.
     */
    public void initRender(String filePath) {
        //创建 OpenGL ES 渲染器
        glRender = new GLRender(this, mPagView);
        mPagView.setEGLContextClientVersion(2);

        // The renderer gets the template path before it is attached, ahead of the first frame.
        glRender.setAnimPath(filePath);

        //将 Renderer 与 mPagView 绑定
        mPagView.setRenderer(glRender);
        //持续刷新渲染
        mPagView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }


    /**
     * Slot currently being replaced. It is also passed as the request code to
     * MultiISingnalSelector, which is why onActivityResult reads small request codes as gallery
     * results.
     */
    int mImgIndex = 0;

    /**
     * Pixel size of the slot's original image, recorded so the crop keeps its aspect.
     */
    private int mImgX;
    private int mImgY;

    /**
     * Loads the current slot's original image at full size only to read its dimensions, then opens
     * CropImage on the chosen picture with that aspect; a 720x1280 slot image sends aspectX 720
     * and aspectY 1280. If Glide cannot load the original, the listener returns false without
     * starting a crop, so nothing happens.
     */
    public void reqCorp(Uri cameraUrl) {
        Glide.with(this).asBitmap().load(imgChilds.get(mImgIndex).imgPath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Log.i("aa", resource.getWidth() + "========" + resource.getHeight());
                mImgX = resource.getWidth();
                mImgY = resource.getHeight();
                Intent intent = new Intent();
                intent.setClass(VideoPGlSurfacePriviewActivity.this, CropImage.class);
                // The picture goes in as a Uri under image-path; the crop result is read back
                // under the same key as a path string.
                intent.putExtra("image-path", cameraUrl);
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", mImgX);
                intent.putExtra("aspectY", mImgY);
                startActivityForResult(intent, Use_Crop_Code);
                return false;
            }
        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    }

    /**
     * Handles results from the gallery selector, CropImage, EditTextActivity and code 991; camera,
     * video and music results arrive through their launchers instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode <= imgChilds.size()) {
            if (resultCode == RESULT_OK) {
                try {
                    // The selector returns its picks under select_result and only the first is
                    // used; missing data or an empty list throws inside the try and is only
                    // printed.
                    Uri cameraUrl = ((List<Image>) data.<Image>getParcelableArrayListExtra(
                            "select_result")).get(0).imgurl;
                    reqCorp(cameraUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The crop result carries the cropped file path, which is masked into the slot chosen
            // by mImgIndex.
            if (requestCode == Use_Crop_Code) {
                if (data != null) {
                    Log.i("aa", "start======startScreenRecord========");
                    String url = data.getStringExtra("image-path");
                    // The path is also stored under the is_bg preference.
                    Sharedpreference.getinitstance(this).setstring("is_bg", url);
                    try {
                        getShadeBitmap(mImgIndex, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == TextRequestCode) {
                if (resultCode == RESULT_OK) {
                    ResourceInfo editedText = (ResourceInfo) data.getSerializableExtra("keyView1");
                    LogUtil.LogError("jzj", editedText.text + "===========");
                    try {
                        for (ResourceInfo chidBean : textChilds) {
                            if (chidBean.name.equals(editedText.name)) {
                                chidBean.text = editedText.text;
                                LogUtil.LogError("jzj", chidBean.name + "====bean.name=======");
                                chidBean.loaclColor = editedText.loaclColor;
                                chidBean.size = editedText.size;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTextAdapter.notifyDataSetChanged();
                    // Redraws only once the template has loaded; the edit stays in textChilds
                    // either way and is used by the next palySvga call.
                    if (glRender != null) {
                        glRender.palySvga(mPAGTempPath, imgChilds, textChilds, iv_switch.isChecked());
                    }
                }
            } else if (requestCode == 991) {
                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(data.getStringExtra("keyView1"))) {
                        mImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * Builds the slot's new image in two chained Glide loads: first the slot's original image,
     * which serves as the shape, then the cropped picture. Nesting keeps the order, so both
     * bitmaps are in hand when they are combined. The result is written to a fresh PNG, the slot
     * points at it and is flagged as an image, and the UI refresh, JSON save and redraw go through
     * subscribeOnMainThread. index is a final parameter, so a later change of mImgIndex does not
     * move this result.
     */
    private void getShadeBitmap(final int index, final String imgpath) throws Exception {
        Glide.with(this).asBitmap().load(imgChilds.get(index).imgPath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Glide.with(VideoPGlSurfacePriviewActivity.this).asBitmap().load(imgpath).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap cropped, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // Argument order matters: the cropped picture is the content and the
                        // original slot image the mask, so the output takes the original's shape.
                        Bitmap bitmap = formartBitmap(cropped, resource);
                        // saveImageToCache recycles the bitmap after writing it, so it must not be
                        // used after this call.
                        String loaclpath = saveImageToCache(bitmap);

                        imgChilds.get(index).loacalPath = loaclpath;
                        imgChilds.get(index).isVideo = false;
                        subscribeOnMainThread("", new ResultCallback() {
                            @Override
                            public void onResult(Object t) {
                                // Marks that at least one slot was replaced, which the save button
                                // requires.
                                isReplceImage = true;
                                mImageAdapter.notifyDataSetChanged();
                                Gson gson = new Gson();
                                String json = gson.toJson(imgChilds);
                                // Saving the whole list keeps the replacement if the user leaves
                                // and returns; startRecodeMp4 deletes this file.
                                FileCache.saveFile(VideoPGlSurfacePriviewActivity.this, json, mResBean.resid + mFlieCacheJsonName);
                                if (glRender != null) {
                                    glRender.palySvga(mPAGTempPath, imgChilds, textChilds, iv_switch.isChecked());
                                }
                            }
                        });

                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                return false;
            }
        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Writes the bitmap as a PNG into the cache subfolder of the external cache dir, then recycles
     * it. The returned path is built before writing, so it comes back even when the write failed.
     */
    public String saveImageToCache(Bitmap src) {
        File file = new File(getExternalCacheDir(), "cache");
        if (!file.exists()) {
            file.mkdir();
        }
        // A timestamp name keeps crops made at different times in separate files.
        String fileName = System.currentTimeMillis() + "croptest" + ".png";
        File imgFile = new File(file, fileName);
        if (imgFile.exists()) {
            imgFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            // The quality value of 100 has no effect for PNG, which is lossless.
            src.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            src.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imgFile.getAbsolutePath();
    }


    /**
     * Returns null when there is no mask; otherwise the mask's alpha shapes the picture.
     */
    private Bitmap formartBitmap(Bitmap picture, Bitmap mask) {
        if (mask == null) {
            return null;
        }
        return createShapedeImage(mask, picture);
    }


    /**
     * @param src     被缩放的bitmap
     * @param width  目标宽度
     * @param height 目标高度
     */
    public Bitmap resizeImage(Bitmap src, int width, int height) {

        //获取原图片的宽和高
        int bmpW = src.getWidth();
        int bmpH = src.getHeight();

        //创建一个matrix矩阵缩放图片
        Matrix mt = new Matrix();
        // Each axis scales on its own, so aspect is not kept: 200x100 resized to 100x100 scales x
        // by 0.5 and y by 1.
        mt.postScale(width / (float) bmpW, height / (float) bmpH); //长和宽放大缩小的比例
        return Bitmap.createBitmap(src, 0, 0, bmpW, bmpH, mt, true);
    }

    /**
     * Whichever bitmap is narrower is scaled to cover the other's size, keeping its aspect. src is
     * drawn first, then template with SRC_IN centred over it, so template pixels survive only
     * where src is opaque and the output has src's size. Example: src 600x800 and template 300x300
     * take the first branch; template becomes 800x800 and is drawn at (-100, 0), so 100 pixels
     * fall off each side.
     */
    public Bitmap createShapedeImage(Bitmap src, Bitmap template) {
        if (src.getWidth() > template.getWidth()) {
            template = scaleToCover(template, src.getWidth(), src.getHeight());
        } else {
            src = scaleToCover(src, template.getWidth(), template.getHeight());
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // ARGB_8888 keeps an alpha channel, which SRC_IN needs to cut the template to src's shape.
        Bitmap mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mask);
        // src fills the canvas at its own size, forming the destination whose alpha SRC_IN keeps
        // the template pixels against.
        mCanvas.drawBitmap(src, 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Integer division centres the template; an odd size difference leaves one pixel more on
        // one side.
        mCanvas.drawBitmap(template, (src.getWidth() - template.getWidth()) / 2, (src.getHeight() - template.getHeight()) / 2, paint);
        return mask;
    }

    /**
     * Scales src, keeping its aspect, until it covers reqWidth by reqHeight: the relatively
     * shorter side is fitted exactly and the other overflows. A 400x200 bitmap (ratio 2) asked to
     * cover 300x300 (ratio 1) takes the height branch and becomes 600x300.
     */
    private Bitmap scaleToCover(Bitmap src, float reqWidth, float reqHeight) {
        float scaleRatio = src.getWidth() / (float) src.getHeight();
        float reqScaleRadio = reqWidth / reqHeight;

        if (scaleRatio < reqScaleRadio) {
            // Narrower than required: width matches reqWidth and height grows in proportion, so
            // 100x200 covering 300x300 gives 300x600.
            return Bitmap.createScaledBitmap(src, (int) reqWidth, (int) (reqWidth / src.getWidth() * src.getHeight()), false);

        }

        return Bitmap.createScaledBitmap(src, (int) (reqHeight / src.getHeight() * src.getWidth()), (int) reqHeight, false);
    }


    /**
     * Music opens the picker through its launcher, delete clears the chosen music, and save goes
     * on only after at least one slot was replaced; otherwise a toast is shown.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.musicview:
                Intent intent = new Intent();
                intent.setClass(this, MusicResActivity.class);
                mMusicLauncher.launch(intent);
                break;
            case R.id.deleteView:
                musicLayout.setVisibility(View.GONE);
                sMusicPath = "";
                break;
            case R.id.saveview:
                if (isReplceImage) {
                    nextPermiss_initAdviewOnclick_mp4();
                } else {
                    ToastShowUtil.toast(this, "请至少替换一张图片");
                }
                break;
        }


    }


    /**
     * From Android M on, storage permissions are requested with REQUEST_CODE_CAMERA and saving
     * continues in onPermissionGranted; earlier versions grant them at install, so it saves at
     * once.
     */
    private void nextPermiss_initAdviewOnclick_mp4() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(REQUEST_CODE_CAMERA)
                    .permissions(AKuApp.storagePermissions)
                    .request();
        } else {
            saveImg();
        }
    }

    /**
     * Continues whichever flow asked: 1001 saves, 1002 opens the camera, 1003 the gallery selector
     * for mImgIndex, 1004 the video picker. Codes 1002 and 1003 come from the explanation dialog,
     * 1004 from the video row.
     */
    @Override
    public void onPermissionGranted(int i, List<String> list) {
        //有权限后的操作
        if (REQUEST_CODE_CAMERA == i) {
            saveImg();
        }
        if (1002 == i) {
            // Uses the launcher kept by the pick dialog that led here, which is how a camera pick
            // resumes after permission.
            selectPicFromCamera(this, dialogLauncher);
        }
        if (1003 == i) {
            MultiISingnalSelector.create()
                    .showCamera(false)
                    .count(1)
                    .start(this, mImgIndex);
        }
        if (1004 == i) {
            selectPicFromVideo(mVideoLauncher);
        }
    }

    /**
     * Passes the denied permissions to EasyPermission with the prompt text and the settings and
     * cancel labels.
     */
    @Override
    public void onPermissionDenied(int i, List<String> list) {
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.navku_str_key_openmisp),
                R.string.setting,
                R.string.cancle,
                list);
    }

    /**
     * Forwards the system result so EasyPermission can call onPermissionGranted or
     * onPermissionDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /*
     * 制作Mp4
     */
    void startRecodeMp4() {
        // Export needs the template file; before the download finishes this does nothing.
        if (mPAGTempPath == null) {
            return;
        }
        Intent intent = new Intent();
        LogUtil.LogError("jzj", sMusicPath + "==========sMusicPath");
        intent.setClass(this, MadePAGVideoActivity.class);
        // The export screen gets the template, music path, both slot lists, the text switch and
        // the template file path.
        intent.putExtra("intentkey_mark", mResBean);
        intent.putExtra("intentkey_value_j", sMusicPath);
        intent.putExtra("intentkey_value_s", textChilds);
        // The lists go as Serializable extras, so ResourceInfo has to be Serializable for this to
        // work.
        intent.putExtra("intentkey_value", imgChilds);
        intent.putExtra("intentkey_value_a", iv_switch.isChecked());
        intent.putExtra("keyView1", mPAGTempPath);
        startActivity(intent);
        // Deleting the cached JSON means the next visit to this template starts from its default
        // images.
        FileCache.deleteFile(this, mResBean.resid + mFlieCacheJsonName);
    }


    //激励广告
    private void initRewardAd() {
        // Prepares the rewarded video ad once when the screen opens.
        rewardAdUilt = new RewardAdUilt();
        rewardAdUilt.initAdviewVideo(this);
    }


    private void initAdviewOnclick_mp4() {
        startRecodeMp4();
    }


    /**
     * Continues to the export through initAdviewOnclick_mp4.
     */
    private void saveImg() {
        if (!Sharedpreference.getinitstance(this).getBooleanf("view_mark_20240907")) {
            initAdviewOnclick_mp4();
        } else {
            initAdviewOnclick_mp4();
        }
    }


    /**
     * Writes the bitmap as a PNG into the cache subfolder under the name FileCache.getFileName
     * gives for imgpath. If that file already exists its path is returned at once, without writing
     * or recycling bmp; otherwise bmp is recycled after writing.
     */
    public String saveCacheImageToGallery(Bitmap bmp, String imgpath) {
        File file = new File(getExternalCacheDir(), "cache");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = FileCache.getFileName(imgpath);
        File imgFile = new File(file, fileName);
        if (imgFile.exists()) {
            return imgFile.getAbsolutePath();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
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
        return imgFile.getAbsolutePath();
    }


    /**
     * Shows a one-time dialog pointing to FontActivity. It is skipped when a font is already
     * stored under Font or when Fontflag is 1, and Fontflag is set before the dialog appears, so
     * cancelling also counts as shown.
     */
    private void useTxtDialog() {
        if (!TextUtils.isEmpty(Sharedpreference.getinitstance(this).getstring("Font"))) {
            return;
        }

        if (Sharedpreference.getinitstance(this).getint("Fontflag") == 1) {
            return;
        }
        Sharedpreference.getinitstance(this).setint("Fontflag", 1);
        fontDialog = new AlertDialog.Builder(this);
        fontDialog.setCancelable(false);
        fontDialog.setTitle(R.string.ac_lib_o_1);
        fontDialog.setMessage(R.string.avk_key_system_no_set_font);
        fontDialog.setPositiveButton(R.string.avk_key_get_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(VideoPGlSurfacePriviewActivity.this, FontActivity.class);
                startActivity(intent);
            }
        });
        fontDialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = fontDialog.create();
        alert.show();
        // AlertDialog buttons are only available after show, which is why the colours are set
        // here.
        try {
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.button_red_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void startAnim(View view) {
        view.startAnimation(mRotateAnim);
    }


    /**
     * Applies replacements to a PAG file in memory. If the downloaded font file is on disk, it is
     * loaded into typeFace. Each image slot with an existing local file then replaces the image
     * whose index is the slot's name. When switchFlag is set, each text layer's string replaces
     * the text at its name's index.
     */
    private void palySvga_x(String filePath, List<ResourceInfo> imgChilds, List<ResourceInfo> textChilds, boolean switchFlag) {
        String fontStrValue = Sharedpreference.getinitstance(this).getstring("fontRes");
        if (!TextUtils.isEmpty(fontStrValue)) {
            MediaItem fontBean = new Gson().fromJson(fontStrValue, MediaItem.class);
            String fontPath = "http://res.example/" + fontBean.path;
            String ttfPathName = AKuApp.getFontsDir(this) + "/" + FileCache.getFileName(fontPath);
            File savFile = new File(ttfPathName);
            if (savFile.exists()) {
                typeFace = Typeface.createFromFile(ttfPathName);
            }
        }
        PAGFile pagFile = PAGFile.Load(filePath);
        // Replacement runs only for files that report editable images; without one, text is not
        // applied either.
        if (pagFile != null && pagFile.numImages() > 0) {
            int numImages = pagFile.numImages(); // 获取替换图片的个数
            for (int i = 0; i < imgChilds.size(); i++) {
                String imgPath = imgChilds.get(i).loacalPath;
                LogUtil.LogError("jzj", imgPath + "==========loacal====" + imgChilds.get(i).name);
                if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
                    Bitmap imgMap = new BitmapDecoder().decode(imgPath);
                    if (imgMap != null) {
                        // Slot names must be numeric: a name of 2 replaces editable image 2, and a
                        // non-numeric name throws NumberFormatException.
                        pagFile.replaceImage(Integer.parseInt(imgChilds.get(i).name), PAGImage.FromBitmap(imgMap));
                    }
                }
            }
            if (switchFlag) {
                for (int i = 0; i < textChilds.size(); i++) {
                    // getTextData supplies the layer's existing text settings, so only the string
                    // is changed before it is written back.
                    PAGText pagText = pagFile.getTextData(Integer.parseInt(textChilds.get(i).name));
                    pagText.text = textChilds.get(i).text;
                    pagFile.replaceText(Integer.parseInt(textChilds.get(i).name), pagText);
                }
            }
        }
    }

    /**
     * Builds a FileDownloader task that saves url to fileName. Progress callbacks only log; an
     * error dismisses DialogUtil's dialog, and completion passes the saved path to pagPlay through
     * subscribeOnMainThread.
     */
    private BaseDownloadTask createDownloadTask(String fileName, String url) {
        Log.i("jzj", fileName + "===filename");
        Log.i("jzj", url + "===url");
        return FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(fileName, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("999999")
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

                        Log.i("jzj", task.getTargetFilePath() + "===" + task.getPath());

                        subscribeOnMainThread(task.getTargetFilePath(), new ResultCallback() {
                            @Override
                            public void onResult(Object t) {
                                // t is the target file path given above.
                                pagPlay(t.toString());
                            }
                        });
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
     * Makes sure the draft folder exists, then plays the template from it when a file with the
     * URL's file name is already there; otherwise it downloads to that path, which also ends in
     * pagPlay. The name comes from the URL alone, so a file already in the folder is reused
     * without checking its content.
     */
    private void downFlie(String url) {
        File file = new File(AKuApp.getDarftFileDir(this));
        if (!file.exists()) {
            file.mkdirs();
        }

        String path = AKuApp.getDarftFileDir(this) + "/" + FileCache.getFileName(url);
        if (new File(path).exists()) {
            pagPlay(path);
        } else {
            BaseDownloadTask task = createDownloadTask(path, url);
            task.start();
        }
    }

    /**
     * Records the path for export, builds the renderer on it and draws the template with the
     * current slots and text switch; reached from downFlie or on download completion.
     */
    private void pagPlay(String path) {
        mPAGTempPath = path;
        initRender(mPAGTempPath);
        glRender.palySvga(mPAGTempPath, imgChilds, textChilds, iv_switch.isChecked());
    }

    private void initMediaMetadataRetriever(String imgUrl) {
        mediaMetadataRetriever = new MediaMetadataRetriever();
        // setDataSource with a path throws IllegalArgumentException when the path is not valid.
        mediaMetadataRetriever.setDataSource(imgUrl);
    }

    /**
     * Launcher from the last showBtmDialog call that takes one; onPermissionGranted reuses it for
     * a camera pick.
     */
    ActivityResultLauncher dialogLauncher;

    /**
     * Explains the needed permissions before the system prompt. requestCode is later routed in
     * onPermissionGranted.
     */
    public void showBtmDialog(Activity context, int requestCode) {
        BottomDialog bottomSheetDialog = new BottomDialog(this);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_phone_permission_layout, null);
        View iv_close = view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });
        TextView permiss_case = view.findViewById(R.id.permiss_case);
        // The explanation text and permission list are fixed strings, the same for every request
        // code.
        permiss_case.setText("制作特效视频，需要相册读写权限，摄像头，录音权限");

        TextView permiss_name = view.findViewById(R.id.permiss_name);
        permiss_name.setText(" Manifest.permission.WRITE_EXTERNAL_STORAGE\r\n" +
                "Manifest.permission.READ_EXTERNAL_STORAGE\r\n" +
                "Manifest.permission.CAMERA\r\n" +
                "Manifest.permission.RECORD_AUDIO");
        View ok_cancel = view.findViewById(R.id.ok_cancel);
        ok_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        View ok_submit = view.findViewById(R.id.ok_submit);
        ok_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View v) {
                // Only this button requests the permissions; closing the dialog any other way ends
                // the pick with no callback.
                EasyPermission.with(VideoPGlSurfacePriviewActivity.this).addRequestCode(requestCode)
                        .permissions(AKuApp.storagePermissions).request();
                bottomSheetDialog.cancel();

            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Offers camera, gallery and video for the slot at mImgIndex. From Android M on, camera and
     * gallery first check storage permissions and show the explanation dialog with 1002 or 1003 if
     * they are missing. Video requests them directly with 1004, and the granted callback resumes
     * the pick.
     */
    public void showBtmDialog(Activity context, ActivityResultLauncher activityResultLauncher) {
        this.dialogLauncher = activityResultLauncher;
        BottomDialog bottomSheetDialog = new BottomDialog(this);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_pick_img_video, null);
        View iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        View cameraLayout = view.findViewById(R.id.camera_layout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermission.hasPermissions(VideoPGlSurfacePriviewActivity.this, AKuApp.storagePermissions)) {
                        selectPicFromCamera(context, activityResultLauncher);
                    } else {
                        showBtmDialog(context, 1002);
                    }
                    // The pick dialog closes in both cases, so the explanation dialog stands
                    // alone.
                    bottomSheetDialog.cancel();
                } else {
                    bottomSheetDialog.cancel();
                    LogUtil.LogError("JZJ", "==camera_layout==");
                    selectPicFromCamera(context, activityResultLauncher);
                }
            }
        });
        View image_layout = view.findViewById(R.id.image_layout);
        image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermission.hasPermissions(VideoPGlSurfacePriviewActivity.this, AKuApp.storagePermissions)) {
                        // mImgIndex doubles as the request code, and onActivityResult turns the
                        // selector's result into a crop.
                        MultiISingnalSelector.create()
                                .showCamera(false)
                                .count(1)
                                .start(VideoPGlSurfacePriviewActivity.this, mImgIndex);
                    } else {
                        showBtmDialog(context, 1003);
                    }
                } else {
                    MultiISingnalSelector.create()
                            .showCamera(false)
                            .count(1)
                            .start(VideoPGlSurfacePriviewActivity.this, mImgIndex);
                }

                bottomSheetDialog.cancel();
            }
        });

        View video_layout = view.findViewById(R.id.video_layout);
        video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogError("JZJ", "==camera_layout==");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    EasyPermission.with(VideoPGlSurfacePriviewActivity.this)
                            .addRequestCode(1004)
                            .permissions(AKuApp.storagePermissions)
                            .request();
                } else {
                    selectPicFromVideo(mVideoLauncher);
                }

                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Opens PickerVideoMainActivity; its result, a video path under intentkey_value, is handled by
     * the mVideoLauncher callback.
     */
    private void selectPicFromVideo(ActivityResultLauncher activityResultLauncher) {
        Intent intent = new Intent();
        intent.setClass(this, PickerVideoMainActivity.class);
        intent.putExtra("intentkey_value", 1);
        intent.putExtra("intentkey_value_j", 1);
        activityResultLauncher.launch(intent);
    }

    /**
     * Prepares a timestamped JPEG path under the video cache dir and starts the camera with it as
     * output; the file itself is written by the camera app. mCameraUrl keeps the Uri so the
     * launcher callback can crop it.
     */
    public void selectPicFromCamera(Context context, ActivityResultLauncher activityResultLauncher) {
        //创建一个用来保存照片的文件
        File dir = new File(AKuApp.getVideoCacheDir(context));
        // mkdirs also creates any missing parent folders.
        if (!dir.exists() && !dir.isDirectory()) {//判断文件目录是否存在
            dir.mkdirs();
        }
        String filepath = dir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        File photo = new File(filepath);
        //将File对象转换为Uri并启动照相程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The flag lets the camera app read the content Uri handed to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //判断是否有相机
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCameraUrl = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUrl);
                activityResultLauncher.launch(intent);
            } else {
                mCameraUrl = Uri.fromFile(photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUrl);
                activityResultLauncher.launch(intent);
            }
        } else {
            // No app can take the picture, so the user gets a toast and no launch happens.
            Toast.makeText(context, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * registerForActivityResult must be called before the activity reaches STARTED. This is why
     * initViews registers all three launchers first.
     */
    void initCameraResultActivity() {
        // On success the photo at mCameraUrl goes to the crop; a cancelled capture does nothing.
        mCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    reqCorp(mCameraUrl);
                }
            }
        });
    }

    void initVideoResultActivity() {
        // A picked video replaces the slot directly with no crop: loacalPath takes the video path,
        // isVideo tells the renderer it is a video, and adapterNotify saves the list before a
        // redraw.
        mVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK) {
                    String filePath = intent.getStringExtra("intentkey_value");
                    imgChilds.get(mImgIndex).loacalPath = filePath;
                    imgChilds.get(mImgIndex).isVideo = true;
                    adapterNotify();
                    if (glRender != null) {
                        glRender.palySvga(mPAGTempPath, imgChilds, textChilds, iv_switch.isChecked());
                    }
                }
            }
        });
    }

    void initMusicResultActivity() {
        mMusicLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                // MusicResActivity is expected to return result code 1, not RESULT_OK, which is
                // -1; any other code leaves the music unchanged. With an empty name the music bar
                // is hidden.
                if (result.getResultCode() == 1) {
                    sMusicPath = intent.getStringExtra("intentkey_mark");
                    String sMusicName = intent.getStringExtra("intentkey_value");
                    if (!TextUtils.isEmpty(sMusicName)) {
                        nameView.setText(sMusicName);
                        musicLayout.setVisibility(View.VISIBLE);
                    } else {
                        musicLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Gate for the save button; set when cached replacements are restored, after a crop is masked
     * and after a video is picked.
     */
    public boolean isReplceImage = false;

    /**
     * Marks a replacement, refreshes the slot list and saves imgChilds as JSON under the
     * template's key, the same steps the crop path runs inline.
     */
    public void adapterNotify() {
        isReplceImage = true;
        mImageAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        String json = gson.toJson(imgChilds);
        FileCache.saveFile(this, json, mResBean.resid + mFlieCacheJsonName);
    }


}
