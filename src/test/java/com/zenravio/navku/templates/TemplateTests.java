package com.zenravio.navku.templates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the template-browsing tests share: the server, FileDownloader's service, the media players, waiting, lists. */
final class TemplateTests {

    /** The MediaPlayers made since start(). */
    static final List<MediaPlayer> players = new ArrayList<>();

    private TemplateTests() {
    }

    static void start() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AKuApp.storagePermissions);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Waits up to 30 s for the background work (server, downloads, ffmpeg) to make done true. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        TestServer.idleUntil(done, 30000);
    }

    /** The view of the list row at adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view as a user does: the click, then what it posts. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
