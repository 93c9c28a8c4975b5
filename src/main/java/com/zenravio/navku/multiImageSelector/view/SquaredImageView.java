/*
 * An ImageView whose height is forced to its measured width, giving a square cell whatever height
 * the parent offers.
 */
package com.zenravio.navku.multiImageSelector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();


        // The width from the normal measure pass sets both sides, and the incoming height spec is
        // ignored.
        setMeasuredDimension(width, width);

    }

}
