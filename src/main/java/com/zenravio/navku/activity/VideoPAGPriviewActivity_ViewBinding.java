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
 * layout, or binding fails. Only back_view gets a click listener, debounced, which forwards to the
 * activity's onClick.
 */
public class VideoPAGPriviewActivity_ViewBinding implements Unbinder {
    private VideoPAGPriviewActivity target;

    private View clickView;

    @UiThread
    public VideoPAGPriviewActivity_ViewBinding(final VideoPAGPriviewActivity target, View source) {
        this.target = target;

        target.musicLayout = Utils.findRequiredView(source, R.id.music_layout, "field 'musicLayout'");
        target.svgaViewLayout = Utils.findRequiredView(source, R.id.svga_pag_view, "field 'svgaViewLayout'");
        target.landscapesvgaViewLayout = Utils.findRequiredView(source, R.id.landscape_svga_pag_view, "field 'landscapesvgaViewLayout'");
        target.mRecyclerView = Utils.c(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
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
}
