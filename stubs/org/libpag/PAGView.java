// Stands for libpag 4.x's PAGView (a native-backed TextureView): a plain View drawing its PAGFile's still frame.
// The stand-in's frames are all alike, so playing and repeating change nothing on screen.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
        invalidate();
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void play() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (composition != null) {
            composition.draw(canvas, getWidth(), getHeight());
        }
    }
}
