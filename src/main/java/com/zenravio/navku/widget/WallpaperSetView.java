package com.zenravio.navku.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenravio.navku.R;

/**
 * The small overlay the wallpaper engines put over the home screen: a mute toggle (an ImageView)
 * and an "open app" button.
 */
public class WallpaperSetView extends FrameLayout {
    private View muteView;
    private View startAppView;

    public WallpaperSetView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_set, this);
        muteView = findViewById(R.id.iv_mute);
        startAppView = findViewById(R.id.start_app);
    }

    public View getWallParperSetView() {
        return muteView;
    }

    public View getStartAppView() {
        return startAppView;
    }
}
