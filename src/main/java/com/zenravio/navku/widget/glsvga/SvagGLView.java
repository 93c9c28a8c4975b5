package com.zenravio.navku.widget.glsvga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The SVGA animation view that sits under the GL surface of the GL test screen.
 */
public class SvagGLView extends SVGAImageView {
    public SvagGLView(Context context) {
        super(context);
    }
}
