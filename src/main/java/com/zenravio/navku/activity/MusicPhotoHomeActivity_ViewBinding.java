/*
 * Binds MusicPhotoHomeActivity's views to its fields and click handlers. The constructor looks up
 * each required view in the source, stores the four arrow images and the number list on the
 * target, and routes clicks from the arrows, the preview view and the back image to target.onClick
 * through debouncing listeners. unbind reverses every step and may be called only once.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class MusicPhotoHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MusicPhotoHomeActivity target;

  private View leftClickView;

  private View topClickView;

  private View rightClickView;

  private View btmClickView;

  private View previewClickView;

  private View backClickView;

  @UiThread
  public MusicPhotoHomeActivity_ViewBinding(MusicPhotoHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, so a layout
    // without recyclerNum fails at binding time.
    target.numRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerNum, "field 'numRecyclerView'", RecyclerView.class);
    View view;
    // The same view both fills the leftView field and receives the click handler. The field text
    // goes into the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'leftView' and method 'onClick'");
    target.leftView = Utils.castView(view, R.id.img_left, "field 'leftView'", ImageView.class);
    leftClickView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top, "field 'topView' and method 'onClick'");
    target.topView = Utils.castView(view, R.id.img_top, "field 'topView'", ImageView.class);
    topClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "field 'rightView' and method 'onClick'");
    target.rightView = Utils.castView(view, R.id.img_right, "field 'rightView'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btm, "field 'btmView' and method 'onClick'");
    target.btmView = Utils.castView(view, R.id.img_btm, "field 'btmView'", ImageView.class);
    btmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The preview and back views get only a click handler and are stored here so that unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.view_preview, "method 'onClick'");
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    backClickView = view;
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
    MusicPhotoHomeActivity target = this.target;
    // A second unbind call throws here instead of dereferencing the views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numRecyclerView = null;
    target.leftView = null;
    target.topView = null;
    target.rightView = null;
    target.btmView = null;

    // Removing the listeners lets the views stop holding a reference to the activity.
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    topClickView.setOnClickListener(null);
    topClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    btmClickView.setOnClickListener(null);
    btmClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
