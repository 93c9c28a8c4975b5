/*
 * Turns a PAG animation template into an MP4 and hands it to DisplayVideoActivity. onCreate reads
 * the template, image and text replacements and an optional audio path from the intent, then
 * starts a background thread. That thread loads the PAG file, swaps in the images and texts, and
 * renders every frame through a PAGPlayer onto the input surface of a MediaCodec AVC encoder,
 * whose output a MediaMuxer writes. The calls must run in order: setupEncoder, then alternating
 * drainEncoder(false) and renderFrame, then drainEncoder(true), then releaseEncoder. After that,
 * finishVideo either shows the silent video or merges audio with FFmpeg, first looping short audio
 * through concatAudio. Progress lives in the shared progressValue field and, like all UI steps, is
 * posted to the main thread through runAsync.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.image.BitmapHolder;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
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
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;
import org.libpag.PAGText;

public class MadePAGVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bitmap decoded in loadBackground from the saved "is_bg" path; it stays null when that path
     * is empty or missing, and onDestroy recycles it.
     */
    BitmapHolder backgroundImage;
    ProgressBar progressBar;
    WallpaperItem template;
    /**
     * Running progress percentage, kept as a double so that small steps of 0.5 and 0.2 add up; it
     * is truncated to int only when shown on the bar.
     */
    double progressValue;
    /**
     * Created once in setupEncoder and bound to the encoder's input surface, so each flush draws
     * one frame into the encoder.
     */
    private PAGPlayer pagPlayer;
    private MediaMuxer muxer;
    private MediaCodec.BufferInfo bufferInfo;
    private MediaCodec encoder;
    /**
     * Stays -1 until drainEncoder adds the track when the encoder reports its output format.
     */
    private int videoTrackIndex;
    private boolean muxerStarted;
    /**
     * 8,000,000 bits per second, passed to the encoder as KEY_BIT_RATE.
     */
    private int bitRate = 8_000_000;
    /**
     * Set by encodeVideo only after encoding returns normally; finishVideo reads it as the silent
     * video source.
     */
    String videoPath;
    /**
     * Comes from the intent and may be null or empty, which means no audio; concatAudio overwrites
     * it with the path of the looped audio file.
     */
    String audioPath;
    /**
     * Path of the video merged with audio, written by finishVideo before FFmpeg runs and read by
     * showResult.
     */
    String outputPath;
    Typeface fontTypeface;

    /**
     * Configures an AVC encoder that takes its input from a Surface, points a PAGPlayer at that
     * surface and creates the MPEG-4 muxer. The muxer is not started here; drainEncoder starts it
     * once the encoder's output format is known.
     */
    private void setupEncoder(PAGFile composition, String videoFilePath) {
        bufferInfo = new MediaCodec.BufferInfo();
        int width = composition.width();
        int height = composition.height();
        int frameRate = 30;

        // The AVC encoder needs even dimensions
        width = width % 2 == 1 ? width - 1 : width;
        height = height % 2 == 1 ? height - 1 : height;

        // A 721x1281 composition is encoded as 720x1280, while 720x1280 passes through unchanged.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // COLOR_FormatSurface means frames arrive through createInputSurface below rather than
        // through queued input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // The interval is in seconds, so at 30 fps a key frame comes about every 300 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The player is built only on the first call; a later call would keep the old player and
        // its old surface.
        if (null == pagPlayer) {
            // createInputSurface is only valid between configure and start, which is why it comes
            // before encoder.start().
            PAGSurface encoderInputSurface = PAGSurface.FromSurface(encoder.createInputSurface());
            pagPlayer = new PAGPlayer();
            pagPlayer.setSurface(encoderInputSurface);
            pagPlayer.setComposition(composition);
            pagPlayer.setProgress(0);
        }
        encoder.start();

        String outputPath = new File(
                videoFilePath).toString();
        Log.d("Jzj", "video output file is " + outputPath);
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        // Resets the track state that drainEncoder checks before it writes any sample.
        videoTrackIndex = -1;
        muxerStarted = false;
    }

    /**
     * Runs from the finally block in encodeVideo. It stops and releases the codec first and then
     * stops the muxer, setting each field to null so a repeated call does nothing.
     */
    private void releaseEncoder() {
        if (null != encoder) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (null != muxer) {
            muxer.stop();
            muxer = null;
        }
    }

    /**
     * Moves every encoded buffer that is ready into the muxer. With endOfStream false, it returns
     * as soon as no output appears within 40 ms, so rendering can go on. With endOfStream true, it
     * first signals end of input and then keeps polling until a buffer carries
     * BUFFER_FLAG_END_OF_STREAM.
     */
    private void drainEncoder(boolean endOfStream) {
        final int TIMEOUT_USEC = 40000;
        LogUtil.LogError("JZJ", "40000======TIMEOUT_USEC");
        Log.d("Jzj", "drainEncoder(" + endOfStream + ")");
        if (endOfStream) {
            Log.d("Jzj", "sending EOS to encoder");
            encoder.signalEndOfInputStream();
        }
        // Uses the older buffer-array API, so the array must be fetched again whenever
        // INFO_OUTPUT_BUFFERS_CHANGED is reported.
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                } else {
                    Log.d("Jzj", "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Log.d("Jzj", "encoder output format changed: " + newFormat);
                videoTrackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.w("Jzj", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else {
                // A non-negative status is an index into the output buffer array.
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // Codec config data (parameter sets) is already part of the format given to
                // addTrack, so setting size to 0 keeps it out of the sample stream.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d("Jzj", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    // Narrows the buffer to the valid bytes that bufferInfo describes before
                    // handing it to the muxer.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
                    Log.d("Jzj", "sent " + bufferInfo.size + " bytes to muxer");
                    // Each written sample adds 0.5 on the main thread, so 60 samples raise the bar
                    // by 30.
                    runAsync("", new ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            progressValue = progressValue + 0.5;
                            progressBar.setProgress((int) progressValue);
                        }
                    });
                }

                // The buffer must go back to the codec or the encoder runs out of output buffers
                // and stalls.
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("Jzj", "reached end of stream unexpectedly");
                    } else {
                        Log.d("Jzj", "end of stream reached");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves the player to the given frame and draws it into the encoder surface. With a duration
     * of 5,000,000 µs at 25 fps, totalFrames is 125 and frame 50 maps to progress 0.4. encodeVideo
     * passes only frames below totalFrames, so the modulo leaves them unchanged.
     */
    private void renderFrame(int frame, PAGFile composition) {
        int totalFrames = (int) (composition.duration() * composition.frameRate() / 1000000);
        float progress = (frame % totalFrames) * 1.0f / totalFrames;
        pagPlayer.setProgress(progress);
        pagPlayer.flush();
    }

    // Emits obj on a background scheduler and delivers it to the callback on the main thread
    public static void runAsync(final Object obj, final ResultCallback mCallback) {

        // A null callback is accepted and the value is dropped; errors go to an empty consumer,
        // and completion does nothing.
        Observable.create(new ObservableOnSubscribe<Object>() {
            public void subscribe(ObservableEmitter<Object> observableEmitter) {
                observableEmitter.onNext(obj);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            public void accept(Object str) {
                if (mCallback != null) {
                    mCallback.onResult(str);
                }
            }
        }, Functions.emptyConsumer(), new Action() {
            public void run() {
            }
        });
    }

    /**
     * Decides how the silent video becomes the final result. With no audio it hands the video
     * straight to DisplayVideoActivity. If an audio path is set, it reads both durations with
     * MediaPlayer, muxes them when the audio is longer or its duration is unknown, and otherwise
     * loops the audio first. It runs on the encoding thread and again from the FFmpeg finish
     * callback in concatAudio.
     */
    private void finishVideo() {
        if (TextUtils.isEmpty(audioPath)) {
            // Sets the bar to 100, opens the viewer on the raw video, copies it to the video
            // folder under a timestamp name and closes this screen.
            runAsync("", new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    progressBar.setProgress(100);
                    ToastUtil.showToast(MadePAGVideoActivity.this, getString(R.string.string_save), 2000);
                    Intent intent = new Intent();
                    intent.setClass(MadePAGVideoActivity.this, DisplayVideoActivity.class);
                    intent.putExtra("intentkey_value", videoPath);
                    startActivity(intent);
                    com.blankj.utilcode.util.FileUtils.copy(videoPath, AKuApp.getVideoDir(MadePAGVideoActivity.this) + File.separator + System.currentTimeMillis() + ".mp4");
                    finish();
                }
            });
        } else {
            // Sets the bar to 60 and, only if the audio file is gone, ends the same way as the
            // no-audio path.
            runAsync("", new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    progressBar.setProgress(60);
                    if (!new File(audioPath).exists()){
                        ToastUtil.showToast(MadePAGVideoActivity.this, getString(R.string.string_save), 2000);
                        Intent intent = new Intent();
                        intent.setClass(MadePAGVideoActivity.this, DisplayVideoActivity.class);
                        intent.putExtra("intentkey_value", videoPath);
                        startActivity(intent);
                        com.blankj.utilcode.util.FileUtils.copy(videoPath, AKuApp.getVideoDir(MadePAGVideoActivity.this) + File.separator + System.currentTimeMillis() + ".mp4");
                        finish();
                    }
                }
            });
            // The check is repeated on this thread so that work stops here when the posted
            // callback has already taken the no-audio route.
            if (!new File(audioPath).exists()) {
                return;
            }

            // These players are only prepared to read durations in milliseconds.
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(videoPath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int mp4time = mp.getDuration();
            LogUtil.LogError("jzj", mp4time + "======mp4time");

            MediaPlayer audioPlayer = new MediaPlayer();
            try {
                audioPlayer.setDataSource(audioPath);
                audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int mp3time = audioPlayer.getDuration();
            LogUtil.LogError("jzj", mp3time + "======mp3time");

            // A fresh timestamped name in the video cache folder, which onCreate clears at the
            // start of each run.
            outputPath = AKuApp.getVideoCacheDir(this) + "/" + System.currentTimeMillis() + ".mp4";

            // -c copy muxes without re-encoding, and -shortest trims the output to the shorter
            // stream. After looping, 16000 ms of audio against a 15000 ms video takes this branch
            // and yields 15000 ms. FfmpegCallback in mode 1 then calls showResult.
            if (mp4time < mp3time || mp3time <= 0) {

                String cmd = "ffmpeg -i " + videoPath + " -i " + audioPath + " -c copy -shortest " + outputPath;
                LogUtil.LogError("jzj", cmd);
                // The command is split on single spaces, so each path must contain no spaces to
                // stay one argument.
                String[] commands = cmd.split(" ");
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands)
                        .subscribe(new FfmpegCallback(this, 1));

            } else {
                // Repeat the audio often enough to cover the whole video
                int repeatCount = mp4time / mp3time + 1;
                // With a 15000 ms video and 4000 ms audio, repeatCount is 15000/4000+1 = 4, which
                // gives 16000 ms of audio. Equal durations also land here and give repeatCount = 2.
                concatAudio(repeatCount, audioPath);

            }
        }
    }

    /**
     * On a new thread, copies the audio repeatCount times into the temp cache as index-numbered
     * .aac files. It writes a concat list with one "file '<path>'" line per copy, then runs
     * FFmpeg's concat demuxer from the main thread. When that succeeds, the joined file replaces
     * audioPath and finishVideo runs again, now reaching the mux branch.
     */
    private void concatAudio(int repeatCount, String audioPath) {
        new Thread() {
            @Override
            public void run() {

                super.run();

                String fileList = "";
                for (int i = 0; i < repeatCount; i++) {
                    // The name is the temp cache folder string followed directly by the index and
                    // ".aac", so each copy has its own file.
                    String copyPath = AKuApp.getTempCacheDir(MadePAGVideoActivity.this) + i + ".aac";
                    com.blankj.utilcode.util.FileUtils.copy(audioPath, copyPath);
                    fileList = fileList + "file " + "'" + copyPath + "'" + "\n";
                }
                LogUtil.LogError("jzj", fileList + "========chat");

                // The path that saveCacheFile returns is what the FFmpeg command reads, so the
                // list must be written before the command runs.
                String fileTxtPath = FileCache.saveCacheFile(AKuApp.getTempCacheDir(MadePAGVideoActivity.this) + "/file.txt", fileList);

                LogUtil.LogError("jzj", fileTxtPath + "========fileTxtPath");
                runAsync(fileTxtPath, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        String outAudioPath = AKuApp.getTempCacheDir(MadePAGVideoActivity.this) + System.currentTimeMillis() + ".aac";
                        // -safe 0 lets the list hold absolute paths, and -c:a aac re-encodes the
                        // joined audio into one stream.
                        String cmd = "ffmpeg -f concat -safe 0 -i " + fileTxtPath + " -c:a aac " + outAudioPath;
                        LogUtil.LogError("jzj", cmd + "======command");
                        String[] commands = cmd.split(" ");
                        RxFFmpegInvoke.getInstance()
                                .runCommandRxJava(commands)
                                .subscribe(new RxFFmpegSubscriber() {
                                    @Override
                                    public void onFinish() {
                                        // Replaces the field so that the second finishVideo call
                                        // measures the longer audio and muxes it.
                                        MadePAGVideoActivity.this.audioPath = outAudioPath;
                                        finishVideo();
                                    }

                                    @Override
                                    public void onProgress(int progress, long progressTime) {
                                        LogUtil.LogError("jzj", progress + "==progress======" + "progressTime===" + progressTime);
                                        runAsync("", new ResultCallback() {

                                            @Override
                                            public void onResult(Object obj) {
                                                // Each concat progress event adds 0.2 to the shared
                                                // progress value.
                                                progressValue = progressValue + 0.2;
                                                progressBar.setProgress((int) progressValue);
                                            }
                                        });
                                    }


                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(String message) {
                                        LogUtil.LogError("jzj", message + "===========");
                                        ToastUtil.showToast(MadePAGVideoActivity.this, "制作失败", 2000);
                                        finish();
                                    }
                                });

                    }
                });

            }
        }.start();

    }

    /**
     * Renders and encodes every frame of the composition into a fixed file in the video folder,
     * overwriting the previous run's output. The finally block frees the codec and muxer even on
     * an exception, which then propagates so that finishVideo never runs.
     */
    private void encodeVideo(PAGFile composition) {
        String videoFilePath = AKuApp.getVideoDir(this) + "/test_720x1280.mp4";
        try {
            setupEncoder(composition, videoFilePath);
            // Same frame count as renderFrame: duration in microseconds times frame rate, divided
            // by 1,000,000.
            int totalFrames = (int) (composition.duration() * composition.frameRate() / 1000000);
            for (int frame = 0; frame < totalFrames; ++frame) {
                // Draining before each render keeps encoded output moving, so the encoder does not
                // block on a new frame while its output buffers are full.
                drainEncoder(false);
                renderFrame(frame, composition);
                Log.d("Jzj", "sending frame " + frame + " to encoder");
            }
            // Sends end of stream and waits until the last encoded buffer reaches the muxer.
            drainEncoder(true);
        } finally {
            releaseEncoder();
        }
        Log.d("Jzj", "encode finished!!! \n");
        videoPath = videoFilePath;
        finishVideo();
    }

    /**
     * Stops PlayerService, and any exception from the stop is only printed.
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
        int id = v.getId();

    }

    /**
     * Sets up a fullscreen screen and clears the image and video cache folders. It reads the
     * template and its replacements from the intent, loads an optional font, shows a native ad and
     * reports usage. Rendering then starts on a background thread because loading, encoding and
     * FFmpeg setup all block.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_kara_vj);
        loadBackground();
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(new File(AKuApp.getTempCacheDir(this) + "/imgCache1"));
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(AKuApp.getVideoCacheDir(this));
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) findViewById(R.id.progresss);
        progressBar.setMax(100);

        // Without a WallpaperItem under "intentkey_mark" the screen closes immediately.
        if (getIntent().hasExtra("intentkey_mark")) {
            template = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        } else {
            template = null;
        }

        if (template == null) {
            finish();
            return;
        }

        boolean showText = false;

        // Past the check above this extra is always present, so showText comes from
        // "intentkey_value_a" with a default of false.
        if (getIntent().hasExtra("intentkey_mark")) {
            showText = getIntent().getBooleanExtra("intentkey_value_a", false);
        }
        // Each ResourceInfo's name must parse as an int, because renderComposition uses it as the
        // image or text layer index.
        List<ResourceInfo> imgPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value");
        List<ResourceInfo> textPaths = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("intentkey_value_s");
        audioPath = getIntent().getStringExtra("intentkey_value_j");
        String pagPath = "";
        if (getIntent().hasExtra("keyView1"))
            pagPath = getIntent().getStringExtra("keyView1");
        final boolean finalShowText = showText;
        final String finalPagPath = pagPath;
        LogUtil.LogError("jzj", imgPaths.size() + "=======imgPaths.size()");
        LogUtil.LogError("jzj", textPaths.size() + "=======textPaths.size()");

        // The font choice is stored as MediaItem JSON; a typeface is created only when the
        // matching file already exists in the fonts folder.
        String is_font =  Sharedpreference.getinitstance(this).getstring("fontRes");
        if (!TextUtils.isEmpty(is_font)){
            com.google.gson.Gson mGson = new com.google.gson.Gson();
            MediaItem mItem = mGson.fromJson(is_font,MediaItem.class);
            String resFullURL = "http://files.example/"+mItem.path;
            String url = AKuApp.getFontsDir(MadePAGVideoActivity.this) + "/" + FileCache.getFileName(resFullURL);
            if (new File(url).exists()) {
                fontTypeface = Typeface.createFromFile(url);
            }
        }

        ToastShowUtil.toast(this, R.string.string_mp4);

        LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad );
        new NativeAdLoader().showNativeAd(ll_ad, this, "YOUR_AD_SLOT_ID");
        reportUsage();

        LogUtil.LogError("jzj", pagPath + "=======");
        if (template != null) {
            // The thread is started only after the template has been checked, and it runs the
            // whole render, encode and finish chain.
            new Thread() {
                public void run() {
                    super.run();
                    renderComposition(MadePAGVideoActivity.this, finalPagPath, imgPaths, textPaths, finalShowText);
                }
            }.start();
        }
    }

    /**
     * Stops the player service and recycles the background bitmap, catching any exception so that
     * teardown goes on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayerService();
        try {
            if (backgroundImage != null) {
                backgroundImage.getBitmap().recycle();
                backgroundImage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Main-thread finish for the muxed video: sets the bar to 100, copies outputPath into the
     * video folder, opens the viewer on it and closes this screen.
     */
    public void showResult() {

        runAsync("", new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                progressBar.setProgress(100);
                ToastUtil.showToast(MadePAGVideoActivity.this, getString(R.string.string_save), 2000);
                Intent intent = new Intent();
                intent.setClass(MadePAGVideoActivity.this, DisplayVideoActivity.class);
                intent.putExtra("intentkey_value", outputPath);
                com.blankj.utilcode.util.FileUtils.copy(outputPath, AKuApp.getVideoDir(MadePAGVideoActivity.this) + File.separator + System.currentTimeMillis() + ".mp4");
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Posts the template's resid as "ResId" without waiting for a response callback.
     */
    public void reportUsage() {
        Map<String, String>map=new HashMap<String, String>();
        map.put("ResId",template.resid+"");
        HttpMannanger.getSafeFromPost(this, "http://stats.example/api/adduserCount.php", map, null);
    }

    /**
     * Loads the background chosen in preferences and leaves backgroundImage null when none is
     * saved or the file is missing.
     */
    @SuppressLint("NewApi")
    public void loadBackground() {
        BitmapDecoder dec = new BitmapDecoder();

        Sharedpreference mPre = Sharedpreference.getinitstance(this);
        String cur_path = mPre.getstring("is_bg");
        if (TextUtils.isEmpty(cur_path) || !new File(cur_path).exists()) {
            return;
        }

        Bitmap map = dec.decodeBackground(cur_path);
        backgroundImage = new BitmapHolder(map);
    }


    /**
     * Loads the PAG file and returns without encoding if it fails to load or has no replaceable
     * images. Each listed image whose local file exists and decodes replaces the image at the
     * index parsed from its name; any others keep the template's picture. Texts are replaced only
     * when the flag is set, and then encodeVideo runs on this same thread.
     */
    public void renderComposition(Context context, String pagPath, List<ResourceInfo> imgPaths, List<ResourceInfo> textPaths, boolean mShowTextemplate) {
        PAGFile pagFile = null;
        pagFile = PAGFile.Load(pagPath);

        if (pagFile == null || pagFile.numImages() <= 0) {
            return;
        }

        int numImages = pagFile.numImages();
        for (int i = 0; i < imgPaths.size(); i++) {
            String loacal = imgPaths.get(i).loacalPath;
            LogUtil.LogError("jzj", loacal + "==========loacal====" + imgPaths.get(i).name);
            if (!TextUtils.isEmpty(loacal)) {
                File mFile = new File(loacal);
                if (mFile.exists()) {
                    BitmapDecoder decoder = new BitmapDecoder();
                    Bitmap bitmap = decoder.decode(loacal);
                    if (bitmap != null) {
                        PAGImage pagimg = PAGImage.FromBitmap(bitmap);
                        // Integer.parseInt throws on a name that is not numeric, which would end
                        // this thread before encoding starts.
                        pagFile.replaceImage(Integer.parseInt(imgPaths.get(i).name), pagimg);
                    }
                }
            }
        }

        if (mShowTextemplate) {
            for (int i = 0; i < textPaths.size(); i++) {
                // Starts from the layer's current text data and changes only its text, so the
                // other text settings stay as they are.
                PAGText data = pagFile.getTextData(Integer.parseInt(textPaths.get(i).name));
                data.text = textPaths.get(i).text;

                pagFile.replaceText(Integer.parseInt(textPaths.get(i).name), data);
            }
        }

        encodeVideo(pagFile);
    }


    /**
     * Relays FFmpeg results to the activity through a weak reference. Mode 0 calls finishVideo
     * again and mode 1 calls showResult; in the code shown, only mode 1 is created.
     */
    class FfmpegCallback extends RxFFmpegSubscriber {
        private WeakReference<MadePAGVideoActivity> activityRef;
        private int mode;

        public FfmpegCallback(MadePAGVideoActivity activity, int mode) {
            activityRef = new WeakReference<>(activity);
            this.mode = mode;
        }

        @Override
        public void onError(String message) {
            LogUtil.LogInfo("jzj", message + "==onError===" + message);
            // If the activity has already been collected, the error is only logged.
            MadePAGVideoActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtil.showToast(activity, "制作失败", 2000);
                activity.finish();
            }
        }

        @Override
        public void onFinish() {
            LogUtil.LogInfo("jzj", "==onFinish()===");
            MadePAGVideoActivity activity = activityRef.get();
            if (activity != null) {
                if (mode == 0) {
                    activity.finishVideo();
                } else if (mode == 1) {
                    activity.showResult();
                }
            }

        }

        /**
         * Each FFmpeg progress event adds 0.5 to the activity's shared progress value on the main
         * thread.
         */
        @Override
        public void onProgress(int progress, long progressTime) {
            LogUtil.LogInfo("jzj", progress + "==onProgress===" + progressTime);
            runAsync("", new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    progressValue = progressValue + 0.5;
                    progressBar.setProgress((int) progressValue);
                }
            });
        }

        @Override
        public void onCancel() {
            LogUtil.LogInfo("jzj", "==onCancel()===");

        }
    }


}
