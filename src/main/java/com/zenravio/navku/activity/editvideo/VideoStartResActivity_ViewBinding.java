/*
 * Binds VideoStartResActivity's back view to its onClick through a debouncing click listener.
 * unbind removes that listener and throws if it is called a second time.
 */
package com.zenravio.navku.activity.editvideo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class VideoStartResActivity_ViewBinding implements Unbinder {
    private VideoStartResActivity target;

    /**
     * Kept so unbind can remove this view's listener.
     */
    private View view2131296386;

    @UiThread
    public VideoStartResActivity_ViewBinding(final VideoStartResActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
        view2131296386 = view;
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
        VideoStartResActivity target = this.target;
        // target is set to null just below, so a second unbind throws at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131296386.setOnClickListener(null);
        view2131296386 = null;
    }
}
