/*
 * Binds MusicResActivity's img_more view to its moreView field and routes its clicks to onClick
 * through a debouncing listener. unbind clears the field and the listener, and may be called only
 * once.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class MusicResActivity_ViewBinding implements Unbinder {
  private MusicResActivity target;

  private View moreClickView;

  @UiThread
  public MusicResActivity_ViewBinding(MusicResActivity target, View source) {
    this.target = target;

    // The same view fills the field and is kept separately, so unbind can still detach the
    // listener after the field is cleared.
    moreClickView = target.moreView = Utils.findRequiredView(source, R.id.img_more, "field 'moreView' and method 'onClick'");
    moreClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicResActivity target = this.target;
    // A second unbind call throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreView = null;

    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
