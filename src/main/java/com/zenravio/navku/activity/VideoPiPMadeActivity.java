/*
 * Builds a picture-in-picture video from a local clip and an SVGA template, then optionally adds
 * music. onCreate reads the template item, image and text items, music path and text flag from the
 * intent; readVideoInfo probes the clip, and loadSvga fetches the template and fills its named
 * slots. A worker thread draws one frame to a PNG, overlayVideo lays it over the clip with ffmpeg,
 * and openResult either shows the result or muxes in the music, looping it first through
 * ConcatThread when it is not longer than the clip. audioPath, outputPath, progressValue and
 * progressBar are shared by these asynchronous steps.
 */
package com.zenravio.navku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACanvasDrawer;
import com.opensource.svgaplayer.SVGADrawable;
import com.zenravio.navku.R;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VideoPiPMadeActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * 在后台线程发出 value，并在主线程回调 callback
     */
    public static void deliverResult(final Object value, final ResultCallback callback) {

        // The emitter sends value once and then completes. Because the callback always lands on
        // the main thread, callers on worker threads such as ConcatThread or the render thread can
        // touch views from onResult, and openResult uses it with an empty value just to move a
        // progress update there.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(value);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object s) {
                                // A null callback turns the delivery into a no-op.
                                if (callback != null) {
                                    callback.onResult(s);
                                }
                            }
                        },
                        Functions.emptyConsumer(),
                        new Action() {
                            @Override
                            public void run() {
                            }
                        });
    }


    /**
     * Target of the final music mux, set in openResult and read back by that mux's onFinish; it is
     * distinct from the outputPath parameter, which holds the overlaid clip.
     */
    String outputPath;
    /**
     * Clip length in whole seconds, set by readVideoInfo.
     */
    int durationSeconds = 10;
    /**
     * Music to add, taken from the intent; empty means the clip is shown as it is.
     * ConcatSubscriber replaces it with the looped track before calling openResult again.
     */
    String audioPath;
    ProgressBar progressBar;
    WallpaperItem videoInfo;
    ArrayList<ResourceInfo> imgItems;
    ArrayList<ResourceInfo> textItems;
    Typeface font;
    /**
     * Whether loadSvga applies textItems to the template.
     */
    boolean hasText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_display_play_video);
        // Clears frames left in imgCache1 by earlier runs, the folder saveBitmap writes into.
        FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(this) + "/imgCache1"));
        try {
            // getSupportActionBar returns null under a theme without an action bar; the catch
            // keeps that from stopping onCreate.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Progress runs on a 0 to 100 scale: renderFrame adds 10, each overlay progress event adds
        // 2, and openResult sets 60 or 100 directly.
        progressBar.setMax(100);


        WallpaperItem item = null;

        if (getIntent().hasExtra("intentkey_mark")) {
            item = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        }
        videoInfo = item;
        // Without a template item there is nothing to build, so the screen closes before any other
        // extra is read.
        if (videoInfo == null) {
            finish();
            return;
        }

        // Both lists are used below without a null check, so the intent must carry them.
        imgItems = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value");
        textItems = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value_s");
        audioPath = getIntent().getStringExtra("intentkey_value_j");
        // The template extra is already known to be present here, so hasText is the boolean extra,
        // with false as its default.
        if (getIntent().hasExtra("intentkey_mark")) {
            hasText = getIntent().getBooleanExtra("intentkey_value_a", false);
        } else {
            hasText = false;
        }

        AppLog.log("jzj", imgItems.size() + "=======imgPaths.size()");
        AppLog.log("jzj", textItems.size() + "=======textPaths.size()");

        // The saved font record is JSON for a MediaItem; its file name is derived from the item's
        // path and looked up in the fonts dir. The font is used only if that file already exists,
        // otherwise font stays null and text keeps the default typeface.
        String fontsRecord = Sharedpreference.getinitstance(this).getstring("fontRes");
        if (!TextUtils.isEmpty(fontsRecord)) {
            MediaItem mediaItem = new Gson().fromJson(fontsRecord, MediaItem.class);
            String fontNet = "http://res.example/" + mediaItem.path;
            String fontLocalPath = AKuApp.getFontsDir(this) + "/" + FileCache.getFileName(fontNet);
            File fontFile = new File(fontLocalPath);
            if (fontFile.exists()) {
                font = Typeface.createFromFile(fontLocalPath);
            }
        }
        AppLog.log("aa", videoInfo.respath+"=======");
        ToastShowUtil.toast(this, "正在生成视频..请耐心等待");


        // The native ad fills the layout's ad container while the video is built.
        LinearLayout ad_gdt_ly = (LinearLayout) findViewById(R.id.ly_nativead);
        NativeAdLoader ad = new NativeAdLoader();
        ad.showNativeAd(ad_gdt_ly, this, "YOUR_AD_PLACEMENT_ID");

        // readVideoInfo probes the clip synchronously on the main thread; loadSvga then starts the
        // asynchronous chain, so onCreate returns before any rendering.
        readVideoInfo(videoInfo.loacal_video_path);
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops PlayerService when the screen goes away, including after each finish call in the
        // pipeline.
        stopPlayerService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so the screen closes only through the pipeline's own finish calls.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs on the worker thread started by loadSvga. It draws frame 0 of the template onto a blank
     * bitmap sized by orientation (direction 1 gives 1080x640, any other value 720x1280), saves it
     * as image0.png, and uses deliverResult to return to the main thread for the progress step and
     * the overlay.
     */
    private void renderFrame(SVGACanvasDrawer drawer, int currentFrame) {
        int width, height;
        if (videoInfo.direction == 1) {//横
            width = 1080;
            height = 640;
        } else {
            width = 720;
            height = 1280;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // FIT_XY stretches the template to fill the whole bitmap whatever its aspect ratio.
        drawer.drawFrame(new Canvas(bitmap), 0, ImageView.ScaleType.FIT_XY);
        String imagePath = saveBitmap(bitmap, 0);

        VideoPiPMadeActivity.deliverResult(imagePath, new ResultCallback() {
            @Override
            public void onResult(Object paths) {
                progressValue += 10;
                progressBar.setProgress((int) (progressValue));
                overlayVideo(videoInfo.loacal_video_path, imagePath);
            }
        });
    }

    /**
     * Writes the overlay to a timestamp-named mp4 in the video cache and passes that file to
     * openResult. The command is split on single spaces, so the clip path, image path and cache
     * dir must contain none.
     */
    private void overlayVideo(String videoPath, String imgPath) {
        final String outputFile = AKuApp.getVideoCacheDir(VideoPiPMadeActivity.this) + "/" + System.currentTimeMillis() + ".mp4";
        //图片视频合成mp4
        String commands = "ffmpeg -i " + videoPath + " -i " + imgPath + " -filter_complex overlay " + outputFile;
        LogUtil.LogError("jzj", commands + "=========mp4commands");
        String[] commandArray = commands.split(" ");
        // With no x/y options, ffmpeg's overlay filter puts the image at the top-left corner. On
        // error the screen says so and closes; openResult is not reached.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArray).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                LogUtil.LogError("jzj", "=======onFinish====" + outputFile);
                openResult(outputFile);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtil.LogError("jzj", progress + "=======onProgress====" + progressTime);
                // Each event adds 2 whatever percentage is reported, so after the 10 from
                // renderFrame, 45 events reach 100.
                progressValue += 2;
                progressBar.setProgress((int) (progressValue));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtil.LogError("jzj", "=======onError====" + message);
                ToastUtil.showToast(VideoPiPMadeActivity.this, "制作失败", 2000);
                finish();
            }
        });
    }

    /**
     * Running total behind progressBar, cast to int on each update; only renderFrame and
     * overlayVideo add to it.
     */
    double progressValue;

    /**
     * 合并音频
     */
    private void concatAudio(int repeatCount, String audioPath, String outputPath) {
        // ConcatThread copies the music and writes the concat list; its chain ends in
        // ConcatSubscriber calling openResult again with this outputPath, the overlaid clip passed
        // in here.
        ConcatThread concatThread = new ConcatThread(this, repeatCount, audioPath, outputPath);
        concatThread.start();
    }

    /**
     * Writes the bitmap as imageN.png (N is position) under imgCache1 in the temp cache, deleting
     * any earlier file and creating the folder if needed. Exceptions are only printed and the
     * absolute path is returned either way. The PNG format ignores the quality value 80.
     */
    private String saveBitmap(Bitmap bitmap, int position) {
        String picName = "image" + position + ".png";
        File f = new File(AKuApp.getTempCacheDir(this) + "/imgCache1/" + picName);
        if (f.exists()) {
            f.delete();
        }
        File dir = new File(AKuApp.getTempCacheDir(this), "imgCache1");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f.getAbsolutePath();
    }


    /**
     * Prepares a MediaPlayer on the clip to read its duration and size; a failed prepare is only
     * logged and the method still goes on to loadSvga. Width and height are only logged.
     */
    private void readVideoInfo(String path) {
        MediaPlayer mediaPlayer1 = new MediaPlayer();
        try {
            mediaPlayer1.setDataSource(path);
            mediaPlayer1.prepare();
        } catch (IOException e1) {
            LogUtil.LogError("jzj", e1.getMessage() + "=====IOException");
            e1.printStackTrace();
        }

        // getDuration is in milliseconds and integer division drops the fraction, so 9800 ms gives
        // 9.
        durationSeconds = (mediaPlayer1.getDuration() / 1000);

        int heightMp4 = mediaPlayer1.getVideoHeight();
        int widthMp4 = mediaPlayer1.getVideoWidth();

        LogUtil.LogError("jzj", heightMp4 + "======= mp4mediaPlayer.getVideoHeight()");
        LogUtil.LogError("jzj", widthMp4 + "======= mp4mediaPlayer.getVideoWidth()");

        loadSvga(this, videoInfo.respath, imgItems, textItems, hasText);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * Finishes the build from the overlaid clip. With no music it shows the clip as it is; with
     * music it muxes the track in, looping it first through concatAudio when it is not longer than
     * the clip. Showing means opening DisplayVideoActivity with the path, copying the file to the
     * video dir under a timestamp name, and closing this screen.
     */
    public void openResult(String outputPath) {
        if (TextUtils.isEmpty(audioPath)) {
            VideoPiPMadeActivity.deliverResult("", new ResultCallback() {

                @Override
                public void onResult(Object data) {

                    // Sent through deliverResult so the progress update runs on the main thread
                    // whatever thread calls openResult.
                    progressBar.setProgress(100);
                }
            });

            ToastUtil.showToast(VideoPiPMadeActivity.this, "制作成功", 2000);
            Intent intent = new Intent();
            intent.setClass(this, DisplayVideoActivity.class);
            intent.putExtra("intentkey_value", outputPath);
            startActivity(intent);
            FileUtils.copy(outputPath, AKuApp.getVideoDir(this) + File.separator + System.currentTimeMillis() + ".mp4");
            finish();
        } else {
            VideoPiPMadeActivity.deliverResult("", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    progressBar.setProgress(60);
                }
            });

            // A music path that names no file is treated as no music, and the clip is shown
            // without sound.
            if (!new File(audioPath).exists()) {
                ToastUtil.showToast(VideoPiPMadeActivity.this, "制作成功", 2000);
                Intent intent = new Intent();
                intent.setClass(this, DisplayVideoActivity.class);
                intent.putExtra("intentkey_value", outputPath);
                startActivity(intent);
                FileUtils.copy(outputPath, AKuApp.getVideoDir(this) + File.separator + System.currentTimeMillis() + ".mp4");
                finish();
                return;
            }

            // Both lengths are read in milliseconds by preparing a MediaPlayer on each file;
            // prepare failures are only printed.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(outputPath);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int mp4durat = mediaPlayer.getDuration();
            LogUtil.LogError("jzj", mp4durat + "======mp4time");

            MediaPlayer audioPlayer = new MediaPlayer();
            try {
                audioPlayer.setDataSource(audioPath);
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int audioDurat = audioPlayer.getDuration();

            LogUtil.LogError("jzj", audioDurat + "======mp3time");

            // The mux target gets a fresh timestamp name and is kept in the field because the
            // subscriber's onFinish reads it back; on the looping path this value is replaced when
            // openResult runs again.
            this.outputPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";


            // If the video is at least as long as the audio, the audio is first repeated and
            // openResult runs again with the joined track. The copy count is video/audio + 1. For
            // example, a 25000 ms video and 10000 ms audio give 2 + 1 = 3 copies, or 30 s of
            // audio, so the second pass always takes the else branch. An audio whose length can't be
            // read (0 or less) goes to the else branch too.
            if (audioDurat > 0 && mp4durat >= audioDurat) {
                int repeatCount = mp4durat / audioDurat;//视频时长除以音频时长
                repeatCount += 1;
                concatAudio(repeatCount, audioPath, outputPath);

            } else {
                // The picture comes from the video and the sound from the music (-map); -shortest
                // ends the output with the shorter input, so the audio is cut to the video length;
                // -c copy muxes without re-encoding.
                String commads = "ffmpeg -i " + outputPath + " -i " + audioPath + " -map 0:v -map 1:a -c copy -shortest " + this.outputPath;
                LogUtil.LogError("jzj", commads);
                String[] commandArray = commads.split(" ");

                RxFFmpegInvoke.getInstance().runCommandRxJava(commandArray).subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {

                        ToastUtil.showToast(VideoPiPMadeActivity.this, "制作成功", 2000);
                        Intent intent = new Intent();
                        intent.setClass(VideoPiPMadeActivity.this, DisplayVideoActivity.class);
                        // The field, not the outputPath parameter, names the muxed file to show.
                        intent.putExtra("intentkey_value", VideoPiPMadeActivity.this.outputPath);
                        startActivity(intent);
                        FileUtils.copy(VideoPiPMadeActivity.this.outputPath, AKuApp.getVideoDir(VideoPiPMadeActivity.this) + File.separator + System.currentTimeMillis() + ".mp4");
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showToast(VideoPiPMadeActivity.this, "制作失败", 2000);
                        finish();
                    }
                });
            }
        }

    }

    /**
     * url must be a full URL. A malformed one is caught below and only printed; a template that
     * fails to download or parse closes the screen with a failure toast.
     */
    public void loadSvga(Context context, String url, List<ResourceInfo> imgItems, List<ResourceInfo> textItems, boolean hasText) {
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    // Each image item fills the template slot keyed by its name: items with
                    // isVideoCover 1 use the cover at loacalCover, others the picture at
                    // loacalPath. An empty path, an absent file or a bitmap that fails to decode
                    // skips the item, so no dynamic image is set for that key.
                    for (int i = 0; i < imgItems.size(); i++) {
                        String loacal = imgItems.get(i).loacalCover;
                        LogUtil.LogError("jzj", loacal + "==========loacal====" + imgItems.get(i).name);
                        //支持视频帧作为封面
                        if (imgItems.get(i).isVideoCover == 1) {
                            if (!TextUtils.isEmpty(loacal) && new File(loacal).exists()) {
                                Bitmap bitmap = new BitmapDecoder().decode(loacal);
                                if (bitmap != null) {
                                    dynamicEntity.setDynamicImage(bitmap, imgItems.get(i).name);
                                    LogUtil.LogError("jzj", bitmap.getWidth() + "==========setDynamicImage====" + imgItems.get(i).name);
                                }
                            }
                        } else {
                            String path = imgItems.get(i).loacalPath;
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                Bitmap bitmap = new BitmapDecoder().decode(path);
                                if (bitmap != null) {
                                    dynamicEntity.setDynamicImage(bitmap, imgItems.get(i).name);
                                    LogUtil.LogError("jzj", bitmap.getWidth() + "==========setDynamicImage====" + imgItems.get(i).name);
                                }
                            }
                        }
                    }

                    // Each text item sets both a dynamic image from imgPath and a dynamic text
                    // under the same name; an item whose image is missing or fails to decode gets
                    // neither.
                    if (hasText) {
                        for (int i = 0; i < textItems.size(); i++) {
                            String path = textItems.get(i).imgPath;
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                Bitmap bitmap = new BitmapDecoder().decode(path);
                                if (bitmap != null) {
                                    dynamicEntity.setDynamicImage(bitmap, textItems.get(i).name);
                                    TextPaint textPaint = new TextPaint();
                                    // A size of 0 counts as unset and falls back to 50.
                                    if (textItems.get(i).size == 0) {
                                        textPaint.setTextSize(50);
                                    } else {
                                        textPaint.setTextSize(textItems.get(i).size);
                                    }

                                    if (font != null) {
                                        textPaint.setTypeface(font);
                                    }

                                    // A non-zero loaclColor wins; otherwise the color string is
                                    // parsed with a leading # added if missing (ff0000 becomes
                                    // #ff0000), and a string Color.parseColor rejects gives white.
                                    // With neither, TextPaint keeps its default black.
                                    if (textItems.get(i).loaclColor != 0) {
                                        textPaint.setColor(textItems.get(i).loaclColor);
                                    } else if (!TextUtils.isEmpty(textItems.get(i).color)) {
                                        if (!textItems.get(i).color.startsWith("#")) {
                                            try {
                                                textPaint.setColor(Color.parseColor("#" + textItems.get(i).color));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(context, R.color.white));
                                            }
                                        } else {
                                            try {
                                                textPaint.setColor(Color.parseColor(textItems.get(i).color));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(context, R.color.white));
                                            }
                                        }
                                    }
                                    dynamicEntity.setDynamicText(textItems.get(i).text, textPaint, textItems.get(i).name);
                                }
                            }
                        }
                    }

                    // The drawable is used for the frame count handed to renderFrame; the drawer
                    // is what renderFrame paints with.
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    SVGACanvasDrawer drawer = new SVGACanvasDrawer(videoItem, dynamicEntity);

                    int frameCount = drawable.getVideoItem().getFrames();

                    // Drawing and saving the PNG run off the main thread; renderFrame goes back to
                    // it through deliverResult.
                    new Thread() {
                        @Override
                        public void run() {
                            renderFrame(drawer, frameCount);
                            super.run();
                        }
                    }.start();
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(VideoPiPMadeActivity.this, "制作失败", 2000);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops PlayerService with an intent that carries MSG 2; any exception from stopService is
     * printed so that onDestroy still completes.
     */
    public void stopPlayerService() {
        try {
            Intent intent = new Intent();
            intent.putExtra("MSG", 2);
            intent.setClass(this, PlayerService.class);
            this.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
