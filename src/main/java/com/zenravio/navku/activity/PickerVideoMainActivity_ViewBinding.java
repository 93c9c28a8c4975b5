/*
 * Connects PickerVideoMainActivity to its layout. The constructor looks up the pager and the two
 * tab views by id, stores them in the activity's fields, and routes clicks on both tabs and on the
 * back view to the activity's onClick. unbind reverses this by clearing those fields and the three
 * click listeners.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class PickerVideoMainActivity_ViewBinding implements Unbinder {
  private PickerVideoMainActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners, since the back
   * view has no field in the activity.
   */
  private View indexClickView1;

  private View indexClickView2;

  private View backClickView;

  @UiThread
  public PickerVideoMainActivity_ViewBinding(final PickerVideoMainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.view_index_1, "field 'indexView1' and method 'onClick'");
    target.indexView1 = view;
    indexClickView1 = view;
    // The debouncing listener filters out rapid repeat clicks before it calls onClick, so a fast
    // double tap does not switch pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_index_2, "field 'indexView2' and method 'onClick'");
    target.indexView2 = view;
    indexClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PickerVideoMainActivity target = this.target;
    // Because target is cleared first, a second unbind call fails fast with this exception instead
    // of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.indexView1 = null;
    target.indexView2 = null;

    indexClickView1.setOnClickListener(null);
    indexClickView1 = null;
    indexClickView2.setOnClickListener(null);
    indexClickView2 = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
