/*
 * Drives two editor screens with Robolectric: the text screen, given a text slot under the
 * keyView1 extra, and the beauty screen, given an image URL under the same key. Each test taps the
 * controls directly and reads the outcome from the latest toast, the finishing flag and the
 * shadow's result.
 */
package com.zenravio.navku.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.BeautifullActivity;
import com.zenravio.navku.activity.EditTextActivity;
import com.zenravio.navku.data.ImageUrls;
import com.zenravio.navku.model.ResourceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {

    /** An emptied text is refused: the screen says so and stays open with no result. */
    @Test
    public void emptyTextIsRefused() {
        // A filled-in slot makes the screen start with non-empty text, so clearing the text
        // afterwards is what triggers the refusal.
        ResourceInfo slot = new ResourceInfo();
        slot.type = 1;
        slot.name = "txt1";
        slot.text = "生日快乐";
        slot.size = 40;
        slot.color = "ffffff";
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class,
                new Intent().putExtra("keyView1", slot)).setup().get();

        ((EditText) screen.findViewById(R.id.textInput)).setText("");
        screen.findViewById(R.id.confirmView).performClick();

        assertEquals("必须输入替换文字内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A null result intent shows that no result data was set for a caller to receive.
        assertEquals(null, shadowOf(screen).getResultIntent());
    }

    /** On the beauty screen the chosen style goes back to the caller when start is tapped. */
    @Test
    public void chosenBeautyStyleIsReturned() {
        BeautifullActivity screen = Robolectric.buildActivity(BeautifullActivity.class,
                new Intent().putExtra("keyView1", "http://res.example/beauty/photo.png")).setup().get();
        RecyclerView styles = screen.findViewById(R.id.list);
        // Without a measured layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition below would return null.
        TestServer.layout(styles);

        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(R.id.btnStart).performClick();
        EditorSupport.idle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Tapping position 2 must return the third entry of ImageUrls.URLS, so the style list is
        // expected to follow that array's order.
        assertEquals(ImageUrls.URLS[2], shadowOf(screen).getResultIntent().getStringExtra("keyView1"));
    }
}
