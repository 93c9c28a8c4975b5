/*
 * Lets the user pick a region of a video and lay it over a background clip with ffmpeg. It starts
 * from the path in the "intentkey_value" extra, reads the video's size and shows a frame in a
 * draggable preview whose layout fixes scale, the ratio from preview to video pixels. The next
 * button sends a full-size frame through BitmapReadyListener and BitmapSaveCallback to the uCrop
 * screen. uCrop's result crops the video, and the cropped file replaces videoPath and is previewed
 * again. The crop button cuts a full-width band at the drag view's position, overlays it onto the
 * background and returns the new file, with videoPath, videoWidth and scale shared by every step.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.widget.DragImageView;
import com.zenravio.navku.widget.PxFramLayout;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoAddBlackActivity extends BaseActivity {
    /**
     * VideoAddBlackActivity_ViewBinding assigns these views from the preview_crop_video layout.
     */
    @BindView(R.id.preview_root_layout)
    PxFramLayout mContentRootView;
    @BindView(R.id.drag_view)
    DragImageView dragImageView;
    @BindView(R.id.load_layout)
    View loadLayout;
    /**
     * Save button: readVideoInfo shows it only for 720 by 1280 videos, and its click returns the
     * current videoPath.
     */
    @BindView(R.id.preview_save_view)
    View resVideo;
    @BindView(R.id.preview_next_view)
    Button nextView;
    /**
     * Path of the video being edited. initViews sets it from the intent, and each finished
     * cropVideo run replaces it.
     */
    String videoPath;
    @BindView(R.id.preview_title_view)
    TextView titleView;
    @BindView(R.id.download_progressbar)
    ProgressBar mProgressBar;
    /**
     * One counter shared by both ffmpeg stages of the crop button, raised by 2 on each progress
     * callback.
     */
    int progress = 0;

    /**
     * Shows a frame of the video in the drag view. After the next layout pass it sets scale, the
     * ratio from preview size to video pixels. Call it only after readVideoInfo, because the
     * listener reads videoWidth.
     */
    private void loadPreview(String path) {
        mContentRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //禁止移除监听时会造成多次触发
                mContentRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dragImageView.setPHeight(mContentRootView.getViewH_w());//初始化默认叠加参数
                LogUtil.LogError("AppLog", mContentRootView.getViewH_w() + "====");
                // This is float division: a preview width of 360 over a video width of 720 gives
                // a scale of 0.5. A videoWidth of 0 yields Infinity or NaN, not an exception.
                scale = mContentRootView.getWidth() / 1.00f / videoWidth;
                LogUtil.LogError("AppLog", scale + "====" + scale);
            }
        });
        // Glide loads the video path into the drag view, which then shows a frame of it.
        Glide.with(this)
                .load(path)
                .into(dragImageView);
        LogUtil.LogError("AppLog", path + "========videoPath==========");
    }

    /**
     * Only the uCrop result is handled, and a cancelled or failed crop leaves the video as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode != RESULT_OK) {
                return;
            }
            final Uri resultUri = UCrop.getOutput(data);
            // The crop screen's own keys. Any extra that is absent reads as 0.
            int x = data.getIntExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, 0);
            int y = data.getIntExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, 0);
            int w = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0);
            int h = data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0);
            LogUtil.LogError("AppLog", x + "==========x" + resultUri.getPath());
            LogUtil.LogError("AppLog", y + "==========y");
            LogUtil.LogError("AppLog", w + "==========w");
            LogUtil.LogError("AppLog", h + "==========h");
            // The frame was decoded at Target.SIZE_ORIGINAL, so these offsets and sizes are in
            // frame pixels and go to ffmpeg without scaling.
            cropVideo(videoPath, x, y, w, h);
        }
    }

    /**
     * Handles the four views the view binding wires up, dispatched by id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_save_view:
                // Hands the current videoPath back to the caller; after a finished crop this is
                // the cropped file.
                Intent intent = new Intent();
                intent.putExtra("intentkey_value", videoPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.preview_next_view:
                // Starts the crop path: decode a frame, save it, then open uCrop.
                loadImageAsBitmap(videoPath);
                break;
            case R.id.crop_video_view:
                LogUtil.LogError("AppLog", dragImageView.getOffsetY() + "========ssssssy======" + dragImageView.getImageHeight());
                // Sets up the progress bar, a toast and an ad before the long-running ffmpeg work
                // begins.
                showProcessing();
                loadLayout.setVisibility(View.VISIBLE);
                // The band always starts at x 0 and spans the full video width. Its start and height
                // are converted from preview to video pixels: an image height of 320 with a scale of
                // 0.5 gives a band 640 pixels high.
                cropWithOffset(0, (int) (dragImageView.getOffsetY() / scale), (int) (dragImageView.getImageHeight() / scale));
                break;
            case R.id.preview_back_view:
                finish();
                break;
        }
    }

    /**
     * Video size in pixels and length in whole seconds, all set by readVideoInfo.
     */
    int videoWidth, videoHeight, duration;
    /**
     * Preview pixels per video pixel, set in loadPreview's layout listener. Dividing a preview
     * distance by it gives video pixels.
     */
    double scale;

    /**
     * Prepares a MediaPlayer synchronously on the path to read the video's size and length. An
     * IOException is only printed.
     */
    private void readVideoInfo(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Integer division turns milliseconds into whole seconds, e.g. 15500 gives 15.
        duration = mediaPlayer.getDuration() / 1000;//获得视频总时长
        videoHeight = mediaPlayer.getVideoHeight();//获得视频高度
        videoWidth = mediaPlayer.getVideoWidth();//获得视频宽度
        // The save button is offered only for exactly 720 by 1280, so 1080 by 1920 or 1280 by 720
        // both hide it.
        if (videoWidth == 720 && videoHeight == 1280) {
            resVideo.setVisibility(View.VISIBLE);
        } else {
            resVideo.setVisibility(View.GONE);
        }

    }

    /**
     * 合成视频
     */
    private void overlayVideo(String src, String dest, int x, int y) {
        // Lays the cropped clip (dest) over the background video (src) at x and at the drag view's
        // vertical position, in video pixels. On success the output path is returned under
        // "intentkey_value" and the screen closes.
        final String outPutPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        final String commands;
        // A drag position above the top, below 0, is clamped to row 0. Otherwise it is converted
        // to video pixels, e.g. 100 at scale 0.5 gives row 200.
        if (dragImageView.getWpy() < 0) {
            commands = "ffmpeg -i " + src + " -i " + dest + " -filter_complex overlay=" + x + ":" + 0 + " " + outPutPath;
        } else {
            commands = "ffmpeg -i " + src + " -i " + dest + " -filter_complex overlay=" + x + ":" + (int) (dragImageView.getWpy() / scale) + " " + outPutPath;
        }
        LogUtil.LogError("AppLog", commands + "=========mp4commands");
        // The command is split on single spaces into ffmpeg's argument list, so no path or other
        // token may contain a space.
        String[] commandsAry = commands.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandsAry).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                DialogUtil.dimiss();
                LogUtil.LogError("AppLog", "=======onFinish====" + outPutPath);
                Intent intent = new Intent();
                intent.putExtra("intentkey_value", outPutPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtil.LogError("AppLog", progress + "=======onProgress====" + progressTime);
                // This uses the shared counter, not the reported progress, so the overlay stage
                // continues where the crop stage stopped, e.g. 10 crop callbacks leave it at 20.
                VideoAddBlackActivity.this.progress += 2;
                mProgressBar.setProgress(VideoAddBlackActivity.this.progress);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                // On failure the screen closes without setting a result.
                LogUtil.LogError("AppLog", "=======onError====" + message);
                DialogUtil.dimiss();
                finish();
            }
        });
    }

    /**
     * Crops the rectangle chosen in uCrop out of url into a new timestamped file, copying the
     * audio stream as is. On success the output becomes videoPath and is measured and previewed
     * again, so later steps work on the cropped video.
     */
    private void cropVideo(String url, int x, int y, int w, int h) {
        DialogUtil.showLoading(this);
        //ffmpeg -i video.mp4 -vf crop=width:height:xPos:yPos output.mp4
        if (w % 2 != 0) {
            w = w + 1;
        }
        if (h % 2 != 0) {
            h = h + 1;
        }
        // A millisecond timestamp names each output file in the app's video cache directory.
        final String outPutPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        // The filter's order is width:height:x:y, e.g. crop='720:640:0:100'.
        final String commands = "ffmpeg -i " + url + " -vf crop='" + w + ":" + h + ":" + x + ":" + y + "' -acodec copy " + outPutPath;
        LogUtil.LogError("AppLog", commands + "======command");
        String[] commandsAry = commands.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandsAry).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                DialogUtil.dimiss();
                LogUtil.LogError("AppLog", "========onFinish===");
                videoPath = outPutPath;
                // readVideoInfo must run before loadPreview, since the new preview's layout
                // listener divides by the updated videoWidth.
                readVideoInfo(videoPath);
                loadPreview(videoPath);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtil.LogError("AppLog", progress + "==progress======progressTime===" + progressTime);
            }

            @Override
            public void onCancel() {
                // A cancelled run only closes the dialog and keeps the current video.
                DialogUtil.dimiss();
            }

            @Override
            public void onError(String message) {
                // Any ffmpeg error closes the screen without a result.
                LogUtil.LogError("AppLog", message + "===========");
                DialogUtil.dimiss();
                finish();
            }
        });
    }

    /**
     * Cuts a full-width band of height h starting at row y, with h rounded up to even. It then
     * overlays that band on the background video at the same x, where the drag view sits.
     */
    private void cropWithOffset(final int x, final int y, int h) {
        if (h % 2 != 0) {
            h = h + 1;
        }
        final String outPutPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        final String commands = "ffmpeg -i " + videoPath + " -vf crop='" + videoWidth + ":" + h + ":" + x + ":" + y + "' -acodec copy " + outPutPath;
        LogUtil.LogError("AppLog", commands + "======command");
        String[] commandsAry = commands.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandsAry).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                LogUtil.LogError("AppLog", "========onFinish===");
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(outPutPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The background clip's path is read from shared preferences under "lac_mp4_1".
                // overlayVideo then lays the band over it, using x and the drag view's current
                // position.
                String bottomBg = Sharedpreference.getinitstance(VideoAddBlackActivity.this).getstring("lac_mp4_1");
                overlayVideo(bottomBg, outPutPath, x, y);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtil.LogError("AppLog", progress + "==progress======progressTime===" + progressTime);
                VideoAddBlackActivity.this.progress += 2;
                mProgressBar.setProgress(VideoAddBlackActivity.this.progress);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtil.LogError("AppLog", message + "===========");
                DialogUtil.dimiss();
                finish();
            }
        });
    }

    /**
     * Asks Glide for the frame at its original size with no view target. BitmapReadyListener
     * receives the result and continues the crop flow.
     */
    private void loadImageAsBitmap(String path) {
        Glide.with(this)
                .asBitmap()
                .load(path)
                .listener(new BitmapReadyListener(this, path))
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Called by BitmapSaveCallback. It opens uCrop on the saved frame and writes the crop into one
     * fixed cache file that each run overwrites.
     */
    final void startCrop(@NonNull Uri uri) {
        String destinationFileName = "clirstest" + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        UCrop uCrop = UCrop.of(uri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        // The first argument picks the default entry by index, so 1 selects 9:16.
        options.setAspectRatioOptions(1,
                new AspectRatio("原始", 0, 0),
                new AspectRatio("9:16", 9, 16),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("16:9", 16, 9)
        );
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Writes the bitmap as a lossless PNG into a "cache" folder under the external cache and
     * returns its absolute path. If a file of that name already exists, it is returned without
     * writing, so an earlier frame for the same url is reused. Write errors are only printed, and
     * the path is returned either way.
     */
    public String saveBitmapToCache(Bitmap bitmap, String url) {
        File file = new File(getExternalCacheDir(), "cache");
        if (!file.exists()) {
            file.mkdir();
        }
        // 将要保存图片的路径
        String fileName = FileCache.getFileName(url);
        File imageCache = new File(file, fileName);
        if (imageCache.exists()) {
            return imageCache.getAbsolutePath();
        }
        try {
            FileOutputStream fos = new FileOutputStream(imageCache);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageCache.getAbsolutePath();
    }

    /**
     * The hardware back key is consumed, so the screen closes only through the back view, save, or
     * an ffmpeg result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_crop_video;
    }

    @Override
    public void initViews() {
        titleView.setText("视频区域调整");
        // readVideoInfo must run first, because it sets videoWidth, which loadPreview's layout
        // listener divides by.
        videoPath = getIntent().getStringExtra("intentkey_value");
        readVideoInfo(videoPath);
        loadPreview(videoPath);
        // The next button starts the frame crop; see onClick.
        nextView.setVisibility(View.VISIBLE);
        nextView.setText("裁剪");
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    /**
     * Finds the progress bar again by the same id the binding used and sets its maximum to 100. It
     * also shows a wait toast and loads a native ad into the container view.
     */
    private void showProcessing() {
        mProgressBar = findViewById(R.id.download_progressbar);
        mProgressBar.setMax(100);
        ToastShowUtil.toast(this, "正在生成视频..请耐心等待");
        LinearLayout containeView = findViewById(R.id.container);
        NativeAdLoader nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.showNativeAd(containeView, this, "YOUR_AD_SLOT_ID");
    }

}
