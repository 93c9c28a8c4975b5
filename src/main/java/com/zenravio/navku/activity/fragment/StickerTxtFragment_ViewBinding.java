/*
 * Attaches a debouncing click listener to the tv_1 view that forwards to
 * StickerTxtFragment.onClick; unbind removes it, and a second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.zenravio.navku.activity.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class StickerTxtFragment_ViewBinding implements Unbinder {
    private StickerTxtFragment target;

    private View addTextView;

    @UiThread
    public StickerTxtFragment_ViewBinding(final StickerTxtFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no tv_1 view, and the message names onClick as the member that
        // needed it.
        view = Utils.findRequiredView(source, R.id.tv_1, "method 'onClick'");
        addTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


    }

    public void unbind() {
        StickerTxtFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        addTextView.setOnClickListener(null);
        addTextView = null;

    }



}
