/*
 * Connects SearchResActivity's annotated fields and click handler to views in its layout. The
 * constructor assigns input_key and sreachKeyTipView and routes clicks from sreachButton and
 * left_img to onClick, and unbind reverses each of these steps.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class SearchResActivity_ViewBinding implements Unbinder {
  private SearchResActivity target;

  private View leftImgView;

  private View sreachButtonView;

  @UiThread
  public SearchResActivity_ViewBinding(final SearchResActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the member in that error.
    target.input_key = Utils.findRequiredViewAsType(source, R.id.input_key, "field 'input_key'", EditText.class);
    target.sreachKeyTipView = Utils.findRequiredViewAsType(source, R.id.sreachKeyTipView, "field 'sreachKeyTipView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sreachButton, "method 'onClick'");
    sreachButtonView = view;
    // Clicks pass through a debouncing listener that filters repeats in quick succession before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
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
    SearchResActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_key = null;
    target.sreachKeyTipView = null;

    // Removing the listeners drops their references to the activity.
    sreachButtonView.setOnClickListener(null);
    sreachButtonView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
  }
}
