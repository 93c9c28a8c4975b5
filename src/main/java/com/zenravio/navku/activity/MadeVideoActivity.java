/*
 * Turns an SVGA animation template into an MP4 file, optionally with a music track, and then opens
 * the result in DisplayVideoActivity. onCreate reads the template and its replacement images and
 * text from the intent, and loadSvgaTemplate parses the template. A worker thread in renderFrames
 * then draws every frame over the background and saves it as a JPEG. encodeVideo runs ffmpeg on
 * those frames, and its subscriber calls mergeAudioTrack, which either opens the video as it is,
 * loops a short audio track through concatAudio and runs again, or muxes the audio in and calls
 * showResult. The steps share videoPath, audioPath, outputPath and progressValue. All progress-bar
 * updates go through deliverAsync, which runs them on the main thread.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.image.BitmapHolder;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACanvasDrawer;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zenravio.navku.R;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MadeVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Template read from the "intentkey_mark" extra: respath is the SVGA URL, direction picks the
     * frame size, and resid is sent by reportUsage.
     */
    WallpaperItem material;
    /**
     * Decoded background, or null when no usable background file is stored; renderFrames then
     * fills frames with black. onDestroy recycles it.
     */
    BitmapHolder background;
    ProgressBar progressBar;
    /**
     * Music file from the intent; after concatAudio succeeds it points to the looped AAC track
     * instead.
     */
    String audioPath;
    /**
     * MP4 made from the frames; set by encodeVideo and read by mergeAudioTrack.
     */
    String videoPath;
    Typeface typeface;
    /**
     * Running progress shown on the bar as an int: +0.1 per rendered frame, set to 50 after
     * rendering, then +0.5 or +0.2 per ffmpeg progress callback.
     */
    double progressValue;
    /**
     * Muxed result in the video cache directory, set in mergeAudioTrack and used by showResult.
     */
    String outputPath;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        Window localWindow = getWindow();

        localWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activitymade_mark);

        // Runs before the material check, so a background is decoded even when the screen closes
        // right away.
        loadBackground();

        // encodeVideo reads imgCache1/image%d.jpg as a numbered sequence from 0, so frames left
        // over from an earlier run with higher numbers would be added to the new video. Clearing
        // the folder first prevents that.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(MadeVideoActivity.this)+"/imgCache1"));
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(MadeVideoActivity.this));

        try {
            // Wrapped in try because getSupportActionBar can return null with a theme that has no
            // action bar.
            getSupportActionBar().hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressBar=findViewById(R.id.progress_spinner);
        // 设置Progress的最大值(Android中Progress的默认最大值是100)
        progressBar.setMax(100);

        material = null;
        if (getIntent().hasExtra("intentkey_mark")) {
            material = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        }

        // Without a template there is nothing to render, so the screen closes at once.
        if (material==null){
            finish();
            return ;
        }

        // images gives replacement bitmaps keyed by layer name; texts gives text layers, used only
        // when the "intentkey_value_a" flag is true.
        List<ResourceInfo> imgPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value");
        List<ResourceInfo> textPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value_s");
        audioPath =  getIntent().getStringExtra("intentkey_value_j");
        boolean is_text = false;
        if (getIntent().hasExtra("intentkey_mark")) {
            is_text = getIntent().getBooleanExtra("intentkey_value_a",false);
        }

        AppLog.info("dev",imgPaths.size()+"=======imgPaths.size()");
        AppLog.info("dev",textPaths.size()+"=======textPaths.size()");

        // The stored preference is a MediaItem as JSON. Its path is joined to the base URL and
        // mapped to a file name in the fonts directory. The font is used only if that file is
        // already on disk; otherwise typeface stays null and text layers use the default font.
        String fontRes = Sharedpreference.getinitstance(MadeVideoActivity.this).getstring("fontRes");
        if (!TextUtils.isEmpty(fontRes)){
            String fontUrl = "http://res.example/" + new Gson().fromJson(fontRes, MediaItem.class).path;
            String fontPath = AKuApp.getFontsDir(MadeVideoActivity.this) + "/" + FileCache.getFileName(fontUrl);

            File f=new File(fontPath);
            if (f.exists()){
                typeface = Typeface.createFromFile(fontPath);
            }

        }

        ToastShowUtil.toast(MadeVideoActivity.this, R.string.weyizia_text3);

        LinearLayout ad_container =findViewById(R.id.ad_container);
        NativeAdLoader adLoader = new NativeAdLoader();
        adLoader.showNativeAd(ad_container, MadeVideoActivity.this, "YOUR_AD_CODE_ID");

        reportUsage();

        AppLog.info("aa",material.respath+"=======");
        // Starts the asynchronous pipeline; onCreate returns before any frame is drawn.
        if (material!=null){
            loadSvgaTemplate(MadeVideoActivity.this,material.respath,imgPaths,textPaths,is_text);
        }
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops PlayerService so its playback does not play over the export.
        stopAudioService();

        try {
            // Recycling frees the bitmap memory now. The field is set to null so later code cannot
            // reach the recycled bitmap through it.
            if (background != null) {
                background.getBitmap().recycle();
                background = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 导出过程中屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every back press for the activity's whole life.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    public void loadBackground() {

        // Uses the path stored under "is_bg" only when it is non-empty and the file exists;
        // otherwise background stays null.
        BitmapDecoder localBitmapDecoder = new BitmapDecoder();
        String istBg = Sharedpreference.getinitstance(MadeVideoActivity.this).getstring("is_bg");

        if (!TextUtils.isEmpty(istBg)&& new File(istBg).exists()) {
            background = new BitmapHolder(localBitmapDecoder.decodeBackground(istBg));
        }

    }

    // mode 0: 图片合成视频完成后合成音频; mode 1: 音视频合成完成后展示结果
    class ConvertProgressSubscriber extends RxFFmpegSubscriber {

        /**
         * A weak reference, so a pending ffmpeg callback does not keep a closed activity alive.
         * Once it is cleared, onError and onFinish do nothing.
         */
        private WeakReference<MadeVideoActivity> activityRef;
        private int mode=0;

        public ConvertProgressSubscriber(MadeVideoActivity activity,int mode) {
            this.activityRef = new WeakReference<>(activity);
            this.mode=mode;
        }

        public void onCancel() {
            LogUtil.LogInfo("dev", "==onCancel()===");
        }

        /**
         * Any ffmpeg failure shows a toast and closes the screen; there is no retry.
         */
        public void onError(String message) {
            LogUtil.LogInfo("dev", message + "==onError===" + message);
            MadeVideoActivity activity = this.activityRef.get();
            if (activity != null) {
                ToastUtil.showToast(activity, "制作失败", 2000);
                activity.finish();
            }
        }

        public void onFinish() {
            LogUtil.LogInfo("dev", "==onFinish()===");
            MadeVideoActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            // Mode 0 follows frame encoding and goes on to the audio step; mode 1 follows the mux
            // and ends the flow.
            if (mode==0){
                activity.mergeAudioTrack();

            }else if (mode==1){
                activity.showResult();
            }

        }

        /**
         * The reported progress number is only logged. Each callback adds a fixed 0.5, posted
         * through deliverAsync so the bar is changed on the main thread. Both the field and the
         * bar belong to the enclosing activity, not to activityRef.
         */
        public void onProgress(int progress, long progressTime) {
            LogUtil.LogInfo("dev", progress + "==onProgress===" + progressTime);
            MadeVideoActivity.deliverAsync(
"", new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    progressValue+=0.5;
                    progressBar.setProgress((int) progressValue);
                }
            });

        }
    }

    /**
     * Sets the bar to full, then copies outputPath into the permanent video directory under a
     * timestamp name. DisplayVideoActivity receives the cache path, which a later run of onCreate
     * clears.
     */
    public void showResult(){
        MadeVideoActivity.deliverAsync("", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                progressBar.setProgress(100);
            }
        });

        ToastUtil.showToast(MadeVideoActivity.this, getString(R.string.exportDone), 2000);
        Intent localIntent = new Intent();
        localIntent.setClass(MadeVideoActivity.this,DisplayVideoActivity.class);
        localIntent.putExtra("intentkey_value",outputPath);
        com.blankj.utilcode.util.FileUtils.copy(outputPath,AKuApp.getVideoDir(MadeVideoActivity.this)+ File.separator+System.currentTimeMillis()+".mp4");
        startActivity(localIntent);
        finish();
    }

    /**
     * Runs once after encoding. When the audio is no longer than the video, it runs a second time
     * from concatAudio with the looped track in audioPath.
     */
    public void mergeAudioTrack() {
        // No music chosen: the silent video from encodeVideo is shown and saved as it is.
        if (TextUtils.isEmpty(audioPath)){
            //没带音乐，直接跳转
            MadeVideoActivity.deliverAsync("", new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    progressBar.setProgress(100);
                }
            });

            ToastUtil.showToast(MadeVideoActivity.this, getString(R.string.exportDone), 2000);

            Intent localIntent = new Intent();
            localIntent.setClass(MadeVideoActivity.this,DisplayVideoActivity.class);
            localIntent.putExtra("intentkey_value",videoPath);
            startActivity(localIntent);
            com.blankj.utilcode.util.FileUtils.copy(videoPath,AKuApp.getVideoDir(MadeVideoActivity.this)+ File.separator+System.currentTimeMillis()+".mp4");

            finish();

            return ;
        }

        MadeVideoActivity.deliverAsync("", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                progressBar.setProgress(60);
            }
        });

        File localTestFile = new File(audioPath);
        // A music path whose file is missing is handled like no music, except the bar is not set
        // to 100 first.
        if (!localTestFile.exists()) {
            //没带音乐，直接跳转
            ToastUtil.showToast(MadeVideoActivity.this, getString(R.string.exportDone), 2000);
            Intent localIntent = new Intent();
            localIntent.setClass(MadeVideoActivity.this,DisplayVideoActivity.class);
            localIntent.putExtra("intentkey_value",videoPath);
            startActivity(localIntent);
            com.blankj.utilcode.util.FileUtils.copy(videoPath,AKuApp.getVideoDir(MadeVideoActivity.this)+ File.separator+System.currentTimeMillis()+".mp4");
            finish();
            return ;
        }

        // Both durations come from MediaPlayer in milliseconds. A prepare failure is only printed.
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }

        int videoDuration = mediaPlayer.getDuration();

        LogUtil.LogError("dev", videoDuration + "======mp4time");


        MediaPlayer audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(audioPath);
            audioPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }

        int audioDuration = audioPlayer.getDuration();
        LogUtil.LogError("dev", audioDuration + "======mp3time");

        // A timestamp file name, so each export gets its own file in the video cache.
        outputPath = AKuApp.getVideoCacheDir(MadeVideoActivity.this) + "/" + System.currentTimeMillis() + ".mp4";

        // 音频不比视频长时，先把音频重复拼接
        if (videoDuration>=audioDuration && audioDuration>0){
            // Durations are in milliseconds. The audio is repeated videoDuration/audioDuration+1

            // times so the result is longer than the video. For example, a 10000 ms video and 3000
            // ms audio give 10000/3000+1 = 4 copies, or 12000 ms. Equal lengths also come here,
            // with 2 copies.
            concatAudio(videoDuration/audioDuration+1,audioPath);
            // The mux waits for concatAudio, which calls this method again. The longer track then
            // skips this branch, because for example 12000 ms of audio is longer than a 10000 ms
            // video. The audioDuration > 0 check also prevents a division by zero.
            return;
        }

        // -c copy joins the streams without re-encoding, and -shortest stops at the shorter
        // stream, which is the video once the audio is longer. The string is split on spaces, so
        // every path must contain no spaces to stay a single argument.
        String cmds = "ffmpeg -i " + videoPath + " -i " + this.audioPath + " -c copy -shortest " + outputPath;
        LogUtil.LogError("dev","" + cmds);
        String[] commands = cmds.split(" ");

        // Mode 1 makes the subscriber call showResult when the mux finishes.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                .subscribe(new ConvertProgressSubscriber(MadeVideoActivity.this,1));

    }

    /**
     * Copies are written and the list file is saved on a new thread. The ffmpeg run is then
     * started from the main thread through deliverAsync.
     */
    private void concatAudio(final int count , final String audioOrg){
        Thread t=new Thread(){
            @Override
            public void run() {
                super.run();
                final String[] fileList = {""};
                for (int i=0;i<count;i++)
                {
                    // Each copy gets its loop index in the name, so count copies produce count
                    // distinct files in the list.
                    String audioPath = AKuApp.getTempCacheDir(MadeVideoActivity.this) + i+ ".aac";
                    com.blankj.utilcode.util.FileUtils.copy(audioOrg,audioPath);
                    // Builds the list file for ffmpeg's concat demuxer, with one "file 'path'"
                    // line per copy, in order.
                    fileList[0] +="file "+"'" +audioPath+"'"+'\n';

                }
                LogUtil.LogError("dev",fileList[0]+"========chat");

                String fileTxtPath = FileCache.saveCacheFile(AKuApp.getTempCacheDir(MadeVideoActivity.this) + "/file.txt",fileList[0]);
                LogUtil.LogError("dev",fileTxtPath+"========fileTxtPath");

                // The callback ignores its argument and uses the captured fileTxtPath.
                MadeVideoActivity.deliverAsync(fileTxtPath, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        final String aacPath = AKuApp.getTempCacheDir(MadeVideoActivity.this) + System.currentTimeMillis() + ".aac";

                        // -safe 0 lets the list hold absolute paths. The joined copies are
                        // re-encoded to AAC under a new timestamp name.
                        String cmds2 = "ffmpeg -f concat -safe 0 -i " + fileTxtPath + " -c:a aac " + aacPath;
                        LogUtil.LogError("dev", cmds2 + "======command");
                        String[] commands2 = cmds2.split(" ");

                        RxFFmpegInvoke.getInstance().runCommandRxJava(commands2).subscribe(new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                // The looped track becomes the audio for the second
                                // mergeAudioTrack pass. An error closes the screen instead, so that
                                // pass runs only on success.
                                audioPath = aacPath;
                                mergeAudioTrack();
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                LogUtil.LogError("dev", progress + "==progress======progressTime===" + progressTime);
                                MadeVideoActivity.deliverAsync("", new ResultCallback() {
                                    @Override
                                    public void onResult(Object o) {
                                        // Each concat progress callback adds 0.2 to the bar.
                                        progressValue+=0.2;
                                        progressBar.setProgress((int) progressValue);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                            }

                            // A failed concat shows a toast and closes the screen, so the second
                            // mergeAudioTrack pass never runs.
                            @Override
                            public void onError(String message) {
                                LogUtil.LogError("dev", message + "===========");
                                ToastUtil.showToast(MadeVideoActivity.this, "制作失败", 2000);
                                finish();
                            }
                        });
                    }
                });
            }
        };
        t.start();

    }

    private void encodeVideo(String mp4path) {

        // The folder is created if missing, so ffmpeg is given an existing directory.
        File localFile = new File(AKuApp.getTempCacheDir(MadeVideoActivity.this)+"/imgCache1");

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        videoPath = mp4path;
        // -r 15 reads the frames at 15 per second, so 45 frames make a 3-second video. image%d.jpg
        // matches the names from saveFrame, starting at image0.jpg.
        final String cmds = "ffmpeg -r 15 -f image2 -i " + localFile.getAbsolutePath() + "/image%d.jpg -vcodec libx264 " + videoPath;
        LogUtil.LogInfo("dev", "mp4path==" + mp4path);
        LogUtil.LogInfo("dev", cmds + "=========mp4commands");
        String[] commands = cmds.split(" ");
        // Mode 0 makes the subscriber call mergeAudioTrack when encoding finishes.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                .subscribe(new ConvertProgressSubscriber(MadeVideoActivity.this,0));
    }

    /**
     * Writes the frame as imgCache1/image<frameIndex>.jpg at JPEG quality 80. renderFrames reuses
     * one bitmap, so this write must finish before the next frame is drawn; it does, because
     * compress runs on the same thread.
     */
    private void saveFrame(final Bitmap bm, int frameIndex) {
        final String fileName= "image" + frameIndex + ".jpg";
        final File localFile = new File(AKuApp.getTempCacheDir(MadeVideoActivity.this) + "/imgCache1/" +  fileName);

        // An existing file is deleted and created again, so a file from an earlier frame with this
        // index is replaced.
        if (localFile.exists()) {
            localFile.delete();
        }

        File mCacheDir = new File(AKuApp.getTempCacheDir(MadeVideoActivity.this), "imgCache1");

        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        try {
            localFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream out = new FileOutputStream(localFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread from loadSvgaTemplate. Frames are 720x1280, or 1080x600 when
     * material.direction is 1.
     */
    private void renderFrames(SVGACanvasDrawer drawable, int totalFrames) {

        int width = 720;
        int height = 1280;

        if (material.direction == 1) {
            width = 1080;
            height = 600;
        }


        // RGB_565 has no alpha, which suits frames saved as JPEG. One bitmap is reused for every
        // frame.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int i = 0; i < totalFrames; i++) {

            Canvas canvas = new Canvas(bitmap);

            // Each frame first covers the whole canvas with the background or black, so nothing
            // from the previous frame is left under the new one.
            if (background == null ||
                    background.getBitmap() == null) {
                canvas.drawColor(Color.BLACK);
            } else {

                // The scaled background is stretched over the whole frame, whatever its aspect
                // ratio.
                Rect src = new Rect(0, 0, background.getScaledBitmap(30).getWidth(), background.getScaledBitmap(30).getHeight());

                Rect dst = new Rect(0, 0, width, height);

                canvas.drawBitmap(background.getScaledBitmap(30), src, dst, null);
            }
            drawable.drawFrame(canvas, i, ImageView.ScaleType.FIT_XY);
            saveFrame(bitmap, i);
            MadeVideoActivity.deliverAsync("", new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    progressValue+=0.1;
                    progressBar.setProgress((int) progressValue);
                }
            });
        }
        // Frame increments add 0.1 each, so 200 frames reach 20 before this jumps to 50, while 600
        // frames reach 60 and drop back to 50.
        progressValue =50;
        String pathmp4 = AKuApp.getVideoCacheDir(MadeVideoActivity.this)
                + "/" + System.currentTimeMillis() + ".mp4";

        encodeVideo(pathmp4);
    }

    /**
     * Parses the template from its URL. In onComplete it fills a dynamic entity with replacement
     * bitmaps and text, keyed by layer name, then starts rendering on a new thread.
     */
    public void loadSvgaTemplate(Context context, String url,
                                 final List<ResourceInfo> images,
                                 final List<ResourceInfo> texts,
                                 final boolean is_text
    ) {

        final SVGAParser parser = new SVGAParser(context);
        try {
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {

                    final SVGADynamicEntity dataSource = new SVGADynamicEntity();
                    for (int i=0;i<images.size();i++){
                        String key = images.get(i).loacalPath;
                        LogUtil.LogError("dev",key+"==========loacal"+"===="+images.get(i).name);
                        // An image is skipped when its file is missing or fails to decode, and
                        // that layer keeps the template's own content.
                        if (!TextUtils.isEmpty(key)&& new File(key).exists()){
                            BitmapDecoder localBitmapDecoder = new BitmapDecoder();
                            Bitmap b = localBitmapDecoder.decode(key);
                            if (b!=null)
                                dataSource.setDynamicImage(b, images.get(i).name);

                        }

                    }

                    if (is_text){
                        for (int i=0;i<texts.size();i++){
                            String text = texts.get(i).imgPath;
                            // A text entry is used only when the bitmap at imgPath decodes. Both
                            // that bitmap and the text are set on the same layer name.
                            if (!TextUtils.isEmpty(text)&& new File(text).exists()){

                                BitmapDecoder localBitmapDecoder = new BitmapDecoder();
                                Bitmap b = localBitmapDecoder.decode(text);
                                if (b!=null){
                                    dataSource.setDynamicImage(b, texts.get(i).name);

                                    TextPaint textPaint = new TextPaint();
                                    if 
                                    (texts.get(i).size == 0){
                                        textPaint.setTextSize(50);
                                    }else {
                                        textPaint.setTextSize(texts.get(i).size);
                                    }
                                    if (typeface!=null)
                                        textPaint.setTypeface(typeface);

                                    // A loaclColor of 0 counts as unset, so the color string is
                                    // tried next. "FF0000" gets a "#" added and becomes "#FF0000".
                                    // A string that cannot be parsed falls back to white.
                                    if (texts.get(i).loaclColor!=0){
                                        textPaint.setColor(texts.get(i).loaclColor);
                                    }else if (!TextUtils.isEmpty(texts.get(i).color)){
                                        if (!texts.get(i).color.startsWith("#")){
                                            try {
                                                textPaint.setColor(Color.parseColor("#"+texts.get(i).color));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(context,R.color.white));

                                            }
                                        }else {
                                            try {
                                                textPaint.setColor(Color.parseColor(texts.get(i).color));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                textPaint.setColor(ContextCompat.getColor(context,R.color.white));
                                            }

                                        }
                                    }
                                    dataSource.setDynamicText(texts.get(i).text, textPaint,texts.get(i).name);
                                }
                            }
                        }
                    }


                    // Used only to read the frame count; drawing goes through SVGACanvasDrawer.
                    SVGADrawable dynamicItem = new SVGADrawable(videoItem, dataSource);

                    final SVGACanvasDrawer drawable = new SVGACanvasDrawer(videoItem, dataSource);

                    final int totalFrames = dynamicItem.getVideoItem().getFrames();
                    // Rendering and saving every frame takes a long time, so it runs off the main
                    // thread.
                    Thread t=new Thread(){
                        @Override
                        public void run() {
                            renderFrames(drawable, totalFrames);
                            super.run();
                        }
                    };
                    t.start();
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
     * Posts the template's resid to the stats endpoint. onCreate calls this only after checking
     * that material is non-null.
     */
    public void reportUsage() {

        AppLog.debug("dev","addUseCount");
        Map<String, String> map = new HashMap<>();
        map.put("ResId", "" + material.resid);


        HttpMannanger.getSafeFromPost(MadeVideoActivity.this, "http://stats.example/app/adduserCount.php", map, null);

    }

    public void stopAudioService() {
        try {
            Intent localIntent = new Intent();
            localIntent.putExtra("MSG", 2);
            localIntent.setClass(MadeVideoActivity.this, PlayerService.class);
            stopService(localIntent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 无返回的异步运行方法
     */
    public static void deliverAsync(final Object param, final ResultCallback syncCallback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter)  {
                emitter.onNext(param);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object value) {

                        if (syncCallback != null) {
                            syncCallback.onResult(value);

                        }
                    }
                }, Functions.emptyConsumer(), new Action() {
                    @Override
                    public void run() {

                    }
                });
    }
}
