// Stands for libpag 4.x's PAGSurface: draws a frame onto an android.view.Surface through lockCanvas /
// unlockCanvasAndPost; a surface that refuses a canvas draws nothing, and so does a GL render target (no GL here).
package org.libpag;

import android.graphics.Canvas;
import android.view.Surface;

public class PAGSurface {
    private final Surface surface;

    private PAGSurface(Surface surface) {
        this.surface = surface;
    }

    public static PAGSurface FromSurface(Surface surface) {
        return surface == null ? null : new PAGSurface(surface);
    }

    public static PAGSurface FromRenderTarget(int frameBufferID, int width, int height) {
        return new PAGSurface(null);
    }

    boolean draw(PAGFile composition) {
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                composition.draw(canvas, canvas.getWidth(), canvas.getHeight());
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
