package com.zenravio.navku.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class ResInfoActivity_ViewBinding implements Unbinder {
    private ResInfoActivity target;

    @UiThread
    public ResInfoActivity_ViewBinding(ResInfoActivity target, View source) {
        this.target = target;
        target.saveBtn = c_2.c(source, 2131297126, "field 'saveBtn'", TextView.class);
    }
}
