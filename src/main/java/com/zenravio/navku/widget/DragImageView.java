package com.zenravio.navku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A video frame shown across the width of the preview frame, dragged up and down by the finger. It
 * tells where it sits in the frame and which part of it the frame shows, in view pixels.
 */
public class DragImageView extends AppCompatImageView {
    int pHeight;
    float lastY;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height of the frame the view is dragged in; at least a row of the view stays inside it.
     */
    public void setPHeight(int pHeight) {
        this.pHeight = pHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = getTranslationY() + event.getRawY() - lastY;
                lastY = event.getRawY();
                setTranslationY(Math.max(1 - getHeight() - getTop(), Math.min(pHeight - 1 - getTop(), y)));
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The top of the picture in the frame; negative when it is dragged above the frame.
     */
    public int getWpy() {
        return Math.round(getTop() + getTranslationY());
    }

    /**
     * How much of the picture is hidden above the frame.
     */
    public int getOffsetY() {
        return Math.max(0, -getWpy());
    }

    /**
     * The height of the part of the picture inside the frame.
     */
    public int getImageHeight() {
        return Math.min(getWpy() + getHeight(), pHeight) - Math.max(getWpy(), 0);
    }
}
