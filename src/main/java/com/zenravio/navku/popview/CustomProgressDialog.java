/*
 * Builds a centred loading dialog with a frame animation and an optional message, which outside
 * taps don't close by default. A message is either a String shown as is, or any other object whose
 * toString is a string resource id number.
 */
package com.zenravio.navku.popview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravio.navku.R;

public class CustomProgressDialog extends Dialog {

  private AnimationDrawable anim;

  TextView msgView;
  public CustomProgressDialog(Context context,Object msg) {
    this(context, R.style.CustomProgressDialog,msg);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }


  @Override
  public void cancel() {
    super.cancel();
  }


  public CustomProgressDialog(Context context, int theme,Object msg) {
    super(context, theme);
    setContentView(R.layout.custom_progressdialog);
    getWindow().getAttributes().gravity = Gravity.CENTER;
    msgView = (TextView) findViewById(R.id.msgView);
    LinearLayout linearLayout = findViewById(R.id.LinearLayout);
    // An alpha of 210 out of 255 leaves the panel about 82% opaque.
    linearLayout.getBackground().setAlpha(210);
    ImageView imageView = (ImageView) findViewById(R.id.loading_img);
    if (anim != null) {
      anim = null;
    }
    // The loading image's drawable must be an AnimationDrawable, or this cast throws.
    anim = (AnimationDrawable) imageView.getDrawable();
    ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
    // The animation is started from a pre-draw callback, so it begins once the view is about to
    // draw. The listener is never removed, and it returns true so drawing goes ahead.
    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        anim.start();
        return true;
      }
    });

    // msg must be non-null. An empty value keeps the layout's default text, and a non-String that
    // isn't a numeric id makes parseInt throw.
    if (!TextUtils.isEmpty(msg.toString())) {
        if(msg instanceof String){
            msgView.setText(msg.toString());
        }else{
            msgView.setText(getContext().getString(Integer.parseInt(msg.toString())));
        }

    }
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
  }

  /**
   * 设置内容
   */
  public void setMsgView(Object msg) {
    // Unlike the constructor, this applies an empty String, which blanks the text.
    if (msgView != null) {
        if(msg instanceof String){
            msgView.setText(msg.toString());
        }else{
            msgView.setText(getContext().getString(Integer.parseInt(msg.toString())));
        }
    }
  }

    public void setCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
    }
}
