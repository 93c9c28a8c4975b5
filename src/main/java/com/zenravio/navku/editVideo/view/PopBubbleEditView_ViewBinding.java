/*
 * Binds PopBubbleEditView's edit box and confirm button from the inflated view and routes confirm
 * taps to onViewClicked; unbind clears both fields and removes the listener again.
 */
package com.zenravio.navku.editVideo.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

/**
 * Found by ButterKnife.bind(this, contentView) in the PopBubbleEditView constructor. The ids are
 * those of its @BindView and @OnClick.
 */
public class PopBubbleEditView_ViewBinding implements Unbinder {
    private PopBubbleEditView target;

    /**
     * Kept so unbind can take the click listener off the confirm view after the target is dropped.
     */
    private View view2131297346;

    @UiThread
    public PopBubbleEditView_ViewBinding(final PopBubbleEditView target, View source) {
        this.target = target;
        View view;
        // findRequiredView and its typed form throw when the id is absent or the view has another
        // type, so a layout change shows up as soon as the view is bound.
        target.edContent = Utils.findRequiredViewAsType(source, R.id.beginOnFirstDraw, "field 'edContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131297346 = view;
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PopBubbleEditView target = this.target;
        this.target = null;
        target.edContent = null;
        target.tvConfirm = null;
        view2131297346.setOnClickListener(null);
        view2131297346 = null;
    }
}
