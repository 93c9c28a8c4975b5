package com.zenravio.navku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: starts the local content server (stubs/localserver) once per JVM, pointing the JVM's http and https
 * proxies and trust store at it, and gives it back its first state (seed users, comments, counters; ads on; newest
 * version 1). Call TestServer.start() in a test's @Before, before the first screen that loads anything.
 * It also sets up what a device gives the app and Robolectric doesn't: FileDownloader's download service bound in this
 * process (one for the JVM, as the library's client side stays bound to the first one), free disk space for the
 * downloads, its callbacks delivered one by one, and ButterKnife's click debounce enabled (a static flag that a test
 * ending right after a click leaves off).
 */
public final class TestServer {

    private static IBinder downloadService;

    private TestServer() {
    }

    public static int start() {
        int port = LocalServer.start();
        LocalServer.reset();
        bindDownloadService();
        // The library binds its service lazily, from a download thread; a bind that lands after a test has ended
        // reaches the next test without the service. It is connected here, while the service is registered.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Download callbacks go to the main thread one by one: a batch the library posts with a delay is dropped
        // when a test ends, and the library would then hold every later callback waiting for it.
        FileDownloader.disableAvoidDropFrame();
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return port;
    }

    /**
     * Runs the main looper, its clock going on with the real one, until done holds (background work: the server's
     * answers, downloads, ffmpeg) or timeoutMs have passed; the caller then asserts what it expects.
     */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Lays a list out on a phone-sized screen (360 x 640 dp), so that it binds the rows in sight. */
    public static void layout(RecyclerView list) {
        float dp = list.getResources().getDisplayMetrics().density;
        int width = (int) (360 * dp);
        int height = (int) (640 * dp);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                    .create().get().onBind(intent);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloadService);
    }

    /** The device's MediaStore as a test sets it up: subclasses answer the queries; nothing else changes the table. */
    public abstract static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
