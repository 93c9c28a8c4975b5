/*
 * Robolectric tests for the about screen, run against a local test server that is started before
 * each test. One test taps the update row twice. The first time, the test expects the
 * latest-version toast, and the request body must carry the package name. After the server's
 * newest version is raised to 2, the same tap must show the version dialog. The other test follows
 * the policy row's intent into the web screen and checks its title and the address it loads.
 */
package com.zenravio.navku.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.AboutUsActivity;
import com.zenravio.navku.activity.JsWebActivity;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about screen: the version check against the server and the policy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Idles the main looper and sleeps 25 ms per round until the condition holds or 200 rounds
     * pass, about 5 seconds, so replies from other threads get delivered; on timeout it returns
     * quietly and leaves the next assertion to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle delivers anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionCheckShowsTheDialogOnlyForANewerVersion() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_update).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(about.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServer.lastRequest("app_version.php").body.contains("com.zenravio.navku"));

        // Raising the server's newest version to 2 is what makes the second tap expect the update
        // dialog instead of the toast.
        LocalServer.setNewestVersion(2);
        about.findViewById(R.id.tv_update).performClick();
        // The progress dialog shown while the request runs is also a dialog, so it is excluded
        // here; otherwise the wait could end before the version dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.zenravio.navku.popview.CustomProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.tdpanda.npclib.www.dialog.AppVersionDialog);
    }

    @Test
    public void policyPageOpensWithItsTitle() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_policy).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), started.getComponent().getClassName());

        JsWebActivity web = Robolectric.buildActivity(JsWebActivity.class, started).setup().get();
        assertEquals(about.getString(R.string.wicsh_ys_policy), ((TextView) web.findViewById(R.id.titleView)).getText().toString());
        WebView webView = web.findViewById(R.id.webview);
        assertNotNull(webView);
        assertEquals("http://site.example/web/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
