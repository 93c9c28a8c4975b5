/*
 * Wires VideoAddBlackActivity's fields and clicks to views found in the source view. Every lookup
 * is required, so a missing id or a wrong type fails binding with an exception. The four clickable
 * views are kept so unbind can detach their listeners, and each listener forwards to the
 * activity's onClick.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;
import com.zenravio.navku.widget.DragImageView;
import com.zenravio.navku.widget.PxFramLayout;

public class VideoAddBlackActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field and checks it to detect a second call.
     */
    private VideoAddBlackActivity target;

    private View nextClickView;
    private View resClickView;
    private View cropClickView;
    private View backClickView;

    @UiThread
    public VideoAddBlackActivity_ViewBinding(final VideoAddBlackActivity target, View source) {
        this.target = target;

        target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.preview_root_layout, "field 'mContentRootView'", PxFramLayout.class);
        target.dragImageView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragImageView'", DragImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.preview_title_view, "field 'titleView'", TextView.class);
        // One lookup serves both the nextView field and the click handler, and castView then
        // checks its type.
        View next = Utils.findRequiredView(source, R.id.preview_next_view, "field 'nextView' and method 'onClick'");
        target.nextView = Utils.castView(next, R.id.preview_next_view, "field 'nextView'", Button.class);
        nextClickView = next;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the current one, so a double tap calls onClick once.
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View res = Utils.findRequiredView(source, R.id.preview_save_view, "field 'resVideo' and method 'onClick'");
        target.resVideo = res;
        resClickView = res;
        res.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loadLayout = Utils.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'mProgressBar'", ProgressBar.class);
        // crop_video_view and preview_back_view have no field. They are looked up only to attach
        // the click.
        View crop = Utils.findRequiredView(source, R.id.crop_video_view, "method 'onClick'");
        cropClickView = crop;
        crop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View back = Utils.findRequiredView(source, R.id.preview_back_view, "method 'onClick'");
        backClickView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoAddBlackActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRootView = null;
        target.dragImageView = null;
        target.titleView = null;
        target.nextView = null;
        target.resVideo = null;
        target.loadLayout = null;
        target.mProgressBar = null;

        // Detaching the listeners drops their captured references to the activity.
        nextClickView.setOnClickListener(null);
        nextClickView = null;
        resClickView.setOnClickListener(null);
        resClickView = null;
        cropClickView.setOnClickListener(null);
        cropClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
