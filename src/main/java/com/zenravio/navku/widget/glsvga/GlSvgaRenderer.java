package com.zenravio.navku.widget.glsvga;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the GL test screen: keeps a transparent surface the size of the display over the
 * SVGA view, so the animation below shows through.
 */
public class GlSvgaRenderer implements GLSurfaceView.Renderer {
    private final SvagGLView svgaView;

    public GlSvgaRenderer(Context context, SvagGLView svgaView, Display display) {
        this.svgaView = svgaView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        svgaView.postInvalidate();
    }
}
