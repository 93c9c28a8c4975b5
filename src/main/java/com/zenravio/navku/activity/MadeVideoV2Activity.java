/*
 * Turns an SVGA animation template plus user-supplied images and text into an MP4 file and then
 * shows it. onCreate reads the template and extras, and loadSvga parses the animation and binds
 * the dynamic images and text. renderFrames then draws every frame on a worker thread over an
 * optional background and writes each one as a JPEG. encodeVideo has ffmpeg encode those JPEGs at
 * 15 fps, and prepareAudioMerge either shows the silent video or loops and muxes the chosen audio
 * before openResult. The stages pass work through the mp4Path, audioPath and outputPath fields,
 * and each UI update is posted to the main thread through postToCallback.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * Progress accumulates in the progress field across all stages: rendering adds 0.1 per frame, then
 * progress resets to 50, and each ffmpeg progress report adds 1.
 */
public class MadeVideoV2Activity extends AppCompatActivity implements View.OnClickListener {

    TextView timeText;

    /**
     * Wall-clock start in milliseconds, set at the end of onCreate; every progress update shows
     * the whole seconds elapsed since then.
     */
    long startTime;

    WallpaperItem   template;
    ProgressBar  progressBar;
    /**
     * Kept as a double so the 0.1 per-frame steps add up before the int cast. For example, 100
     * frames give 10.0, which the bar shows as 10.
     */
    double  progress;

