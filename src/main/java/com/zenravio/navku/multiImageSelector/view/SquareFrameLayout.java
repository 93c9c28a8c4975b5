/*
 * A FrameLayout whose height is forced to equal its measured width, so it always lays out as a
 * square.
 */
package com.zenravio.navku.multiImageSelector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();


        // Children were already measured against the parent's original height spec; only this
        // view's own size is overridden.
        setMeasuredDimension(width, width);

    }

}
