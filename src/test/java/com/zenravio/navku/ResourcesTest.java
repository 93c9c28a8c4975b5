package com.zenravio.navku;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest and resources load under Robolectric, with the numbers the code uses. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedResourcesKeepTheirNumbers() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("com.zenravio.navku", ctx.getPackageName());
        assertEquals("webview", ctx.getResources().getResourceEntryName(2131297442));
        assertEquals("activity_js_web", ctx.getResources().getResourceEntryName(2131492931));
        assertEquals(ctx.getString(R.string.app_name_describe), ctx.getString(2131820611));
        assertEquals("red_left_angle_45dp", ctx.getResources().getResourceEntryName(2131231083));
    }
}
