package com.zenravio.navku.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test media made and read with the machine's ffmpeg/ffprobe, and waiting on the app's background work. */
final class Media {

    private Media() {
    }

    /** A solid-colour video with a tone, 320x240. */
    static File video(File dir, String name, String colour, int seconds) throws Exception {
        File out = new File(dir, name);
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=" + colour + ":s=320x240:d=" + seconds,
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-shortest", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    static double duration(String path) throws Exception {
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path)).trim());
    }

    /** RGB of the middle frame scaled down to w x h pixels, row by row. */
    static byte[] frame(String path, int w, int h) throws Exception {
        return run("ffmpeg", "-loglevel", "error", "-ss", "0.5", "-i", path, "-vf", "scale=" + w + ":" + h,
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    static byte[] run(String... cmd) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(cmd));
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        assertTrue(String.join(" ", cmd), p.waitFor() == 0);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (background work posts back to it), at most 60 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
