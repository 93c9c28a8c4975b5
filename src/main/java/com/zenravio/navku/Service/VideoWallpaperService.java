package com.zenravio.navku.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Calendar;

/**
 * Live wallpaper service that plays a looping video through VideoEngineManager.
 */
public class VideoWallpaperService extends WallpaperService {

    PowerManager.WakeLock wakeLock = null;

    /**
     * Acquires only when this service holds no lock; later calls just log. The timeout is 300000
     * ms (5 min) for hours 7 through 22, and 5000 ms (5 s) otherwise.
     */
    private synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);//获取电源管理对象
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, VideoWallpaperService.class.getName());//创建一个稍弱一些的电源锁
            wakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour < 23 && hour > 6) {
                wakeLock.acquire(300000);//获取电源锁
            } else {
                wakeLock.acquire(5000);
            }
        }
        Log.v("aa", "get lock");
    }

    private synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            // A timed lock may already have expired. Releasing an unheld reference-counted lock
            // throws, hence the isHeld check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
                Log.v("aa", "release lock");
            }
            // Clearing the field lets the next onCreateEngine acquire a fresh lock.
            wakeLock = null;
        }
    }

    @Override
    public Engine onCreateEngine() {
        Log.i("aa", "onCreateEngine#onDestroy");
        acquireWakeLock(getApplicationContext());
        return new VideoEngine(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.i("aa", "VideoWallpaperService#onDestroy");
        releaseWakeLock();
    }


    public class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private VideoEngineManager engineManager;

        public VideoEngine(Context context) {
            super();
            Log.i("aa", "VideoWallpaperService#VideoEngine()");
            engineManager = new VideoEngineManager(this, context);
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            engineManager.destroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            engineManager.onPreferenceChanged(sharedPreferences, key);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            engineManager.attachSurface();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The player is released together with the surface it was drawing to.
            engineManager.releasePlayer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            engineManager.handleVisibility(visible);
        }
    }
}
