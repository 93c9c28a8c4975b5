package com.zenravio.navku.widget.openGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.zenravio.navku.image.BitmapDecoder;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.widget.GLPAGView;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;
import org.libpag.PAGText;

/**
 * Plays a PAG template on a GLPAGView. palySvga loads the file and puts in the slots' local
 * pictures (and, when asked, the edited texts); every frame then draws the template at the time
 * elapsed since, looping, into the view's own framebuffer.
 */
public class GLRender implements GLSurfaceView.Renderer {
    private final GLPAGView glView;
    private final PAGPlayer pagPlayer = new PAGPlayer();
    private String animPath;
    private volatile PAGFile composition;
    private volatile long startTime;

    public GLRender(Context context, GLPAGView glView) {
        this.glView = glView;
    }

    public void setAnimPath(String animPath) {
        this.animPath = animPath;
    }

    /**
     * Slot names are the template's layer indexes. A slot without an existing local file keeps
     * the template's own picture; a file that does not decode as a picture (a video) does too.
     */
    public void palySvga(String path, List<ResourceInfo> imgs, List<ResourceInfo> texts, boolean withText) {
        setAnimPath(path);
        PAGFile pagFile = PAGFile.Load(animPath);
        if (pagFile == null) {
            return;
        }
        for (ResourceInfo item : imgs) {
            if (!TextUtils.isEmpty(item.loacalPath) && new File(item.loacalPath).exists()) {
                Bitmap bitmap = new BitmapDecoder().decode(item.loacalPath);
                if (bitmap != null) {
                    pagFile.replaceImage(Integer.parseInt(item.name), PAGImage.FromBitmap(bitmap));
                }
            }
        }
        if (withText) {
            for (ResourceInfo item : texts) {
                PAGText pagText = pagFile.getTextData(Integer.parseInt(item.name));
                pagText.text = item.text;
                pagFile.replaceText(Integer.parseInt(item.name), pagText);
            }
        }
        pagPlayer.setComposition(pagFile);
        startTime = System.nanoTime();
        composition = pagFile;
        glView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Framebuffer 0 is the view's own, current on this thread.
        pagPlayer.setSurface(PAGSurface.FromRenderTarget(0, width, height));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        PAGFile pagFile = composition;
        if (pagFile == null) {
            return;
        }
        if (pagFile.duration() > 0) {
            long elapsed = (System.nanoTime() - startTime) / 1000;
            pagPlayer.setProgress(elapsed % pagFile.duration() / (double) pagFile.duration());
        }
        pagPlayer.flush();
    }
}
