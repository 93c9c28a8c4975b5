package com.zenravio.navku.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the music tests share: the server, FileDownloader's service, waiting, and reading a list. */
final class MusicTests {

    private MusicTests() {
    }

    /** Starts the content server, with FileDownloader's service, disk space and clicks set up (TestServer). */
    static void start() {
        TestServer.start();
    }

    /** Waits up to 30 s for the background work (server, downloads, ffmpeg) to make done true. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        TestServer.idleUntil(done, 30000);
    }

    /** The name the row at adapter position shows (tv_name), or null for a header or footer. */
    static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView name = holder == null ? null : holder.itemView.findViewById(R.id.tv_name);
        return name == null ? null : name.getText().toString();
    }

    /** The names the list shows, in order, read screen by screen; scrolling to its end asks for the next page. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        int next = 0;
        while (next < list.getAdapter().getItemCount()) {
            manager.scrollToPositionWithOffset(next, 0);
            TestServer.layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder.getAdapterPosition() >= next) {
                    next = holder.getAdapterPosition() + 1;
                    TextView name = holder.itemView.findViewById(R.id.tv_name);
                    if (name != null) {
                        names.add(name.getText().toString());
                    }
                }
            }
        }
        return names;
    }

    /** Clicks a view as a user does: the click, then what it posts. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks view id in the list row at adapter position. */
    static void clickInRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        TestServer.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}
