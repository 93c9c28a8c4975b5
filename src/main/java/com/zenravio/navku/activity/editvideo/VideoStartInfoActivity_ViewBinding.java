/*
 * Looks up VideoStartInfoActivity's views by id in a source view, stores them in its fields, and
 * routes clicks on five of them to the activity's single onClick. unbind clears those fields and
 * listeners and can run only once.
 */
package com.zenravio.navku.activity.editvideo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

/**
 * Keeps the target and every click-bound view so that unbind can clear them later.
 */
public class VideoStartInfoActivity_ViewBinding implements Unbinder {
    private VideoStartInfoActivity target;

    /**
     * Each of these fields holds one click-bound view so unbind can remove its listener.
     */
    private View view2131296386;
    private View view2131296281;
    private View view2131296571;
    private View view2131297203;
    private View view2131297126;

    @UiThread
    public VideoStartInfoActivity_ViewBinding(final VideoStartInfoActivity target, View source) {
        this.target = target;

        View view;
        target.nextView = Utils.findRequiredViewAsType(source, R.id.nextBt, "field 'nextView'", Button.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoView'", VideoView.class);
        // startView, endView and PhotoView are stored as fields and also get click listeners;
        // backView and saveview only get listeners.
        view = Utils.findRequiredView(source, R.id.startView, "field 'startView' and method 'onClick'");
        target.startView = Utils.castView(view, R.id.startView, "field 'startView'", TextView.class);
        view2131297203 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.endView, "field 'endView' and method 'onClick'");
        target.endView = Utils.castView(view, R.id.endView, "field 'endView'", TextView.class);
        view2131296571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.PhotoView, "field 'PhotoView' and method 'onClick'");
        target.PhotoView = Utils.castView(view, R.id.PhotoView, "field 'PhotoView'", ImageView.class);
        view2131296281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
        view2131296386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saveview, "method 'onClick'");
        view2131297126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoStartInfoActivity target = this.target;
        // target is set to null just below, so a second unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextView = null;
        target.titleView = null;
        target.videoView = null;
        target.startView = null;
        target.endView = null;
        target.PhotoView = null;
        target.progressBar = null;

        // Removing the listeners drops the views' references to the activity that the anonymous
        // listeners hold.
        view2131297203.setOnClickListener(null);
        view2131297203 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
        view2131296281.setOnClickListener(null);
        view2131296281 = null;
        view2131296386.setOnClickListener(null);
        view2131296386 = null;
        view2131297126.setOnClickListener(null);
        view2131297126 = null;
    }
}
