/*
 * Connects SreachMusicActivity to its layout. The constructor looks up input_key and
 * sreachKeyTipView, stores them in the activity's fields, and routes clicks on the search and back
 * buttons to the activity's onClick through debouncing listeners. unbind reverses all of this and
 * may be called once.
 */
package com.zenravio.navku.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenravio.navku.R;

public class SreachMusicActivity_ViewBinding implements Unbinder {
  private SreachMusicActivity target;

  private View searchButton;

  private View backButton;

  @UiThread
  public SreachMusicActivity_ViewBinding(final SreachMusicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, when the layout lacks that id.
    target.input_key = Utils.findRequiredViewAsType(source, R.id.input_key, "field 'input_key'", EditText.class);
    target.sreachKeyTipView = Utils.findRequiredViewAsType(source, R.id.sreach_key_tipView, "field 'sreachKeyTipView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onClick'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SreachMusicActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_key = null;
    target.sreachKeyTipView = null;

    // The listeners are removed so the buttons no longer reach the activity.
    searchButton.setOnClickListener(null);
    searchButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
