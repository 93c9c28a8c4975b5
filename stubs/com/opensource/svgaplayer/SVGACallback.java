// Stands for SVGAPlayer-Android 2.1.x's SVGACallback: what SVGAImageView reports while it plays. The app's
// callbacks leave onPause/onRepeat empty, so those two default to nothing.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onStep(int frame, double percentage);

    default void onPause() {
    }

    default void onRepeat() {
    }
}
