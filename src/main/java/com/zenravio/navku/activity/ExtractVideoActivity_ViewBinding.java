/*
 * Wires ExtractVideoActivity's layout into its fields and its click handling, in the ButterKnife
 * generated-binding style. The constructor looks up each required view under the given root and
 * stores the typed views on the target. Five views get debounced listeners that all forward to the
 * target's single onClick, so that method must tell them apart by view id. The binding keeps its
 * own references to those five views so that unbind can detach the listeners later, and after
 * unbind the target's view fields are null.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class ExtractVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private ExtractVideoActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other click-view fields below exist
   * for the same reason.
   */
  private View startClickView;

  private View endClickView;

  private View pickVideoClickView;

  private View backClickView;

  private View saveClickView;

  @UiThread
  public ExtractVideoActivity_ViewBinding(final ExtractVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted description if the id is absent
    // or the view has another type, so a layout mismatch shows up at bind time rather than as a
    // null later.
    target.nextView = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextView'", Button.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    // The start view is both a field and a click source, so it is found once as a plain View, cast
    // for the field, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.startView, "field 'startView' and method 'onClick'");
    target.startView = Utils.castView(view, R.id.startView, "field 'startView'", TextView.class);
    startClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps don't
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.endView, "field 'endView' and method 'onClick'");
    target.endView = Utils.castView(view, R.id.endView, "field 'endView'", TextView.class);
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.PhotoView = Utils.findRequiredViewAsType(source, R.id.PhotoView, "field 'PhotoView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.CheckBar, "field 'pickVideoView' and method 'onClick'");
    target.pickVideoView = Utils.castView(view, R.id.CheckBar, "field 'pickVideoView'", TextView.class);
    pickVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and save are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveview, "method 'onClick'");
    saveClickView = view;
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
    ExtractVideoActivity target = this.target;
    // A second unbind throws here instead of reaching the click views below, which have already
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextView = null;
    target.titleView = null;
    target.videoView = null;
    target.startView = null;
    target.endView = null;
    target.PhotoView = null;
    target.pickVideoView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    startClickView.setOnClickListener(null);
    startClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    pickVideoClickView.setOnClickListener(null);
    pickVideoClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