    Typeface  typeface;
    /**
     * Path of the silent video that encodeVideo writes, read later by prepareAudioMerge.
     */
    String  mp4Path;
    /**
     * Starts as the audio path from the intent; concatAudio replaces it with the looped audio file
     * before prepareAudioMerge runs again.
     */
    String  audioPath;
    /**
     * Muxed audio-and-video result, assigned in prepareAudioMerge and read by openResult.
     */
    String outputPath;
    BitmapHolder  backgroundImage;
    /**
     * Emits data once on an io-scheduler thread and delivers it on the Android main thread, so
     * callers on worker or ffmpeg threads can touch views inside onResult. A null callback is
     * skipped, and errors are dropped by the empty consumer.
     */
    public static void postToCallback(final Object data, final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                e.onNext(data);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (callback != null) {
                    callback.onResult(o);
                }
            }
        }, Functions.emptyConsumer(),new Action() {
            @Override
            public void run() {

            }
        });
    }
    /**
     * Runs on the thread started in loadSvga. direction 1 gives a 1080x600 landscape frame; any
     * other value gives 720x1280 portrait.
     */
    private void renderFrames(final SVGACanvasDrawer drawable, int frames) {
        LogUtil.LogError("devlog","initVideoImage");

        Bitmap resultBitmap;
        int   width;
        int   height;
        if(template.direction==1){
             width = 1080;
             height = 600;
        }else{
             width = 720;
             height = 1280;

        }

            // One RGB_565 bitmap is reused for every frame. Each pass first covers the whole area
            // with the stretched background or black, so nothing from the previous frame shows
            // through.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int i = 0; i < frames; i++) {
                Bitmap bitmap = resultBitmap;
                Canvas canvas = new Canvas(bitmap);
                if(backgroundImage!=null&&backgroundImage.getBitmap()!=null){
                    // The scaled background's full size is the source, and the destination is the
                    // whole frame, so the image is stretched to fit without cropping.
                    Rect srcRect = new Rect(0, 0, backgroundImage.getScaledBitmap(30).getWidth(), backgroundImage.getScaledBitmap(30).getHeight());
                    Rect destRect = new Rect(0, 0, width , height );
                    //根据截取的区域和要显示的区域绘制图像
                    canvas.drawBitmap(backgroundImage.getScaledBitmap(30), srcRect, destRect, null);
                }else{

                    canvas.drawColor(Color.BLACK);

                }


                // The SVGA frame i is drawn over the background with FIT_XY, so it fills the
                // output size at any aspect ratio.
                drawable.drawFrame(canvas, i, ImageView.ScaleType.FIT_XY);


                //保存每一帧图像到缓存目录
                saveFrame(bitmap, i);
                //更新进度条以及时间文字

                MadeVideoV2Activity.postToCallback("", new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        progress=progress+0.1;
                        progressBar.setProgress((int) progress);
                        timeText.setText((System.currentTimeMillis()-startTime)/1000+" s");


                    }
                });


            }

        // Rendering ends with the bar at 50 no matter how many frames were drawn, and ffmpeg
        // progress counts up from there.
        progress = 50;
            // The silent video goes to the video cache dir under a millisecond timestamp name, so
            // each run gets a fresh file.
            encodeVideo(AKuApp.getVideoCacheDir(this)+"/"+System.currentTimeMillis()+".mp4");


    }


    /**
     * Builds an audio track at least as long as the video by joining repeatCount copies of the
     * same file. The work runs on its own thread because it copies files.
     */
    private void concatAudio(int repeatCount,String audioPath) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                String   result="";


               // Each copy becomes its own numbered .aac file, and each one gets a line in the
               // ffmpeg concat list format: file 'path'.
               for(int j=0;j<repeatCount;j++){

                  String fileName=AKuApp.getTempCacheDir(MadeVideoV2Activity.this)+j+".aac";
                   com.blankj.utilcode.util.FileUtils.copy(audioPath,fileName);
                  result+="file '"+fileName+"'\n";
               }

                LogUtil.LogError("devlog",result+"========chat");
                // saveCacheFile writes the list and returns its path, which becomes the -i input
                // of the concat command.
                String fileTxt = com.jyx.uitl.FileCache.saveCacheFile( AKuApp.getTempCacheDir(MadeVideoV2Activity.this)+"/file.txt",result);

                LogUtil.LogError("devlog",fileTxt+"========fileTxtPath");
                MadeVideoV2Activity.postToCallback(fileTxt, new ResultCallback() {
                    @Override
                    public void onResult(Object data1) {
                    String     fileName=AKuApp.getTempCacheDir(MadeVideoV2Activity.this)+System.currentTimeMillis()+".aac";
                        // -f concat reads the list file, -safe 0 lets it name absolute paths, and
                        // -c:a aac re-encodes the joined stream into one AAC file.
                        String     command = "ffmpeg -f concat -safe 0 -i "+fileTxt+" -c:a aac "+fileName;
                        LogUtil.LogError("devlog", command + "======command");
                        //以空格分割，生成数组
                        String[] commands = command.split(" ");
                        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                // Pointing audioPath at the joined file and calling
                                // prepareAudioMerge again makes the audio longer than the video.
                                // On that second pass the -shortest mux branch runs instead of
                                // another concat.
                                MadeVideoV2Activity.this.audioPath = fileName;
                                prepareAudioMerge();
                            }

                            @Override
                            public void onProgress(int percent, long progressTime) {

                                LogUtil.LogError("devlog",percent+"==progress======progressTime==="  +progressTime);
                                MadeVideoV2Activity.postToCallback("", new ResultCallback() {
                                    @Override
                                    public void onResult(Object data) {
                                        timeText.setText((System.currentTimeMillis()-startTime)/1000+" s");
                                        progress=progress+1;
                                        progressBar.setProgress((int) progress);





                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(String message) {

                                LogUtil.LogError("devlog",message + "===========");
                                // On any ffmpeg failure the user is told making failed and the
                                // screen closes; nothing is retried.
                                ToastUtil.showToast(MadeVideoV2Activity.this,"制作失败",2000);
                                finish();
                            }
                        });
                    }
                });

            }
        }.start();
    }


    /**
     * ffmpeg reads image0.jpg, image1.jpg, and on up from imgCache1 at 15 frames per second and
     * encodes them with libx264. For example, 150 frames give a 10 second video.
     */
    private void encodeVideo(String path) {
        File file = new File(AKuApp.getTempCacheDir(MadeVideoV2Activity.this) + "/imgCache1");
        if (!file.exists()) {
            file.mkdirs();
        }
        String imgPath = file.getAbsolutePath();


        mp4Path = path;
        LogUtil.LogInfo("devlog", "mp4path=="+path);
        //-r 15 代表帧率15
        String command = "ffmpeg -r 15 -f image2 -i " + imgPath + "/image%d.jpg -vcodec libx264 " + path;

        LogUtil.LogInfo("devlog", command + "=========mp4commands");
        //以空格分割，生成数组
        String[] commands = command.split(" ");
        // Mode 0 tells the subscriber to continue to the audio stage once encoding finishes.
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new ConvertSubscriber(MadeVideoV2Activity.this,0));
    }

    /**
     * Writes one frame as a JPEG at quality 80 under imgCache1 in the temp cache dir, named
     * image<frame>.jpg to match encodeVideo's image%d.jpg pattern.
     */
    private void saveFrame(Bitmap bitmap, int frame) {

        String frametemp = "image" + frame + ".jpg";
        File   file      = new File(com.zenravio.navku.AKuApp.getTempCacheDir(MadeVideoV2Activity.this),
                "imgCache1"+ "/" + frametemp);
        // An old file with the same index is deleted first so the new frame replaces it.
        if (file.exists())
            file.delete();
        File dir = new File(com.zenravio.navku.AKuApp.getTempCacheDir(MadeVideoV2Activity.this), "imgCache1");
        if (!dir.exists())
            dir.mkdirs();
        // I/O errors are only printed, so a failed write leaves that frame missing rather than
        // stopping the render loop.
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // mode 0：图片合成视频完成后处理音频；mode 1：音视频合成完成后展示结果
    class ConvertSubscriber extends RxFFmpegSubscriber{
        /**
         * The activity is read through a weak reference in onFinish and onError, and both do
         * nothing if it is already gone.
         */
        private WeakReference<MadeVideoV2Activity> activityRef;
        private int mode;
        public ConvertSubscriber(MadeVideoV2Activity activity,int mode) {
            activityRef = new WeakReference<>(activity);
            this.mode=mode;
        }
        @Override
        public void onFinish() {
            LogUtil.LogInfo("devlog","==onFinish()===");
            MadeVideoV2Activity activity = activityRef.get();
            if (activity != null) {
             // Mode 0 follows frame encoding and moves on to the audio stage. Mode 1 follows the
             // audio mux and shows the result. Any other mode does nothing on finish.
             if(mode==0){
                 activity.prepareAudioMerge();
             }else if(mode==1){
                 activity.openResult();
             }
            }
        }

        @Override
        public void onProgress(int percent, long progressTime) {
            LogUtil.LogInfo("devlog",percent + "==onProgress===" +progressTime );
            MadeVideoV2Activity.postToCallback("", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    // Each ffmpeg progress report adds one point to the bar, no matter what
                    // percent value ffmpeg reports.
                    progress=progress+1;
                    progressBar.setProgress((int) progress);
                    timeText.setText((System.currentTimeMillis()-startTime)/1000+" s");





                }
            });
        }

        @Override
        public void onCancel() {
            LogUtil.LogInfo("devlog","==onCancel()===");

        }

        @Override
        public void onError(String message) {
            LogUtil.LogInfo("devlog",message+"==onError===" +message);
            MadeVideoV2Activity activity = activityRef.get();
            if (activity != null) {
                ToastUtil.showToast(activity,"制作失败",2000);
                activity.finish();
            }


        }
    }


    /**
     * Stops PlayerService with an intent carrying MSG 2; any exception is printed and ignored.
     */
    public void stopPlayerService() {
        try {
            Intent intent = new Intent();
            intent.putExtra("MSG", 2);
            intent.setClass(this, PlayerService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen before setContentView so the flag applies to the first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_mark);

        // The background is loaded before any rendering starts, because renderFrames reads
        // backgroundImage for every frame.
        loadBackground();


        // Frames left in imgCache1 from an earlier run are deleted. Otherwise ffmpeg's numbered
        // image input could read stale frames past this run's last index.
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir( MadeVideoV2Activity.this)+ "/imgCache1"));


        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(this));
        try {

            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText = findViewById(R.id.time_text);
        progressBar = findViewById(R.id.mProgressBar);
        progressBar.setMax(100);
        List<ResourceInfo> imgPaths;
        List<ResourceInfo> textPaths;
        boolean hasText;

        if (getIntent().hasExtra("intentkey_mark")) {
            template = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        } else {
            template = null;
        }
        hasText = false;


        // Without a template there is nothing to render, so the screen closes right away.
        if (template == null) {
            finish();
            return;
        }

        // The extras hold the image slots, the text slots, the optional audio path and a flag for
        // whether text layers are applied.
        imgPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value");

        textPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value_s");
        audioPath=getIntent().getStringExtra("intentkey_value_j");
        if(getIntent().hasExtra("intentkey_mark")){
          hasText= getIntent().getBooleanExtra("intentkey_value_a",false);
        }


        AppLog.debug("devlog",imgPaths.size()+"=======imgPaths.size()");
        AppLog.debug("devlog",textPaths.size()+"=======textPaths.size()");



        // The chosen font is stored as MediaItem JSON. Its file name comes from the resource URL,
        // and the typeface is loaded only if that file is already in the fonts dir; otherwise the
        // text keeps the default font.
        String fontRes=Sharedpreference.getinitstance(this).getstring("fontRes");


        if(!TextUtils.isEmpty(fontRes)){
            Gson tempParseBean = new Gson();
            MediaItem mediaItem = tempParseBean.fromJson(fontRes, MediaItem.class);
            String url="http://res.example/"+mediaItem.path;
            String fontPath= AKuApp.getFontsDir(MadeVideoV2Activity.this) + "/" + com.jyx.uitl.FileCache.getFileName(url);

            File file=new File(fontPath);
            if(file.exists()){
                typeface=Typeface.createFromFile(fontPath);
            }
        }

        ToastShowUtil.toast(MadeVideoV2Activity.this, R.string.made_video_font_tip);
        LinearLayout ad_baner = (LinearLayout) findViewById(R.id.ad_banner);
         new  NativeAdLoader().showNativeAd(ad_baner,MadeVideoV2Activity.this,"YOUR_AD_SLOT_ID");

        // Reports one use of this template's resid to the stats server before rendering begins.
        reportUseCount();



        AppLog.debug("aa",template.respath+"=======");
        if (template != null) {
            // Starts the pipeline: parsing leads to the render thread, which leads to encoding and
            // then the audio stage.
            loadSvga(MadeVideoV2Activity.this,template.respath,imgPaths,textPaths,hasText);
        }

        startTime = System.currentTimeMillis();



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayerService();
        try {
            if (backgroundImage != null) {
                // The background bitmap is recycled here because renderFrames only reads it
                // through the holder and never frees it.
                backgroundImage.getBitmap().recycle();
                backgroundImage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot leave while frames or ffmpeg jobs are running.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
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

    /**
     * Final step after the mode 1 mux: sets the bar to 100, opens DisplayVideoActivity with the
     * muxed file, copies it to the video dir under a timestamp name, and closes this screen.
     */
    public  void openResult(){
        MadeVideoV2Activity.postToCallback("", new ResultCallback() {
            @Override
            public void onResult(Object data) {
                progressBar.setProgress(100);

            }
        });

        ToastUtil.showToast(MadeVideoV2Activity.this,getString(R.string.made_suc),2000);

        Intent intent = new Intent();
        intent.setClass(MadeVideoV2Activity.this, DisplayVideoActivity.class);
        // The result screen gets the muxed file at outputPath, and the copy kept in the video
        // directory is made from it too.
        intent.putExtra("intentkey_value", outputPath);

        String saleTargetPath= AKuApp.getVideoDir(MadeVideoV2Activity.this)+ File.separator+System.currentTimeMillis()+".mp4";

        com.blankj.utilcode.util.FileUtils.copy(outputPath, saleTargetPath);

        startActivity(intent);

        finish();
    }
/**
 * 将音频合成到视频中，没有可用音频时直接展示生成的视频
 * */
    public void prepareAudioMerge(){

        // With no audio path, the silent video is the result: it is shown and copied to the video
        // dir exactly as openResult does with outputPath.
        if(TextUtils.isEmpty(audioPath)){
            MadeVideoV2Activity.postToCallback("", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    progressBar.setProgress(100);

                }
            });

            ToastUtil.showToast(MadeVideoV2Activity.this,getString(R.string.made_suc),2000);

            Intent intent = new Intent();
            intent.setClass(MadeVideoV2Activity.this, DisplayVideoActivity.class);
            intent.putExtra("intentkey_value", mp4Path);

            String saleTargetPath= AKuApp.getVideoDir(MadeVideoV2Activity.this)+ File.separator+System.currentTimeMillis()+".mp4";

            com.blankj.utilcode.util.FileUtils.copy(mp4Path, saleTargetPath);

            startActivity(intent);

            finish();


        }else{

            MadeVideoV2Activity.postToCallback("", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    progressBar.setProgress(60);

                }
            });




            File audioFile=new File(audioPath);
            // An audio path whose file does not exist is treated the same as no audio.
            if(!audioFile.exists()){
                ToastUtil.showToast(MadeVideoV2Activity.this,getString(R.string.made_suc),2000);

                Intent intent = new Intent();
                intent.setClass(MadeVideoV2Activity.this, DisplayVideoActivity.class);
                intent.putExtra("intentkey_value", mp4Path);

                String saleTargetPath= AKuApp.getVideoDir(MadeVideoV2Activity.this)+ File.separator+System.currentTimeMillis()+".mp4";

                com.blankj.utilcode.util.FileUtils.copy(mp4Path, saleTargetPath);

                startActivity(intent);

                finish();


            }else{

                //mp4视频时间
                  MediaPlayer  mediaPlayer=new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(mp4Path);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Durations are in milliseconds; a failed prepare is only printed before
                // getDuration is read.
                int  mp4time=mediaPlayer.getDuration();
                LogUtil.LogError("devlog", mp4time +  "======mp4time");
                //mp3音频时间
                mediaPlayer=new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int  mp3time=mediaPlayer.getDuration();
                LogUtil.LogError("devlog", mp3time +  "======mp3time");

                String     fileName=AKuApp.getVideoCacheDir(MadeVideoV2Activity.this)+"/"+System.currentTimeMillis()+".mp4";

                // outputPath is set before branching. The concat branch leads back here, and the
                // new timestamp then replaces it.
                outputPath=fileName;
                // Example of audio shorter than or equal to the video: 10000 ms of video and 3000
                // ms of audio give 10000/3000+1 = 4 copies, or 12000 ms. The +1 makes the joined
                // audio strictly longer, so the next pass muxes. The mp3time>0 check also avoids
                // dividing by zero.
                if(mp4time>=mp3time && mp3time>0){
                    concatAudio(mp4time/mp3time+1,audioPath);
                }else{

                    // -c copy muxes both streams without re-encoding, and -shortest trims the
                    // output to the shorter one, here the video. Mode 1 then calls openResult.
                    String command = "ffmpeg -i "+mp4Path+" -i "+audioPath+" -c copy -shortest "+fileName;
                    LogUtil.LogError("devlog", command);
                    //以空格分割，生成数组
                    String[] commands = command.split(" ");
                    RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new ConvertSubscriber(MadeVideoV2Activity.this,1));

                }







            }
        }






    }


    /**
     * Sends the template's resid as ResId; null is passed as the callback.
     */
    public void reportUseCount() {
        AppLog.info("devlog", "addUseCount");
        Map<String, String> params = new HashMap<>();
        params.put("ResId", "" + template.resid);

        HttpMannanger.getSafeFromPost(MadeVideoV2Activity.this, "http://stats.example/count/adduserCount.php", params, null);
    }


    @SuppressLint("NewApi")
    public void loadBackground() {
        BitmapDecoder decoder = new BitmapDecoder();


        // The is_bg preference holds a background image file path. If it is empty or the file is
        // missing, backgroundImage stays null and frames get a black background.
        String is_bg=   Sharedpreference.getinitstance(this).getstring("is_bg");

        if(!TextUtils.isEmpty(is_bg)){

            if(new File(is_bg).exists()){
                backgroundImage=new BitmapHolder(decoder.decodeBackground(is_bg));
            }
        }




    }



    /**
     * Loads the animation from a URL and binds user content to its named slots. The frame count
     * and a canvas drawer are then handed to a new worker thread for rendering. A parse error does
     * nothing.
     */
    public  void loadSvga(final Context cxt, final String path, final List<ResourceInfo> imgs, final List<ResourceInfo> texts,boolean hasText){
        //通过SVGAParser解析svga动画
        SVGAParser parser = new SVGAParser(cxt);
        try {
            parser.parse(new URL(path), new SVGAParser.ParseCompletion() {


                @Override
                public void onError() {

                }
                @Override
                public void onComplete(final SVGAVideoEntity videoItem) {
                    //创建动态entity
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    //设置图片
                    for(int i=0;i<imgs.size();i++){

                        String    loacal= imgs.get(i).loacalPath;

                        LogUtil.LogError("devlog",loacal+"==========loacal====" +imgs.get(i).name);

                        // Image slots whose local path is empty or missing are skipped, and so are
                        // those whose decode returns null, so those slots keep the template's own
                        // artwork.
                        if(TextUtils.isEmpty(loacal)||!new File(loacal).exists()){
                            continue;
                        }

                        Bitmap bitmap=new BitmapDecoder().decode(loacal);
                          if(bitmap!=null){
                              dynamicEntity.setDynamicImage(bitmap,imgs.get(i).name);
                          }

                    }



                   // Text layers apply only when the hasText extra was true. Each one needs an
                   // existing rendered image, which is set as the slot image before the text is
                   // set on the same key.
                   if(hasText==true){
                       for(int i=0;i<texts.size();i++){

                           String    loacal= texts.get(i).imgPath;

                           if(TextUtils.isEmpty(loacal)||!new File(loacal).exists()){
                               continue;
                           }

                           Bitmap bitmap=new BitmapDecoder().decode(loacal);
                           if(bitmap!=null){
                               dynamicEntity.setDynamicImage(bitmap,texts.get(i).name);

                               TextPaint textPaint_ali = new TextPaint();
                               // A size of 0 counts as unset and becomes 50.
                               if(texts.get(i).size==0){
                                   textPaint_ali.setTextSize(50);
                               }else{
                                   textPaint_ali.setTextSize(texts.get(i).size);
                               }


                               if(typeface!=null){

                                   textPaint_ali.setTypeface(typeface);

                               }


                               // A non-zero loaclColor takes priority over the color string. A
                               // string without '#' gets one added, so FF0000 is parsed as
                               // #FF0000, and any value that fails to parse falls back to white.
                               // With neither set, the paint keeps its default color.
                               if(texts.get(i).loaclColor!=0){
                                   textPaint_ali.setColor(texts.get(i).loaclColor);
                               }else  if(!TextUtils.isEmpty(texts.get(i).color)){

                                   if(!texts.get(i).color.startsWith("#")){
                                       try {
                                           textPaint_ali.setColor(Color.parseColor("#"+texts.get(i).color));
                                       }catch (java.lang.Exception exception){
                                           exception.printStackTrace();
                                           textPaint_ali.setColor(ContextCompat.getColor(cxt, R.color.white));
                                       }

                                   }else{
                                       try {
                                           textPaint_ali.setColor(Color.parseColor(texts.get(i).color));
                                       }catch (java.lang.Exception exception){
                                           exception.printStackTrace();
                                           textPaint_ali.setColor(ContextCompat.getColor(cxt, R.color.white));
                                       }

                                   }


                               }


                               dynamicEntity.setDynamicText(texts.get(i).text, textPaint_ali,texts.get(i).name);


                           }

                       }

                   }

                    // The SVGADrawable is used only to read the frame count; the SVGACanvasDrawer
                    // does the drawing for each frame.
                    SVGADrawable drawable=new  SVGADrawable(videoItem,dynamicEntity);

                    SVGACanvasDrawer svgaDrawable = new SVGACanvasDrawer(videoItem,dynamicEntity);

                    final int frames = drawable.getVideoItem().getFrames();

                    // Rendering and saving every frame is slow, so it runs off the parse callback
                    // on its own thread. It then calls encodeVideo directly on that same thread.
                    new Thread(){
                        @Override
                        public void run() {
                            //开启多线程执行操作

                            renderFrames(svgaDrawable, frames);

                            super.run();
                        }
                    }.start();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
