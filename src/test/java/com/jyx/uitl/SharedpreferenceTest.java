/*
 * Checks that Sharedpreference and SharedpreferenceUtils read and write the same store under
 * Robolectric: each value is written through one class and read through the other.
 */
package com.jyx.uitl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedpreferenceTest {

    /** A key written through one store is read through the other (both use the default preferences). */
    @Test
    public void bothStoresShareTheirValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An int written here must come back as an int through the other class.
        Sharedpreference.getinitstance(ctx).setint("prolcy_20211024", 1);
        SharedpreferenceUtils.getInitstance(ctx).setString("User_OpenId", "u42");

        assertEquals(1, SharedpreferenceUtils.getInitstance(ctx).getInt("prolcy_20211024"));
        assertEquals("u42", Sharedpreference.getinitstance(ctx).getstring("User_OpenId"));
        // A key never written is expected to read as an empty string rather than null.
        assertEquals("", SharedpreferenceUtils.getInitstance(ctx).getString("User_King"));
    }
}
