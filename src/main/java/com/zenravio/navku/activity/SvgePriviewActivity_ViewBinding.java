package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SvgePriviewActivity views by id and sends clicks on 2131296516 to target.onClick through a
 * debouncing listener. findRequiredView throws if a view is absent.
 */
public class SvgePriviewActivity_ViewBinding implements Unbinder {
    private SvgePriviewActivity target;

    private View clickView;

    @UiThread
    public SvgePriviewActivity_ViewBinding(final SvgePriviewActivity target, View source) {
        this.target = target;

        View view;
        target.musicLayout = Utils.findRequiredView(source, 2131296939, "field 'musicLayout'");
        target.svgaViewLayout = Utils.findRequiredView(source, 2131297218, "field 'svgaViewLayout'");
        target.landscapesvgaViewLayout = Utils.findRequiredView(source, 2131296804, "field 'landscapesvgaViewLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296857, "field 'mRecyclerView'", RecyclerView.class);
        target.musicview = Utils.findRequiredView(source,2131296942,"field 'musicview'");

        view = Utils.findRequiredView(source, 2131296516, "method 'onClick'");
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
        // unbind may run only once. target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicLayout = null;
        target.svgaViewLayout = null;
        target.landscapesvgaViewLayout = null;
        target.mRecyclerView = null;
        target.musicview = null;

       // Clearing the listener drops the anonymous class's reference to the activity.
       clickView.setOnClickListener(null);

    }
}
