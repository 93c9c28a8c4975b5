package com.zenravio.navku.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravio.navku.widget.glsvga.SvagGLView;
import com.zenravio.navku.widget.glsvga.GlSvgaRenderer;
import com.opensource.svgaplayer.a_2;
import com.opensource.svgaplayer.d_2;
import com.opensource.svgaplayer.e_2;
import com.opensource.svgaplayer.f_2;
import com.opensource.svgaplayer.m;
import com.opensource.svgaplayer.r;
import com.opensource.svgaplayer.s;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test screen that puts a SvagGLView and a GLSurfaceView into one container and loads an SVGA
 * animation from a fixed URL into the SvagGLView.
 */
public class TestGlSvgaActivity extends AppCompatActivity {

    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493170);
        container = (RelativeLayout) findViewById(2131297113);
        setupGlView();
    }


    private void setupGlView() {

        Display display = getWindowManager()
                .getDefaultDisplay();

        SvagGLView svagGLView = new SvagGLView(this);
        GlSvgaRenderer renderer = new GlSvgaRenderer(getApplicationContext(), svagGLView, display);
        GLSurfaceView gLSurfaceView = new GLSurfaceView(getApplicationContext());
        // Client version and config must be set before setRenderer, or GLSurfaceView throws. The
        // config is 8 bits each for RGBA, a 16-bit depth buffer and no stencil.
        gLSurfaceView.setEGLContextClientVersion(2);
        gLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        gLSurfaceView.setRenderer(renderer);
        // -1 is MATCH_PARENT for both width and height.
        gLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        container.addView(svagGLView);
        container.addView(gLSurfaceView);
        loadHeartAnimation(svagGLView);
    }

    private void loadHeartAnimation(final SvagGLView view) {
        f_2 parser = new f_2(this);
        try {
            // A malformed URL or any other exception thrown here is only printed.
            parser.k(new URL("http://cdn.example/heart_fly.svga"), new f_2.b_2() {
                @Override
                public void a() {
                }

                @Override
                public void b(m videoItem) {
                    Log.i("aa", "onComplete=======");
                    e_2 dynamicItem = new e_2();
                    d_2 drawable = new d_2(videoItem, dynamicItem);
                    view.setImageDrawable(drawable);
                    view.g();
                    Log.i("aa", "getFrames="+drawable.b().c());
                    List<a_2.a_3> concatItems = new ArrayList<>();
                    for (r spriteEntity : drawable.b().e()) {
                        a_2 concatComposer = new a_2(drawable.b());
                        // get(1) throws unless every list it reads has at least two elements.
                        a_2.a_3 concatItem = concatComposer.new a_3(spriteEntity.b(), (s) spriteEntity.a().get(1));
                        concatItems.add(concatItem);
                    }

                    // Keys are only logged.
                    Iterator it = drawable.b().d().keySet().iterator();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        Log.i("aa", "key="+key);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
