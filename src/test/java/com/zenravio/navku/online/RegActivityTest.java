/*
 * Tests phone login and registration in RegActivity against TestServer. login builds a fresh
 * RegActivity, fills phone and password, presses the login button and runs the main looper once.
 * pref reads back what a successful login stored in SharedpreferenceUtils. One test covers the
 * phone-length refusal and the stored user data. The other registers a new phone through
 * PhoneRigesterActivity (request code 911) and then logs in with it, so the server must keep the
 * registration between the two steps.
 */
package com.zenravio.navku.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.PhoneRigesterActivity;
import com.zenravio.navku.activity.RegActivity;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Phone login and registration. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Idles once after the click, which is enough for a refusal toast shown on the spot. A server
     * answer comes later, so callers wait on isFinishing.
     */
    private static RegActivity login(String phone, String password) {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.phone_login_input)).setText(phone);
        ((EditText) reg.findViewById(R.id.password_login_input)).setText(password);
        reg.findViewById(R.id.button_login_reg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return reg;
    }

    private static String pref(String key) {
        return SharedpreferenceUtils.getInitstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    @Test
    public void aShortPhoneIsRefusedAndAGoodLoginIsStored() throws Exception {
        // Seven digits are refused before any request is sent; the accepted phones below have
        // eleven.
        login("1380013", "123456");
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(LocalServer.lastRequest("phone_load.php"));

        RegActivity reg = login("13800138000", "123456");
        Wait.until(reg::isFinishing);
        // The stored id, nickname and phone all come from the login's answer and remain after the
        // screen finishes.
        assertEquals("MTM4MDAxMzgwMDA=\n", pref("User_OpenId"));
        assertEquals("演示用户", pref("nickname"));
        assertEquals("13800138000", pref("User_phone"));
    }

    @Test
    public void aRegisteredPhoneCanLogIn() throws Exception {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.button_rigester_bu).performClick();
        ShadowActivity.IntentForResult started = shadowOf(reg).getNextStartedActivityForResult();
        // The form is started for a result with request code 911.
        assertEquals(911, started.requestCode);
        PhoneRigesterActivity form = Robolectric.buildActivity(PhoneRigesterActivity.class, started.intent).setup().get();
        ((EditText) form.findViewById(R.id.phone_rigester_input)).setText("13900139000");
        ((EditText) form.findViewById(R.id.password_rigester_input)).setText("654321");
        form.findViewById(R.id.button_rigester).performClick();
        Wait.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Delivers the form's RESULT_OK with no data; RegActivity then finishes itself.
        shadowOf(reg).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(true, reg.isFinishing());

        RegActivity again = login("13900139000", "654321");
        Wait.until(again::isFinishing);
        assertEquals("13900139000", pref("User_phone"));
        // The nickname the server gave the new phone ends in its last four digits, 9000.
        assertEquals("用户9000", pref("nickname"));
    }
}
