package com.zenravio.navku.pag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands for a device encoder's input surface, which Robolectric's MediaCodec lacks. createInputSurface gives a
 * Surface drawn through a bitmap of the encoder's size; each frame posted to it reaches the codec as one input
 * buffer (the frame as PNG), and signalEndOfInputStream as an empty END_OF_STREAM buffer. Robolectric's codec
 * then hands them to the output as it does any input (the test's codec config copies them).
 */
public final class EncoderSurface {
    static final Map<Surface, MediaCodec> CODECS = Collections.synchronizedMap(new WeakHashMap<>());
    static final Map<Surface, Bitmap> FRAMES = Collections.synchronizedMap(new WeakHashMap<>());

    private EncoderSurface() {
    }

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @RealObject
        MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            MediaFormat format = codec.getInputFormat();
            Surface surface = new Surface();
            FRAMES.put(surface, Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH),
                    format.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.ARGB_8888));
            CODECS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            queue(codec, new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Implements(Surface.class)
    public static class Frames extends ShadowNativeSurface {
        @RealObject
        Surface surface;

        @Implementation
        protected Canvas lockCanvas(Rect dirty) {
            Bitmap frame = FRAMES.get(surface);
            return frame == null ? reflector(SurfaceMethods.class, surface).lockCanvas(dirty) : new Canvas(frame);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            Bitmap frame = FRAMES.get(surface);
            if (frame == null) {
                super.unlockCanvasAndPost(canvas);
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.PNG, 100, png);
            queue(CODECS.get(surface), png.toByteArray(), 0);
        }
    }

    @ForType(Surface.class)
    interface SurfaceMethods {
        @Direct
        Canvas lockCanvas(Rect dirty);
    }

    static void queue(MediaCodec codec, byte[] data, int flags) {
        int index = codec.dequeueInputBuffer(1_000_000);
        codec.getInputBuffer(index).put(data);
        codec.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, flags);
    }
}
