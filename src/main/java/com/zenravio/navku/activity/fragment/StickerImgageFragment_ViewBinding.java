/*
 * Binds the take-photo and local-pictures entries of the sticker image layout to
 * StickerImgageFragment.onClick through debouncing click listeners. Both views are kept so unbind
 * can remove their listeners. The constructor throws if either id is missing from the view. unbind
 * clears the target and listeners once and throws IllegalStateException if called again.
 */
package com.zenravio.navku.activity.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class StickerImgageFragment_ViewBinding implements Unbinder {
    private StickerImgageFragment target;

    private View takePhotoView;
    private View localPicturesView;


    @UiThread
    public StickerImgageFragment_ViewBinding(final StickerImgageFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.vistag_picture_editing_take_photo_ll, "method 'onClick'");
        takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vistag_picture_editing_local_pictures_ll, "method 'onClick'");
        localPicturesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


    }

    public void unbind() {
        StickerImgageFragment target = this.target;
        // The target field doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        localPicturesView.setOnClickListener(null);
        localPicturesView = null;

    }
}
