package com.zenravio.navku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.services.FileDownloadService;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

/**
 * Test support: starts the local content server (stubs/localserver) once per JVM, pointing the JVM's http and https
 * proxies and trust store at it, and gives it back its first state (seed users, comments, counters; ads on; newest
 * version 1). Call TestServer.start() in a test's @Before, before the first screen that loads anything.
 * It also sets up what a device gives the app and Robolectric doesn't: FileDownloader's download service bound in this
 * process (one for the JVM, as the library's client side stays bound to the first one), free disk space for the
 * downloads, and ButterKnife's click debounce enabled (a static flag that a test ending right after a click leaves off).
 */
public final class TestServer {

    private static IBinder downloadService;

    private TestServer() {
    }

    public static int start() {
        int port = LocalServer.start();
        LocalServer.reset();
        bindDownloadService();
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

    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                    .create().get().onBind(intent);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloadService);
    }
}
