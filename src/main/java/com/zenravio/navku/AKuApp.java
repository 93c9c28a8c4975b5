/*
 * Application subclass that sets up process-wide services once in onCreate and offers static
 * helpers used across the app. onCreate stores the application context for getContext and
 * configures Fresco with a memory cache capped at a quarter of the heap and a disk cache under the
 * external cache directory. It also sets FileDownloader timeouts, records the screen size in
 * static fields, and starts the ad SDKs only when two stored preference values allow it. The
 * directory helpers build each path on demand and create missing folders first, so callers can use
 * the returned path at once. The video proxy cache is built lazily on the first request and then
 * shared through the application instance.
 */
package com.zenravio.navku;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jyx.uitl.Sharedpreference;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.zenravio.navku.ads.AdSdkHelper;
import com.zenravio.navku.logging.AppLog;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AKuApp extends BaseApplication {

    /**
     * Both are filled in pixels from the display metrics in onCreate, and they read 0 until it
     * runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** The install channel, read from the launcher's data_chinal meta-data. */
    public static String AppChinal;
    /**
     * Set to the application itself at the start of onCreate, so getContext returns null if it is
     * called before then.
     */
    private static Context appContext;
    /**
     * Private list that only addActivity fills; each entry stays referenced for as long as the
     * list holds it.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Permission set for callers to request at runtime: storage read/write, camera and audio
     * recording.
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Wider permission set that adds the wallpaper permissions and phone-state access to the
     * storage, audio and camera ones.
     */
    public static String[] allPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.BIND_WALLPAPER,
            Manifest.permission.SET_WALLPAPER,
            Manifest.permission.SET_WALLPAPER_HINTS,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The cast applies to maxMemory before the division, so the long is narrowed first. For
     * example, a 256 MB heap of 268435456 bytes gives 67108864 bytes, or 64 MB.
     */
    public static final int memoryCacheBytes = (int) Runtime.getRuntime().maxMemory() / 4;   //内存缓存大小

    /**
     * 创建ImagePipelineConfig
     */
    private ImagePipelineConfig createImagePipelineConfig() {
        // The total-size and eviction-queue limits both use the quarter-heap budget, while the
        // counts and per-image size are unbounded, so total bytes are the only real limit.
        final MemoryCacheParams params = new MemoryCacheParams(
                memoryCacheBytes,   // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,  // 内存缓存中图片的最大数量。
                memoryCacheBytes,   // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,  // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
        // Fresco asks this supplier whenever it needs cache limits, and returning the same params
        // object keeps the limits fixed for the whole run.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return params;
            }
        };

        //Disk Cache Config
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(getApplicationContext().getExternalCacheDir())    //缓存图片基路径
                .setBaseDirectoryName("ImageCache")  //文件夹名
                .setMaxCacheSize(200 * ByteConstants.MB)    //缓存最大大小,200M
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)  //低磁盘空间缓存的最大大小,100M
                .setMaxCacheSizeOnVeryLowDiskSpace(80 * ByteConstants.MB)   //极低磁盘空间缓存的最大大小,80M
                .build();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. A decoded 1080×1920
        // image then takes 4147200 bytes instead of 8294400.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(diskCacheConfig);
        return builder.build();
    }


    /**
     * Returns the AudioCache folder under the temp cache folder, creating it when absent. The
     * mkdirs result is not checked.
     */
    public static final String getAudioCacheDir(final Context context) {
        final String audioCacheDir = getTempCacheDir(context) + "/AudioCache";

        File audioCache = new File(audioCacheDir);
        if (!audioCache.exists()) {
            audioCache.mkdirs();
        }
        return audioCache.getPath();
    }

    /**
     * Chooses the external cache folder when external storage is mounted or is built in (not
     * removable), and the internal cache folder otherwise.
     */
    public static final String getTempCacheDir(final Context context) {
        File tempCache;
        // 外部存储不存在使用内部存储
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // java.io.File drops the trailing separator, so the returned path has none and callers
            // append "/AudioCache" or "/VideoCache" directly.
            tempCache = new File(context.getExternalCacheDir().getPath() + "/TempCache/");
        } else {
            tempCache = new File(context.getCacheDir().getPath() + "/TempCache/");
        }

        if (!tempCache.exists()) {
            tempCache.mkdirs();
        }
        return tempCache.getPath();
    }

    public static final String getVideoCacheDir(final Context context) {
        final String videoCacheDir = getTempCacheDir(context) + "/VideoCache";
        File videoCache = new File(videoCacheDir);
        if (!videoCache.exists()) {
            videoCache.mkdirs();
        }
        return videoCache.getPath();
    }

    /**
     * 主目录 Aku
     */
    public static final String getAkuDir(final Context mContext) {
        // Prefers the app-specific external folder named Aku. Only when that folder is missing and
        // cannot be created does it fall back to an Aku folder inside internal files storage.
        File akuDir = new File(mContext.getExternalFilesDir("Aku").getAbsolutePath());
        if (!akuDir.exists() && !akuDir.mkdirs()) {
            akuDir = new File(mContext.getFilesDir().getAbsolutePath() + "/Aku");
            if (!akuDir.exists()) {
                akuDir.mkdirs();
            }
        }
        return akuDir.getAbsolutePath();
    }

    /**
     * 视频存放路径  Aku/video
     */
    public static final String getVideoDir(final Context mContext) {
        // Each subfolder goes through getAkuDir, so it follows the same external-or-internal
        // choice, for example Aku/video.
        final String videoDir = getAkuDir(mContext) + "/video";
        File video = new File(videoDir);
        if (!video.exists()) {
            video.mkdirs();
        }
        return video.getAbsolutePath();
    }

    public static final String getFontsDir(final Context mContext) {
        // Same pattern as the video folder, giving Aku/Fonts.
        final String fontsDir = getAkuDir(mContext) + "/Fonts";
        File fontPath = new File(fontsDir);
        if (!fontPath.exists()) {
            fontPath.mkdirs();
        }
        return fontPath.getAbsolutePath();
    }

    /**
     * 草稿目录 Aku/draft
     */
    public static final String getDarftFileDir(final Context mContext) {
        // Same pattern, giving Aku/draft.
        final String draftDir = getAkuDir(mContext) + "/draft";
        File draft = new File(draftDir);
        if (!draft.exists()) {
            draft.mkdirs();
        }
        return draft.getAbsolutePath();
    }

    /**
     * Returns the context stored in onCreate, and null before that.
     */
    public static Context getContext() {
        return appContext;
    }

    public static AKuApp getApp(Context context) {
        // The cast holds only while the process's application object is an AKuApp; any other type
        // throws ClassCastException.
        return (AKuApp) context.getApplicationContext();
    }

    /** Keeps the screens that registered themselves. */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static HttpProxyCacheServer getProxyCache(Context context) {
        AKuApp app = (AKuApp) context.getApplicationContext();
        // Any context works here because the single instance lives on the application object. The
        // first call builds the proxy, and later calls return that same proxy.
        return app.proxyCache == null ? (app.proxyCache = app.createProxyCache()) : app.proxyCache;
    }

    private void initFresco() {
        Fresco.initialize(this, createImagePipelineConfig());
    }

    private void initMainProcess() {
        isMainProcess();
    }

    /**
     * Shared by every video player through getProxyCache, and null until the first request.
     */
    private HttpProxyCacheServer proxyCache;

    private HttpProxyCacheServer createProxyCache() {
        // Caps the proxy's disk cache at 1024×1024×1024 = 1073741824 bytes, which is 1 GiB.
        return new HttpProxyCacheServer.Builder(this).maxCacheSize(1024 * 1024 * 1024).build();
    }

    public static void setFullScreen(Activity activity) {
        // Asks for dark status-bar icons and, on API 21 and later, a transparent status bar. Any
        // exception is printed and ignored, so the caller's screen setup goes on.
        try {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // If we are on Lollipop, we can change status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    //是否为主进程
    private boolean isMainProcess() {
        // Counts as the main process only when both the pid and the process name match. A
        // secondary process named package:suffix fails the name check.
        int currentPID = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
            if (processInfo.pid == currentPID && mainProcessName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts both ad SDKs. onCreate calls this only when the stored flags allow it.
     */
    public void initAdSdk() {
        /**广告SDK初始化**/
        AdSdkHelper.init(this);
        /**广点通广告SDK初始化**/
        GDTAdSdk.init(this.getApplicationContext(), "YOUR_GDT_APP_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first so that helpers the later steps rely on can already use
        // getContext.
        appContext = this;
        AppLog.setEnabled(true);
        LogUtil.openLog(true);
        /**Fresco图片加载**/
        initFresco();

        // 初始化下载配置
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(15000).readTimeout(15000)))
                .commit();

        try {
            // Reads the channel meta-data from the launcher activity, found by its component name.
            // A missing activity or missing meta-data is printed, and start-up continues.
            ComponentName cn = new ComponentName(getPackageName(), "com.zenravio.navku.activity.WelComeActivity");
            ActivityInfo ai = getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
            ai.metaData.getString("data_chinal");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**获取屏幕分辨率**/
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Ads start only when the stored int equals 1 and the stored boolean is true; otherwise no
        // ad SDK is touched in this process.
        initMainProcess();
        int prolcy = Sharedpreference.getinitstance(getApplicationContext()).getint("prolcy_20211024");
        /**判断本地是否有打开策略**/
        boolean isOPenAD = Sharedpreference.getinitstance(getApplicationContext()).getBooleanf("view_mark_20211024");
        if (isOPenAD && prolcy == 1) {
            initAdSdk();
        }
    }
}
