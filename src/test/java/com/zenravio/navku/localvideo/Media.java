package com.zenravio.navku.localvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.TestServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support for the local-video screens. */
final class Media {

    private Media() {
    }

    /**
     * The device's video list, as MediaStore answers the screens: one row per path (3 s, 50 MB each), in the columns
     * asked for; a delete by _data removes it. The cursors it hands out are kept in DeviceMedia.cursors.
     */
    static void deviceVideos(String... paths) {
        DeviceMedia.videos = new ArrayList<>(Arrays.asList(paths));
        DeviceMedia.cursors = new ArrayList<>();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    public static class DeviceMedia extends TestServer.MediaStoreProvider {
        static List<String> videos;
        static List<Cursor> cursors;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DISPLAY_NAME});
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < videos.size(); i++) {
                    cursor.newRow().add(MediaStore.Video.Media._ID, i + 1).add(MediaStore.Video.Media.DATA, videos.get(i))
                            .add(MediaStore.Video.Media.TITLE, "v" + i).add(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                            .add(MediaStore.Video.Media.DISPLAY_NAME, "v" + i + ".mp4")
                            .add(MediaStore.Video.Media.DURATION, 3000).add(MediaStore.Video.Media.SIZE, 50L << 20);
                }
            }
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return "_data=?".equals(selection) && videos.remove(args[0]) ? 1 : 0;
        }
    }

    /** Whether the screens have closed every cursor DeviceMedia handed them (and there was one). */
    static boolean cursorsClosed() {
        for (Cursor cursor : DeviceMedia.cursors) {
            if (!cursor.isClosed()) {
                return false;
            }
        }
        return !DeviceMedia.cursors.isEmpty();
    }

    /** Idles the main looper until the condition holds (background work: ffmpeg, Glide), at most a minute. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run what it posts. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row n of a grid, laid out. */
    static View row(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(n);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
