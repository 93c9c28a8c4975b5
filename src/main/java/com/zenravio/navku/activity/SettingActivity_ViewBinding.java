/*
 * unbind reverses each assignment the constructor makes, nulling the field and removing both
 * listeners; a second unbind throws because target is already cleared.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

/**
 * Binds iv_exit_user as both a field and a click target, and routes fontBt clicks to onClick. The
 * other setting buttons are wired in initViews.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View exitUserView;

  private View fontButtonView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the exception that findRequiredView
    // throws when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_exit_user, "field 'iv_exit_user' and method 'onClick'");
    target.iv_exit_user = view;
    exitUserView = view;
    // Clicks pass through a debouncing listener that filters repeats in quick succession before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fontBt, "method 'onClick'");
    fontButtonView = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_exit_user = null;

    // Removing the listeners drops their references to the activity.
    exitUserView.setOnClickListener(null);
    exitUserView = null;
    fontButtonView.setOnClickListener(null);
    fontButtonView = null;
  }
}
