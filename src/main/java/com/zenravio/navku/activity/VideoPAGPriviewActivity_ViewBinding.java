/*
 * Assigns VideoPAGPriviewActivity's five view fields and its close click from the given source
 * view. unbind later releases the target and that listener.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

/**
 * Binds VideoPAGPriviewActivity's views. Every id passed to findRequiredView must exist in the
 * layout, or binding fails. Only close gets a click listener, debounced, which forwards to the
 * activity's onClick.
 */
public class VideoPAGPriviewActivity_ViewBinding implements Unbinder {
    private VideoPAGPriviewActivity target;

    private View clickView;

    @UiThread
    public VideoPAGPriviewActivity_ViewBinding(final VideoPAGPriviewActivity target, View source) {
        this.target = target;

        // These field names match those filled by VideoPIPPreViewActivity_ViewBinding, but the ids
        // here differ.
        target.musicLayout = Utils.findRequiredView(source, R.id.music, "field 'musicLayout'");
        target.svgaViewLayout = Utils.findRequiredView(source, R.id.svgaViewLayout, "field 'svgaViewLayout'");
        target.landscapesvgaViewLayout = Utils.findRequiredView(source, R.id.landscapesvgaViewLayout, "field 'landscapesvgaViewLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.musicview = Utils.findRequiredView(source, R.id.musicview, "field 'musicview'");
        View view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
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
        // The five view fields on the activity stay assigned, and only the close listener is
        // removed.
        target = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
