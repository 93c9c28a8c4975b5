package com.zenravio.navku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Preview of the 720x1280 background: the largest 9:16 frame that fits the space it is given.
 */
public class PxFramLayout extends FrameLayout {

    public PxFramLayout(Context context) {
        super(context);
    }

    public PxFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0 && width * 16 > height * 9) {
            width = height * 9 / 16;
        }
        height = width * 16 / 9;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The frame's height in pixels, which follows from its width.
     */
    public int getViewH_w() {
        return getHeight();
    }
}
