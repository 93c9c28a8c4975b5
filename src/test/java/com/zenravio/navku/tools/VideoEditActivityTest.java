/*
 * A Robolectric test of the video editor on a real 1-second blue video. addBubble opens the bubble
 * menu, picks an item, types the text into the input popup that follows and confirms it. Bubbles
 * and stickers end up as child views of the pasterview layer, and the test checks that no two of
 * the four overlap. Saving exports the video, and ffprobe checks that the output keeps its length.
 */
package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.editVideo.VideoEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Tools menu → edit: text bubbles chosen from the bubble menu and stickers are laid over the video and exported. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addsATextBubbleAndExports() throws Exception {
        File video = Media.video(tmp.getRoot(), "in.mp4", "blue", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("VideoFilePath", video.getPath());
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();

        // Picks the third bubble of the menu.
        addBubble(activity, R.id.menu_item_three, "你好");
        FrameLayout layer = activity.findViewById(R.id.pasterview);
        assertEquals(1, layer.getChildCount());
        TextView bubble = (TextView) layer.getChildAt(0);
        assertEquals("你好", bubble.getText().toString());
        // The third bubble of the menu gives the third background.
        assertEquals(activity.getColor(R.color.bubble_3), ((ColorDrawable) bubble.getBackground()).getColor());
        // A second bubble and two stickers leave what was added before in sight.
        addBubble(activity, R.id.menu_item_one, "Bar 42");
        // Two stickers are added by calling the activity's callback directly, with the arguments
        // (0, 0) and (0, 1).
        activity.onPasterChosen(0, 0);
        activity.onPasterChosen(0, 1);
        // Runs the layout and any other work these additions posted, so the bounds below are set.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks each unordered pair of the four children; intersect only changes the fresh Rect
        // that bounds() returns.
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                assertFalse(i + "/" + j, bounds(layer.getChildAt(i)).intersect(bounds(layer.getChildAt(j))));
            }
        }
        // Starts the export.
        activity.findViewById(R.id.saveview).performClick();

        Intent[] shown = new Intent[1];
        Media.waitFor(() -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DisplayVideoActivity.class.getName(), shown[0].getComponent().getClassName());
        // The exported video keeps the 1 s of its input, within 0.1 s.
        assertEquals(1.0, Media.duration(shown[0].getStringExtra("intentkey_value")), 0.1);
    }

    /**
     * Opens the bubble menu, picks menuItem, then fills in and confirms the text popup.
     */
    private static void addBubble(VideoEditActivity activity, int menuItem, String text) {
        activity.findViewById(R.id.txtView).performClick();
        // The latest popup on the application's shadow is the bubble menu just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(menuItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu has to close once an item is picked.
        assertFalse(menu.isShowing());
        // The latest popup is now the text input that the menu item opened.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.beginOnFirstDraw)).setText(text);
        input.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Bounds in the parent's coordinates, taken from the last layout.
     */
    private static Rect bounds(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }
}
