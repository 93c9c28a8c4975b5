package com.zenravio.navku.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the template-browsing tests share: the server, FileDownloader's service, the media players, waiting, lists. */
final class H5Tests {

    /** One service for the JVM, as FileDownloader's client side (static) stays bound to the first one. */
    private static IBinder downloadService;

    /** The MediaPlayers made since start(). */
    static final List<MediaPlayer> players = new ArrayList<>();

    private H5Tests() {
    }

    static void start() throws ReflectiveOperationException {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AKuApp.storagePermissions);
        // FileDownloader's service, bound in this process as its own manifest entry would be on a device.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                    .create().get().onBind(intent);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), downloadService);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // ButterKnife's click debounce is one static flag, re-enabled by a main-looper post that an earlier test
        // may have left unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Runs the main looper (and its clock) until done, for the server and download threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Lays the list out on a phone-sized screen (360 x 640 dp). */
    static void layout(RecyclerView list) {
        float dp = list.getResources().getDisplayMetrics().density;
        list.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (640 * dp), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, (int) (360 * dp), (int) (640 * dp));
    }

    /** The view of the list row at adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view as a user does: the click, then what it posts. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
