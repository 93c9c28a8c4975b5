/*
 * Shows the details of one WallpaperItem received under "intentkey_mark". It shows the title, the
 * user count in units of ten thousand, the image count, the music name, and an SVGA animation in
 * the portrait or landscape view. initViews does all the setup: it fills the texts, starts the
 * animation parse, preloads the item images with Glide, and downloads the music into the app's
 * output_audio folder. playMusic starts a looping PlayerService only once that file exists, so
 * playback starts after the download completes and again in onPostResume, and onStop stops the
 * service. The save button asks for storage permission on API 23 and up and opens the preview
 * activity once it is granted; saveBtn itself is assigned by ResInfoActivity_ViewBinding, not by
 * findViewById.
 */
package com.zenravio.navku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.FileCache;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.image.FileNameUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

public class ResInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    TextView userCountText;
    WallpaperItem resource;
    TextView resCountText;
    TextView musicText;
    TextView hasAllText;
    @BindView(R.id.saveview)
    TextView saveBtn;
    SVGAImageView portraitSvga,landscapeSvga;
    /**
     * Runtime permissions exist from API 23; the request uses code 1001, and onPermissionGranted
     * opens the preview. On older versions the preview opens at once.
     */
    private void requestPreviewPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).addRequestCode(1001).permissions(AKuApp.storagePermissions).request();
        } else {
            openPreview();
        }
    }
    /**
     * Shows the loading indicator until the parse completes or fails; a malformed URL throws in
     * the URL constructor, and the catch dismisses the indicator.
     */
    private void loadSvga(final SVGAImageView img, String url) {

        showLoading();
        img.setVisibility(View.VISIBLE);
        img.clearAnimation();

        SVGAParser parser = new SVGAParser(ResInfoActivity.this);
        try {
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity mVideoItem) {
                    dismissLoading();
                    SVGADrawable drawable = new SVGADrawable(mVideoItem);
                    img.setImageDrawable(drawable);
                    img.startAnimation();

                }

                @Override
                public void onError() {
                    dismissLoading();
                }
            });
            // Once playback finishes, the view is hidden and both stop calls run, so the animation
            // is not repeated.
            img.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    img.setVisibility(View.GONE);
                    img.stopAnimation();
                    img.stopAnimation(true);

                }

                @Override
                public void onStep(int frame, double percentage) {
                }

                @Override
                public void onRepeat() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }


    }

    /**
     * The cached file name comes from the URL; an existing file skips the download and plays
     * directly, so music is fetched once per file.
     */
    private void downloadMusic(String url) {
        File fileDir = new File(AKuApp.getAkuDir(this) + "/output_audio/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String targetPath = AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(url);
        if (new File(targetPath).exists()) {
            if (!TextUtils.isEmpty(resource.musicpath))
                playMusic(this, resource.musicpath);
            return;
        }
        Log.i("jzj", FileCache.getFileName(url) + "===filename");
        Log.i("jzj", url + "===url");
        // setPath with false treats targetPath as a file, not a directory; the progress and speed
        // settings only affect how often the listener below is called.
        FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(targetPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        Log.i("jzj", task.getTargetFilePath() + "===completed===");
                        // Plays musicpath; playMusic checks again that the file now exists at the
                        // derived path.
                        playMusic(ResInfoActivity.this, resource.musicpath);

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        Log.i("jzj", e.getMessage() + "===error===");
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "===pending===" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "===progress===" + totalBytes);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("jzj", etag + "===connected===");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }
                }).start();

    }

    /**
     * Warms Glide's cache for every image in Jres_arr so the preview shows them without waiting.
     */
    private void preloadImages() {
        for (int i = 0; i < this.resource.Jres_arr.size(); i++) {
            Glide.with(this).load(resource.Jres_arr.get(i).imgPath).preload();
        }
    }

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);
        // Every later step reads resource, so the extra must be present.
        this.resource = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        ((TextView)findViewById(R.id.titleTextView)).setText(this.resource.imgname);
        findViewById(R.id.backBtn).setOnClickListener(this);
        musicText= findViewById(R.id.musicTextView);
        hasAllText =  findViewById(R.id.hasAllTextView);
        userCountText = findViewById(R.id.userCountTextView);
        resCountText = findViewById(R.id.resCountTextView);
        saveBtn.setOnClickListener(this);
        portraitSvga =  findViewById(R.id.background_portrait_fromviewSvga);
        landscapeSvga = findViewById(R.id.background_svg);
        portraitSvga.setLayerType(View.LAYER_TYPE_NONE,null);
        // userCount is divided by 10000: "25000" gives 2.5 and shows "2.5", while "3000" gives
        // 0.3, which "#.0" formats as ".3", so the branch below adds a leading "0" to show "0.3".
        float userCountWan = Integer.parseInt(resource.userCount) / 10000f;
        DecimalFormat decimalFormat=new DecimalFormat("#.0");
        String countText;
        if(userCountWan<1) {
            countText = decimalFormat.format(userCountWan);
            userCountText.setText(Html.fromHtml(String.format("<font color='#48B94A' size='24'>%1$s </font>W", "0" + countText)));
        }
        else
        {
            countText = decimalFormat.format(userCountWan);
            userCountText.setText(Html.fromHtml(String.format("<font color='#48B94A' size='24'>%1$s </font>W", countText)));
        }

        // Counts only entries with type 0 as images.
        int imageCount = 0;
        for (ResourceInfo rInfo:resource.Jres_arr) {
            if (rInfo.type ==0)
                imageCount++;
        }



        resCountText.setText(Html.fromHtml(String.format("<font color='#48B94A' size='24'>%1$s </font>%2$s ",imageCount+"",getString(R.string.res_image_count))));
        // When every entry is an image the "no" label is shown, otherwise the other label.
        if (imageCount==resource.Jres_arr.size())
            hasAllText.setText(R.string.btn_no);
        else
            hasAllText.setText("含");
        if (TextUtils.isEmpty(resource.musicpath)) {
            musicText.setText(R.string.btn_no);
        } else {

            musicText.setText(FileNameUtil.getFileName(resource.musicpath));


        }
        // isFree of 0 labels the button save, any other value preview; both go through
        // requestPreviewPermission.
        if (resource.isFree == 0)
            saveBtn.setText(R.string.save_item);
        else
            saveBtn.setText(R.string.preview_item);
        // direction 1 uses the landscape view; every other value uses the portrait view.
        if (resource.direction==1) {
            portraitSvga.setVisibility(View.GONE);
            landscapeSvga.setVisibility(View.VISIBLE);
            loadSvga(landscapeSvga, resource.respath);
        }
        else
        {
            portraitSvga.setVisibility(View.VISIBLE);
            landscapeSvga.setVisibility(View.GONE);
            loadSvga(portraitSvga, resource.respath);
        }

        preloadImages();
        // Only downloads when the item has a music path.
        if (!TextUtils.isEmpty(resource.musicpath)) {
            downloadMusic(resource.musicpath);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bizhuan_activity_resinfo;
    }

    public void initListener() {

    }

    void openPreview() {
        Intent intent = new Intent();
        intent.setClass(ResInfoActivity.this, SvgePriviewActivity.class);
        intent.putExtra("intentkey_mark", this.resource);
        startActivity(intent);
    }

    /**
     * Does nothing until the cached file exists; it then starts PlayerService with the original
     * path as "url", "MSG" 0 and looping on.
     */
    public void playMusic(Activity activity, String path) {
        if (TextUtils.isEmpty(path))
            return;
        String targetPath = AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(path);
        if (new File(targetPath).exists()) {
            Intent it = new Intent();
            it.putExtra("url", path);
            it.putExtra("MSG", 0);
            it.putExtra("isLoop", true);
            it.setClass(activity, PlayerService.class);
            activity.startService(it);
        }
    }
    /**
     * Stops PlayerService; the intent carries "MSG" 2, and any exception is only printed.
     */
    public void stopMusic() {
        try {
            Intent it = new Intent();
            it.putExtra("MSG", 2);
            it.setClass(this, PlayerService.class);
            stopService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                return;
            case R.id.saveview:
                requestPreviewPermission();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // EasyPermission shows a settings prompt when permissions were denied with "never ask
        // again".
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_tip), R.string.setting, R.string.ak_cancel, perms);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        openPreview();
    }

    /**
     * Restarts music on return to this screen; before the download finishes, playMusic returns
     * without doing anything.
     */
    protected void onPostResume() {
        super.onPostResume();
        if (!TextUtils.isEmpty(resource.musicpath))
            playMusic(this, resource.musicpath);
    }

    /**
     * Forwards the result to EasyPermission so the granted or denied callback above runs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Stopping the service here means music only plays while this screen is visible.
     */
    protected void onStop() {
        super.onStop();
        stopMusic();
    }
}
