package com.zenravio.navku.Service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.SurfaceHolder;


/**
 * Live wallpaper service that plays a looping video through VideoEngineManager; the wake lock is
 * VideoWallpaper2Service's, the service the app alternates it with.
 */
public class VideoWallpaperService extends VideoWallpaper2Service {

    @Override
    public Engine onCreateEngine() {
        acquireWakeLock(getApplicationContext());
        return new VideoEngine(getApplicationContext());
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
