/*
 * Assigns LoacalVideoActivity's mRecyclerView from the rl_content view under a given root, and
 * sets it back to null on unbind; initViews needs this binding done first.
 */
package com.zenravio.navku.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class LoacalVideoActivity_ViewBinding implements Unbinder {
  private LoacalVideoActivity target;

  @UiThread
  public LoacalVideoActivity_ViewBinding(LoacalVideoActivity target, View source) {
    this.target = target;

    // Throws if rl_content is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoacalVideoActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
