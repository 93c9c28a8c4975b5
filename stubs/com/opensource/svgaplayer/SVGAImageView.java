// Stands for SVGAPlayer-Android 2.1.x's SVGAImageView: an ImageView that plays the SVGADrawable set on it, one
// frame every 1/fps second, repeating without end (the library's default loop count), telling its SVGACallback
// each step and repeat.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            SVGADrawable drawable = svgaDrawable();
            if (drawable == null) {
                return;
            }
            SVGAVideoEntity videoItem = drawable.getVideoItem();
            if (videoItem.getFrames() <= 0) {
                return;
            }
            if (frame >= videoItem.getFrames()) {
                frame = 0;
                if (callback != null) {
                    callback.onRepeat();
                }
            }
            drawable.currentFrame = frame;
            invalidate();
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) videoItem.getFrames());
            }
            frame++;
            handler.postDelayed(this, 1000L / Math.max(1, videoItem.getFPS()));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * The library's own XML attributes, such as source, autoPlay or loop count, are not read here;
     * only ImageView sees attrs.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        handler.removeCallbacks(step);
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        drawable.cleared = false;
        drawable.scaleType = getScaleType();
        frame = 0;
        step.run();
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(step);
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) {
            drawable.cleared = true;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(step);
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }
}
