/*
 * Binds MuenFragment to its layout. The constructor looks up the title, back, more and ad views
 * and stores them in the fragment's fields. It then gives seven clickable views a debouncing click
 * listener that forwards to MuenFragment.onClick, keeping each view in a field so unbind can
 * detach it. unbind clears the fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.zenravio.navku.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class MuenFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that as its already-cleared marker.
     */
    private MuenFragment target;

    private View adCloseView;
    private View startResView;
    private View clipView;
    private View draftView;
    private View settingView;
    private View filterView;
    private View editView;

    @UiThread
    public MuenFragment_ViewBinding(final MuenFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the layout lacks the id, and the description string names
        // the field or method that needed it.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.moreView = Utils.findRequiredView(source, R.id.moreView, "field 'moreView'");
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.vistag_home_start_res_ll, "method 'onClick'");
        startResView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables them,
        // so a rapid double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_home_media_picker_for_clip_ll, "method 'onClick'");
        clipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_home_media_picker_for_filter_ll, "method 'onClick'");
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_home_draft_ll, "method 'onClick'");
        draftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_home_setting_ll, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_home_media_picker_for_edit_ll, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ad close button shares the same onClick; its case hides adLayout and the button.
        view = Utils.findRequiredView(source, R.id.btnAdClose, "method 'onClick'");
        adCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    public void unbind() {
        MuenFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call fails at the check above instead of touching nulled
        // fields.
        this.target = null;

        // Drops the fragment's references to the views of this layout.
        target.titleView = null;
        target.backView = null;
        target.moreView = null;
        target.adLayout = null;

        // Removing each listener cuts the path from the view back to the fragment captured in it.
        startResView.setOnClickListener(null);
        startResView = null;
        clipView.setOnClickListener(null);
        clipView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        draftView.setOnClickListener(null);
        draftView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        editView.setOnClickListener(null);
        editView = null;
        adCloseView.setOnClickListener(null);
        adCloseView = null;
    }
}
