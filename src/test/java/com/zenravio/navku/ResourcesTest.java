/*
 * Checks, under Robolectric, that packaged resources still answer to fixed raw ids and that chosen
 * screens declare the no-action-bar theme. Both tests read from the application context that
 * Robolectric builds from the manifest, and neither needs the local server.
 */
package com.zenravio.navku;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import com.zenravio.navku.activity.AboutUsActivity;
import com.zenravio.navku.activity.EditTextActivity;
import com.zenravio.navku.activity.FontActivity;
import com.zenravio.navku.activity.LoacalVideoActivity;
import com.zenravio.navku.activity.SettingActivity;
import com.zenravio.navku.activity.SvgePriviewActivity;
import com.zenravio.navku.activity.VideoPAGPriviewActivity;
import com.zenravio.navku.activity.VideoPGlSurfacePriviewActivity;
import com.zenravio.navku.activity.VideoPIPPreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest and resources load under Robolectric, with the numbers the code uses. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedResourcesKeepTheirNumbers() {
        // The raw ids below are compared with entry names rather than with R fields, so a resource
        // that moves to another id fails here. The string check compares the two strings' contents
        // through R, since its entry name isn't asserted.
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("com.zenravio.navku", ctx.getPackageName());
        assertEquals("webview", ctx.getResources().getResourceEntryName(2131297442));
        assertEquals("activity_js_web", ctx.getResources().getResourceEntryName(2131492931));
        assertEquals(ctx.getString(R.string.app_name_describe), ctx.getString(2131820611));
        assertEquals("red_left_angle_45dp", ctx.getResources().getResourceEntryName(2131231083));
    }

    /** Screens that draw their own title bar show no action bar above it. */
    @Test
    public void screensWithTheirOwnTitleBarHaveNoActionBar() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        for (Class<?> screen : new Class<?>[]{AboutUsActivity.class, EditTextActivity.class, FontActivity.class,
                LoacalVideoActivity.class, SettingActivity.class, SvgePriviewActivity.class,
                VideoPAGPriviewActivity.class, VideoPGlSurfacePriviewActivity.class, VideoPIPPreViewActivity.class}) {
            // The theme field is the theme set on the activity's own manifest entry, so an
            // activity that relies on the application theme reads 0 and fails, with its class name
            // as the message.
            int theme = ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, screen), 0).theme;
            assertEquals(screen.getSimpleName(), R.style.AppTheme_NoActionBar, theme);
        }
    }
}
