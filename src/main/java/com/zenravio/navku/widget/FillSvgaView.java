package com.zenravio.navku.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The SVGA player of the full-screen fill screen (SvgaImageActivity), filling the user's pictures
 * into the template.
 */
public class FillSvgaView extends SVGAImageView {

    public FillSvgaView(Context context) {
        super(context);
    }

    public FillSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillSvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
