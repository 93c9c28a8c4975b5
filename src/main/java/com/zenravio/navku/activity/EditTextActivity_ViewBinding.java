/*
 * Generated binder for EditTextActivity. It fills the two bound fields and routes clicks on the
 * colour, back, confirm and font buttons to the activity's onClick through debouncing listeners.
 * unbind clears those fields and listeners and may run only once.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class EditTextActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditTextActivity target;

  private View viewColorBtn;

  private View viewBack;

  private View viewConfirm;

  private View viewFontBtn;

  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the view is missing or of another
    // type.
    target.textsizeView = Utils.findRequiredViewAsType(source, R.id.textsizeView, "field 'textsizeView'", TextView.class);
    target.seekBarfontView = Utils.findRequiredViewAsType(source, R.id.seekBarfontView, "field 'seekBarfontView'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.colorBtn, "method 'onClick'");
    viewColorBtn = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmView, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fontBtn, "method 'onClick'");
    viewFontBtn = view;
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
    EditTextActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textsizeView = null;
    target.seekBarfontView = null;

    viewColorBtn.setOnClickListener(null);
    viewColorBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewFontBtn.setOnClickListener(null);
    viewFontBtn = null;
  }
}
