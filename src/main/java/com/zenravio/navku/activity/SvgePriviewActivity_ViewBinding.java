/*
 * Copies five views from source into SvgePriviewActivity fields and wires deleteView to the
 * activity's onClick; unbind reverses both steps.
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
 * Binds SvgePriviewActivity views by id and sends clicks on deleteView to target.onClick through a
 * debouncing listener. findRequiredView throws if a view is absent.
 */
public class SvgePriviewActivity_ViewBinding implements Unbinder {
    private SvgePriviewActivity target;

    /**
     * Kept so unbind can detach the deleteView listener.
     */
    private View clickView;

    @UiThread
    public SvgePriviewActivity_ViewBinding(final SvgePriviewActivity target, View source) {
        this.target = target;

        View view;
        target.musicLayout = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");
        target.svgaViewLayout = Utils.findRequiredView(source, R.id.svgaViewLayout, "field 'svgaViewLayout'");
        target.landscapesvgaViewLayout = Utils.findRequiredView(source, R.id.landscapesvgaViewLayout, "field 'landscapesvgaViewLayout'");
        // Also casts the view to RecyclerView, so a view of another type with this id makes the
        // lookup fail.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.musicview = Utils.findRequiredView(source,R.id.musicview,"field 'musicview'");

        view = Utils.findRequiredView(source, R.id.deleteView, "method 'onClick'");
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
        SvgePriviewActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicLayout = null;
        target.svgaViewLayout = null;
        target.landscapesvgaViewLayout = null;
        target.mRecyclerView = null;
        target.musicview = null;

       clickView.setOnClickListener(null);

    }
}
