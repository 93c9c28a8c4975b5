package com.zenravio.navku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the player of the full-screen fill screen; its background is a blurred copy of
 * the first picture.
 */
public class XFramLayout extends FrameLayout {

    public XFramLayout(Context context) {
        super(context);
    }

    public XFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
