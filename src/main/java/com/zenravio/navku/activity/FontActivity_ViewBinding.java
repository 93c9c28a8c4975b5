/*
 * Binds FontActivity's five annotated views and sends the back view's clicks, debounced, to its
 * onClick. The constructor runs on the UI thread with the inflated layout as its source. unbind
 * nulls those fields, detaches the listener, and throws if called a second time.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  private View backClickView;

  @UiThread
  public FontActivity_ViewBinding(final FontActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'txtView'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.sizeView, "field 'sizeView'", TextView.class);
    target.useTxtView = Utils.findRequiredViewAsType(source, R.id.useTxtView, "field 'useTxtView'", TextView.class);
    // The back view has no field on the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backClickView = view;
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
    FontActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mRecyclerView = null;
    target.txtView = null;
    target.sizeView = null;
    target.useTxtView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
