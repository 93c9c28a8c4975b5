/*
 * Backs Robolectric's media shadows with real files. video() writes clips through the machine's
 * ffmpeg, and size() and streams() read them back through ffprobe. run() starts every one of these
 * processes and turns a nonzero exit into an IllegalStateException that carries the command and
 * its output. Player remembers the path given to setDataSource and answers width and height by
 * probing it. Retriever turns each kind of data source into a file on disk, then takes frames and
 * dimensions from that file. ffmpeg and ffprobe must be on the PATH of the machine running the
 * tests.
 */
package com.zenravio.navku.localvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Test support: what a device's media decoders tell the app, which Robolectric leaves empty, answered by the
 * machine's ffmpeg and ffprobe. Player: MediaPlayer gives the video's real size. Retriever: MediaMetadataRetriever
 * gives its first frame (what Glide shows of a video). Use with @Config(shadows = {FfmpegMedia.Player.class,
 * FfmpegMedia.Retriever.class}) and call install() before the screen starts.
 */
public final class FfmpegMedia {

    /**
     * Holds only static helpers and shadow classes, so there are no instances.
     */
    private FfmpegMedia() {
    }

    /** Every data source can be prepared (Robolectric asks for media info per source). */
    public static void install() {
        // Gives each source a 1000 ms duration and no preparation delay, so every data source has
        // media info and prepare() can succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A test clip: the testsrc pattern, width x height, at 10 frames a second, with a tone when sound is set. */
    public static File video(File dir, String name, int width, int height, double seconds, boolean sound) {
        // The result of mkdirs() is ignored, so an existing directory is fine.
        dir.mkdirs();
        File out = new File(dir, name);
        // The duration as ffmpeg's -t text; for example, 1 second becomes "1.0".
        String t = String.valueOf(seconds);
        if (sound) {
            // Two lavfi inputs are used: the pattern and a 440 Hz sine. -t bounds both endless
            // generated sources to the duration, and -y overwrites a file left by an earlier run.
            run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10",
                    "-f", "lavfi", "-i", "sine=frequency=440", "-t", t, "-pix_fmt", "yuv420p", "-c:v", "libx264",
                    "-preset", "ultrafast", "-c:a", "aac", out.getPath());
        } else {
            // The same clip without the sine input, so the file has a video stream only.
            run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10",
                    "-t", t, "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast", out.getPath());
        }
        return out;
    }

    /** {width, height} of the file's first video stream. */
    public static int[] size(String path) {
        // csv=p=0 prints bare values, for example "720,1280" and a newline; trim() drops the
        // newline before the split.
        String[] wh = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", path).trim().split(",");
        // If the file has no video stream, the output is empty and parseInt throws
        // NumberFormatException.
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    /** The kinds of the file's streams in order, e.g. "video,audio". */
    public static String streams(String path) {
        // ffprobe prints one line per stream. The newlines become commas, so a video line followed
        // by an audio line gives "video,audio".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path)
                .trim().replace('\n', ',');
    }

    static String run(String... command) {
        try {
            // Merging stderr into stdout lets one read drain everything, so the process cannot
            // stall on an unread error pipe, and error text ends up in the exception message.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // waitFor() is called only after the output has been read to its end.
            if (p.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", command) + ": " + out);
            }
            return out;
        } catch (IOException | InterruptedException e) {
            // Checked failures are rethrown unchecked, so callers such as the shadow methods need
            // not declare them.
            throw new IllegalStateException(e);
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * Null until setDataSource(String) is called. Only that overload sets it, so after any
         * other overload the width and height read 0.
         */
        private String path;

        @Override
        @Implementation
        protected void setDataSource(String path) throws IOException {
            this.path = path;
            // super still records the source, so Robolectric's own state and its media-info lookup
            // keep working.
            super.setDataSource(path);
        }

        @Override
        @Implementation
        protected int getVideoWidth() {
            // Runs ffprobe on every call; nothing is cached.
            return path == null ? 0 : size(path)[0];
        }

        @Override
        @Implementation
        protected int getVideoHeight() {
            return path == null ? 0 : size(path)[1];
        }
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /**
         * The file that every frame and metadata call reads. One of the setDataSource overloads
         * must run first, or those calls throw NullPointerException on file.getPath().
         */
        private File file;

        @Implementation
        protected void setDataSource(String path) {
            file = new File(path);
        }

        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            try (InputStream in = new FileInputStream(fd)) {
                // Copies from offset, up to length bytes capped at Integer.MAX_VALUE, into a temp
                // file, because ffmpeg needs a path.
                in.skip(offset);
                file = copy(in.readNBytes((int) Math.min(length, Integer.MAX_VALUE)));
            }
        }

        @Implementation
        protected void setDataSource(MediaDataSource source) throws IOException {
            // Reads the whole source from position 0 in one call and copies it to a temp file.
            byte[] data = new byte[(int) source.getSize()];
            source.readAt(0, data, 0, data.length);
            file = copy(data);
        }

        private static File copy(byte[] data) throws IOException {
            // The temp .mp4 is deleted when the JVM exits.
            File f = File.createTempFile("retriever", ".mp4");
            f.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(data);
            }
            return f;
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            try {
                // timeUs and option are ignored. ffmpeg always writes the first frame as a PNG,
                // which is decoded back into a Bitmap.
                File png = File.createTempFile("frame", ".png");
                png.deleteOnExit();
                run("ffmpeg", "-y", "-v", "error", "-i", file.getPath(), "-frames:v", "1", png.getPath());
                return BitmapFactory.decodeFile(png.getPath());
            } catch (IOException e) {
                // Only a failure to create the temp file gives null; an ffmpeg failure throws from
                // run().
                return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            // Passes -1 and 0, which the two-argument overload does not use.
            return getFrameAtTime(-1, 0);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            // Scales to exactly the requested width and height, ignoring the aspect ratio, with
            // filtering on.
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        }

        @Implementation
        protected String extractMetadata(int key) {
            // Only width, height and rotation are answered. Width and height are probed from the
            // file, rotation is always "0", and every other key gives null.
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return String.valueOf(size(file.getPath())[0]);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return String.valueOf(size(file.getPath())[1]);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    return "0";
                default:
                    return null;
            }
        }

        /**
         * Nothing is held open; the temp files are removed when the JVM exits.
         */
        @Implementation
        protected void release() {
        }
    }
}
