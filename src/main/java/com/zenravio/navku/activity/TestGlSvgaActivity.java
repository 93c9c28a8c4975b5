/*
 * Test screen that places an SvagGLView and a GLSurfaceView, driven by a GlSvgaRenderer, in the
 * root layout. It then parses an SVGA file from a fixed address and plays it on the SvagGLView.
 * After parsing, it builds one SGVADrawer sprite per animation sprite from that sprite's second
 * frame, and it logs the frame count and every image key.
 */
package com.zenravio.navku.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravio.navku.R;
import com.zenravio.navku.widget.glsvga.SvagGLView;
import com.zenravio.navku.widget.glsvga.GlSvgaRenderer;
import com.opensource.svgaplayer.SGVADrawer;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAVideoSpriteEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestGlSvgaActivity extends AppCompatActivity {

    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_gl_svga);
        container = (RelativeLayout) findViewById(R.id.root);
        setupGlView();
    }


    private void setupGlView() {

        Display display = getWindowManager()
                .getDefaultDisplay();

        SvagGLView svagGLView = new SvagGLView(this);
        // The renderer receives the SvagGLView and the default display, while the surface view is
        // created with the application context.
        GlSvgaRenderer renderer = new GlSvgaRenderer(getApplicationContext(), svagGLView, display);
        GLSurfaceView gLSurfaceView = new GLSurfaceView(getApplicationContext());
        // Requests an OpenGL ES 2.0 context with an 8-bit RGBA buffer, a 16-bit depth buffer and
        // no stencil buffer.
        gLSurfaceView.setEGLContextClientVersion(2);
        gLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        gLSurfaceView.setRenderer(renderer);
        gLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The SvagGLView is added first and the GL surface second, both into the RelativeLayout
        // found in onCreate.
        container.addView(svagGLView);
        container.addView(gLSurfaceView);
        loadHeartAnimation(svagGLView);
    }

    private void loadHeartAnimation(final SvagGLView view) {
        SVGAParser parser = new SVGAParser(this);
        try {
            // Parse errors are ignored, and a malformed URL is only logged by the catch below.
            parser.parse(new URL("http://cdn.example/heart_fly.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa", "onComplete=======");
                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                    view.setImageDrawable(drawable);
                    view.startAnimation();
                    Log.i("aa", "getFrames="+drawable.getVideoItem().getFrames());
                    List<SGVADrawer.SVGADrawerSprite> drawerSprites = new ArrayList<>();
                    for (SVGAVideoSpriteEntity spriteEntity : drawable.getVideoItem().getSprites()) {
                        // A separate drawer is built for each sprite, each over the same video
                        // item.
                        SGVADrawer drawer = new SGVADrawer(drawable.getVideoItem());
                        // get(1) is each sprite's second frame, so a sprite with fewer than two
                        // frames throws inside onComplete.
                        SGVADrawer.SVGADrawerSprite drawerSprite = drawer.new SVGADrawerSprite(spriteEntity.getImageKey(), spriteEntity.getFrames().get(1));
                        drawerSprites.add(drawerSprite);
                    }

                    // Walks the animation's image map only to log its keys.
                    Iterator it = drawable.getVideoItem().getImages().keySet().iterator();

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
