/*
 * Binds ResInfoActivity's saveBtn by looking up the required saveview TextView in the source view;
 * unbind drops both its own target reference and that field.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class ResInfoActivity_ViewBinding implements Unbinder {
    private ResInfoActivity target;

    @UiThread
    public ResInfoActivity_ViewBinding(ResInfoActivity target, View source) {
        this.target = target;
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveview, "field 'saveBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        ResInfoActivity target = this.target;
        this.target = null;
        target.saveBtn = null;
    }
}
