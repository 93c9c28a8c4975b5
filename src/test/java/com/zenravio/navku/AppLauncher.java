/*
 * Shows an app screen outside a device. main runs the show test through JUnit. show starts
 * LocalServer and TestServer.bindDownloadService, launches the activity and idles for about two
 * seconds. It then prints the view tree of the window and of any showing dialog, and draws the
 * screen, with a laid-out dialog over it, into a PNG.
 */
package com.zenravio.navku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

/**
 * Starts the app under Robolectric as a user would (the launcher activity, or -Dapp.activity=class),
 * prints its view tree and writes a PNG of it (-Dapp.png=path, default target/screens/Name.png). The local content
 * server (stubs/localserver) is started first, so the screens load their content as they would online.
 * Run with: mvn -q test-compile exec:exec@show-app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment;
        // the exit code is 0 only when the test passed.
        org.junit.runner.Result result = new JUnitCore().run(AppLauncher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void show() throws Exception {
        // Both start before the activity, so its first requests find them ready.
        LocalServer.start();
        TestServer.bindDownloadService();
        String name = System.getProperty("app.activity", "");
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty app.activity property picks the launcher intent; otherwise the class is named
        // directly.
        Intent i = name.isEmpty() ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, i).setup().get();
        // Lets the screen's server requests and downloads finish, as a user would wait a moment.
        for (int t = 0; t < 40; t++) {
            // 40 rounds of idling with 50 ms pauses, about two seconds in all.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = a.getWindow().getDecorView();
        dump(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed and drawn.
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("Dialog " + dialog.getClass().getName() + ":");
            dump(dialogRoot, "  ");
        }
        String png = System.getProperty("app.png", "");
        // Without app.png, the file goes to target/screens under the activity's simple name, so
        // FolderActivity gives target/screens/FolderActivity.png.
        File out = new File(png.isEmpty() ? "target/screens/" + cls.getSimpleName() + ".png" : png);
        // The parent folder is created first, since FileOutputStream does not create folders.
        out.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // A dialog that has not been laid out is skipped. Otherwise the screen is dimmed with
        // translucent black and the dialog is drawn centred on it.
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (FileOutputStream o = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("PNG: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // The entry name comes from the resources; an id with no resource entry falls back
                // to the hex number alone.
                id = String.format(" id=0x%08x (%s)", v.getId(), v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                id = String.format(" id=0x%08x", v.getId());
            }
        }
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        // Prints one line per view: class, id, position in its parent, size, a hidden mark for
        // anything not VISIBLE, and a TextView's text.
        System.out.println(indent + v.getClass().getName() + id + " [" + v.getLeft() + "," + v.getTop() + " "
                + v.getWidth() + "x" + v.getHeight() + "]" + (v.getVisibility() == View.VISIBLE ? "" : " hidden") + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int c = 0; c < g.getChildCount(); c++) {
                dump(g.getChildAt(c), indent + "  ");
            }
        }
    }
}
