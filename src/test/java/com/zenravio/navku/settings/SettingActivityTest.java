/*
 * Robolectric tests for the settings screen, each starting the local test server first. One test
 * picks the second video mode and checks that the value 2 is stored in shared preferences. It then
 * opens a fresh screen, where that button must have white text and another button black. The other
 * test creates a file in the app's temporary cache folder and checks that the cache button removes
 * it and leaves the external cache folder empty.
 */
package com.zenravio.navku.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The settings screen: the video mode and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void videoModeIsStoredAndShownAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.videoModeButton2).performClick();
        // Idling runs whatever the click posted to the main looper before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SharedpreferenceUtils.getInitstance(settings).getInt("VIDEO_MODE_KEY"));

        // A second instance reads the stored mode during setup, so this shows that the choice
        // outlives the activity that made it.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Button chosen = again.findViewById(R.id.videoModeButton2);
        Button other = again.findViewById(R.id.videoModeButton0);
        assertEquals(again.getColor(R.color.white), chosen.getCurrentTextColor());
        assertEquals(again.getColor(R.color.black), other.getCurrentTextColor());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(AKuApp.getTempCacheDir(settings), "list.json");
        // createNewFile returns false if the file is already there, so this also asserts that the
        // test starts without a leftover file.
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.cacheBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals(0, settings.getExternalCacheDir().listFiles().length);
    }
}
