/*
 * Full-screen screen that plays an SVGA animation with user images placed into named slots, over
 * backgrounds built from the first image URL. onCreate reads a WallpaperItem, a list of image URLs
 * and an optional music path from the launching intent, sets the two backgrounds and asks for
 * permissions. Playback starts only after MusicResActivity returns to request code 1 with data. At
 * that point the overlay controls are hidden, the music service is started, and the animation is
 * parsed and played. When the animation finishes, the SVGA callback drives the handler, which
 * refreshes the UI once at once and again 500 ms later.
 */
package com.zenravio.navku.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.image.BitmapHolder;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.widget.FillSvgaView;
import com.zenravio.navku.widget.XFramLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SvgaImageActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {

    /**
     * Image URLs from the launching intent. Index 0 feeds both backgrounds, and each index i is
     * decoded into the slot named by resource.Jres_arr.get(i).
     */
    ArrayList<String> imageUrls;

    FillSvgaView svgaView;

    ImageView imageView;

    /**
     * Animation description from the intent. respath is the SVGA address, and Jres_arr holds slot
     * names matched to imageUrls by position.
     */
    WallpaperItem resource;

    /**
     * Holds the bitmap of the latest applyBackground call. Each call replaces it, and onDestroy
     * clears it.
     */
    BitmapHolder bitmapProvider;

    View backgroundView;

    Timer timer;

    private final int refreshDelay =300;

    BitmapDecoder resourceLoader =new BitmapDecoder();

    List<String> pathList =new ArrayList<String>();

    /**
     * Set from the intent in onCreate and replaced by a music pick in onActivityResult. An empty
     * or null value means no music is started.
     */
    private String musicPath;

    XFramLayout frameLayout;

    TextView messageText;

    /**
     * Bound to the thread that creates the activity. Message 0 refreshes the UI and schedules
     * message 1 for 500 ms later on a Timer thread, while message 1 only refreshes. The Timer is
     * created once and reused on later finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshUi();
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 500L);

                    break;
                case 1:
                    Log.i("aa", "=====UIhandler======");
                    refreshUi();
                    break;
            }
        }
    };

    public SvgaImageActivity() {
    }

    /**
     * Parses the SVGA at resource.respath, not one of urls, since urls only supply the images.
     * Each urls.get(i) is decoded and bound to the slot name at resource.Jres_arr.get(i), so
     * Jres_arr needs at least urls.size() entries; otherwise get throws and the catch shows the
     * read-error toast. Example: with two URLs, slots 0 and 1 are filled, then the drawable is
     * built and started.
     */
    private void loadSvgaFromUrl(final List<String> urls){
        // Without a network only a toast is shown, and neither the parse nor the finish callback
        // is set up.
        if (!NetWorkUtil.getinitstance().isnetnow(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(SvgaImageActivity.this, "请检查网络情况", Toast.LENGTH_LONG);
                }
            });
            return;
        }
        SVGAParser parser = new SVGAParser(this);
        try {
            // new URL throws on a malformed respath. The outer catch only logs it, and the finish
            // callback below is still attached.
            parser.parse(new URL(resource.respath), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    ToastUtil.showToast(SvgaImageActivity.this, "读取图片异常", Toast.LENGTH_LONG);
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                    try {
                        for (int i = 0; i < urls.size(); i++) {
                            Bitmap bitmap = new BitmapDecoder().decode(urls.get(i));
                            // One failed decode ends onComplete before the drawable is set, so
                            // nothing plays and no toast appears.
                            if (bitmap == null){
                                return;
                            }
                            dynamicItem.setDynamicImage(bitmap, resource.Jres_arr.get(i).name);
                        }
                        // Built only after every slot has its bitmap.
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SvgaImageActivity.this, "读取图片异常", Toast.LENGTH_LONG);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onFinished posts message 0 to the handler, which starts the refresh cycle above.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }
        });
    }

    private void refreshUi(){
    }

    public void initExtras(){
    }

    /**
     * Hides the close button, the music button, the message text and the saveview before
     * playback starts.
     */
    private void hideOverlayViews() {
        findViewById(R.id.saveview).setVisibility(View.GONE);
        findViewById(R.id.musicview).setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        findViewById(R.id.backView).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // A music pick (result code 1) is taken first. Then any non-null result for request
            // code 1 hides the controls, starts the music with the current musicPath and loads the
            // animation.
            if (requestCode ==1 &&resultCode ==1){
                musicPath = data.getStringExtra("intentkey_mark");
                String text = data.getStringExtra("intentkey_value");
                if (!TextUtils.isEmpty(text)){
                    messageText.setText(text);
                    messageText.setVisibility(View.VISIBLE);
                }else {
                    messageText.setVisibility(View.GONE);
                }
            }
            if (requestCode == 1) {
                if (data != null) {
                    Log.i("aa", "start======startScreenRecord========");
                    hideOverlayViews();
                    // startMusicService skips an empty path, so without a pick or an intent path
                    // only the animation plays.
                    startMusicService(this,musicPath);
                    loadSvgaFromUrl(imageUrls);
                }
            }
    }

    @Override
    public void onClick(View v) {
        // backView closes the screen. musicview opens MusicResActivity with request code 1.
        // saveview is registered in onCreate but has no case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.backView:
                this.finish();
                break;
            case R.id.musicview:
                Intent intent = new Intent();
                intent.setClass(this, MusicResActivity.class);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_svga_image);
        //隐藏顶部标题栏
        getSupportActionBar().hide();
        // The three launch extras. imageUrls must hold at least one entry, because index 0 is read
        // below.
        resource = (WallpaperItem) getIntent().getSerializableExtra("intentkey_mark");
        imageUrls = getIntent().getStringArrayListExtra("intentkey_value");
        musicPath = getIntent().getStringExtra("intentkey_value_j");
        requestPermissions();
        imageView = findViewById(R.id.imageView);
        findViewById(R.id.backView).setOnClickListener(this);
        findViewById(R.id.saveview).setOnClickListener(this);
        findViewById(R.id.musicview).setOnClickListener(this);
        messageText = findViewById(R.id.name);
        frameLayout = findViewById(R.id.framCacheView);

        svgaView = (FillSvgaView) findViewById(R.id.svgaView);
        svgaView.setLayerType(View.LAYER_TYPE_NONE, null);
        backgroundView = findViewById(R.id.baseLayout);

        initExtras();
        // Both backgrounds come from the first URL, with 50 for the cache frame and 70 for the
        // base layout. After the second call, bitmapProvider holds the base layout's holder.
        applyBackground(imageUrls.get(0), frameLayout, 50);
        applyBackground(imageUrls.get(0), backgroundView, 70);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            bitmapProvider =null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back leaves backView as the only control that closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {

    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // Prompts for any permissions marked never-ask-again.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this,
                "需要打开必要的权限",
                R.string.setting,
                R.string.cancel, permissions);
    }

    @SuppressLint("NewApi")
    public void applyBackground(String url, View view, int blur){
        // Decodes url on the calling thread, which is the UI thread when called from onCreate. The
        // holder's scaled bitmap for the given value then becomes the view's background.
        bitmapProvider = new BitmapHolder(resourceLoader.decode(url));
        view.setBackground(new BitmapDrawable(bitmapProvider.getScaledBitmap(blur)));
    }

    public void requestPermissions() {
        // Runtime permissions exist only from API 23, so earlier versions skip the request. The
        // request is made under code 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(11)
                    .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.CAMERA,
                            Manifest.permission.BIND_WALLPAPER,
                            Manifest.permission.SET_WALLPAPER,
                            Manifest.permission.SET_WALLPAPER_HINTS,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.DISABLE_KEYGUARD,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.EXPAND_STATUS_BAR,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.RECORD_AUDIO
                    ).request();
        }
    }

    /**
     * Starts PlayerService with the path under url, MSG 0 and isLoop true. A null or empty url
     * starts nothing.
     */
    public void startMusicService(Activity activity,String url){
        if (!TextUtils.isEmpty(url)){
            Intent msgIntent = new Intent();
            msgIntent.putExtra("url", url);
            msgIntent.putExtra("MSG", 0);
            msgIntent.putExtra("isLoop", true);
            msgIntent.setClass(activity, PlayerService.class);
            //启动后台服务
            activity.startService(msgIntent);
        }
    }


}
