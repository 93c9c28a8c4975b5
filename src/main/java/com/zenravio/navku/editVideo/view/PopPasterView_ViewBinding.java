package com.zenravio.navku.editVideo.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class PopPasterView_ViewBinding implements Unbinder {
    private PopPasterView target;
    @UiThread
    public PopPasterView_ViewBinding(PopPasterView target, View source) {
        this.target = target;
        // Throws IllegalStateException if the layout has no recycler_view id, so the field is
        // non-null after binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        // Only the target is dropped; recyclerView keeps its reference.
        this.target = null;
    }
}
