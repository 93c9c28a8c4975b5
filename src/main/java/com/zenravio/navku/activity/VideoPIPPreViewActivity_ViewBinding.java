/*
 * Binds VideoPIPPreViewActivity's five views and its back click from the source view. Every lookup
 * is required, so a missing id or a wrong type throws. Only back_view gets a debounced listener,
 * which forwards to the activity's onClick.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class VideoPIPPreViewActivity_ViewBinding implements Unbinder {
    private VideoPIPPreViewActivity target;

    private View clickView;

    @UiThread
    public VideoPIPPreViewActivity_ViewBinding(final VideoPIPPreViewActivity target, View source) {
        this.target = target;

        // Same field names as the PAG preview binding, filled from this layout's own ids such as
        // music_layout and svga_pag_view.
        target.musicLayout = Utils.findRequiredView(source, R.id.music_layout, "field 'musicLayout'");
        target.svgaViewLayout = Utils.findRequiredView(source, R.id.svga_pag_view, "field 'svgaViewLayout'");
        target.landscapesvgaViewLayout = Utils.findRequiredView(source, R.id.landscape_svga_pag_view, "field 'landscapesvgaViewLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.musicview = Utils.findRequiredView(source, R.id.open_music_view, "field 'musicview'");
        View view = Utils.findRequiredView(source, R.id.back_view, "method 'onClick'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPIPPreViewActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and the listener means the activity no longer holds these views.
        target.musicLayout = null;
        target.svgaViewLayout = null;
        target.landscapesvgaViewLayout = null;
        target.mRecyclerView = null;
        target.musicview = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
