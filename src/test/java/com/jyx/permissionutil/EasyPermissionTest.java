/*
 * Checks EasyPermission's request and callback flow under Robolectric. A Host activity records
 * every callback as a string, Robolectric's shadow shows which request reached the system, and a
 * faked result is passed back through EasyPermission.onRequestPermissionsResult.
 */
package com.jyx.permissionutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.activity.FolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyPermissionTest {

    /**
     * Each callback becomes one "granted/denied code [perms]" string, so a test can check both the
     * order and the contents of the answers.
     */
    public static class Host extends Activity implements EasyPermission.PermissionCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onPermissionGranted(int requestCode, List<String> perms) {
            answers.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> perms) {
            answers.add("denied " + requestCode + " " + perms);
        }
    }

    /** Missing permissions are asked for and the answer dispatched; when all are granted, granted comes at once. */
    @Test
    public void asksForMissingAndReportsTheAnswer() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        EasyPermission.with(host).addRequestCode(1001).permissions(perms).request();

        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertArrayEquals(perms, asked.requestedPermissions);
        // Camera is granted and audio denied. The first answer is expected to name only the denied
        // permission. Because the next answer must be the granted one of request 1, this mixed
        // result gives no granted callback for camera.
        EasyPermission.onRequestPermissionsResult(host, 1001, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("denied 1001 [android.permission.RECORD_AUDIO]", host.answers.get(0));

        // With both permissions granted in the shadow application, the next request is expected to
        // answer granted straight away, without the result step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        EasyPermission.with(host).addRequestCode(1).permissions(perms).request();
        assertEquals("granted 1 [android.permission.CAMERA, android.permission.RECORD_AUDIO]", host.answers.get(1));
    }

    /** A screen that asks on entry (FolderActivity) asks for the storage permissions. */
    @Test
    public void folderScreenAsksForStorage() {
        FolderActivity screen = Robolectric.buildActivity(FolderActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Entering FolderActivity is expected to ask with request code 11 for exactly
        // AKuApp.storagePermissions.
        assertEquals(11, asked.requestCode);
        assertArrayEquals(AKuApp.storagePermissions, asked.requestedPermissions);
    }
}
