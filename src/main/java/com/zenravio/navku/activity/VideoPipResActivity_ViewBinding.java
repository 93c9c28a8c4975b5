/*
 * Generated ButterKnife binder: it looks up the title view and the right-hand button in the source
 * view and assigns them to the activity's fields. Button clicks reach VideoPipResActivity.onClick
 * through a debouncing listener that suppresses rapid repeats. unbind clears the fields and the
 * listener and may run only once.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class VideoPipResActivity_ViewBinding implements Unbinder {
  private VideoPipResActivity target;

  private View moreView;

  @UiThread
  public VideoPipResActivity_ViewBinding(final VideoPipResActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'moreView' and method 'onClick'");
    target.moreView = view;
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPipResActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.moreView = null;

    // Detaching the listener drops its reference to the activity.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
