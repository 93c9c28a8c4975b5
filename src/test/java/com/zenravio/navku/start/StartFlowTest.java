/*
 * Robolectric tests for the first start, each with the local test server running. The main test
 * taps through the splash screen's privacy dialog and the permission sheet, then follows the
 * intent to the welcome screen. It waits until the welcome screen starts the main screen and
 * finishes, and checks the ad-switch request's store parameter and the stored ad flag along the
 * way. Other tests check that back leaves the permission sheet up, that refusing the policy
 * finishes the splash without starting anything, and that the main screen's own policy dialog
 * returns after being cancelled.
 */
package com.zenravio.navku.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.jyx.uitl.Sharedpreference;
import com.tdpanda.npclib.www.dialog.MaxPrivateRuleDialog;
import com.tdpanda.npclib.www.dialog.PrivateRuleDialog;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MainActivity;
import com.zenravio.navku.activity.SplashActivity;
import com.zenravio.navku.activity.WelComeActivity;
import com.zenravio.navku.dialog.BottomDialog;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The first start: the privacy dialog, the permission dialog, the welcome screen, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Delegates to the test server's idle loop with a 15000 ms limit; it is package-private so
     * MainScreenTest, in the same package, can share it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        TestServer.idleUntil(done, 15000);
    }

    @Test
    public void consentGivenLeadsThroughTheWelcomeToTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof MaxPrivateRuleDialog);
        policy.findViewById(R.id.npclib_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof BottomDialog);
        // Permissions are granted before the sheet's button is tapped, so whatever the tap checks
        // finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AKuApp.allPermissions);
        permission.findViewById(R.id.ok_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelComeActivity.class.getName(), welcome.getComponent().getClassName());
        // The request reaches the server asynchronously, so the test waits for it to be recorded
        // before reading its app_stroe parameter.
        waitFor(() -> LocalServer.lastRequest("getapp_adview_isdisplay.php") != null);
        assertEquals("official", LocalServer.lastRequest("getapp_adview_isdisplay.php").param("app_stroe"));

        // First start: no ads yet, so the welcome screen counts down before the main screen.
        WelComeActivity welcomeScreen = Robolectric.buildActivity(WelComeActivity.class, welcome).setup().get();
        // The countdown runs on the main looper, so waitFor keeps idling until the welcome screen
        // has started the next activity; peeking leaves the intent in place for the get on the
        // next line.
        waitFor(() -> shadowOf(welcomeScreen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcomeScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcomeScreen.isFinishing());
        // The server's switch says ads are on, which the next start will read.
        assertTrue(Sharedpreference.getinitstance(welcomeScreen).getBooleanf("view_mark_20211024"));
    }

    /** Back on the permission sheet leaves it up, as the screen itself blocks back and only the sheet's buttons go on. */
    @Test
    public void permissionSheetStaysUntilTheUserChooses() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.npclib_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog permission = ShadowDialog.getLatestDialog();
        // Back is sent to the dialog itself, and the test expects the sheet to ignore it.
        permission.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(permission.isShowing());
    }

    @Test
    public void refusingThePolicyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.npclib_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The main screen's policy dialog that is showing, or null. */
    private static Dialog mainPolicy() {
        // Scans every dialog shown so far rather than only the latest, since another dialog may
        // have been shown after the policy one; a match must also still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof PrivateRuleDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /** Cancelling the main screen's policy dialog closes it, and the next start asks again. */
    @Test
    public void cancelledMainPolicyIsAskedAgainOnTheNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainPolicy().findViewById(R.id.npclib_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A new main screen over the same stored preferences must show the dialog again, so the
        // cancel must not have stored consent.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(mainPolicy());
    }
}
