/*
 * Shows a centred prompt saying that live wallpaper needs the app's floating-window permission,
 * with one confirm button; the back key and outside taps also close it. Confirm dismisses the
 * dialog first, then passes the clicked view to the optional listener set through setOnLinstener.
 */
package com.zenravio.navku.popview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenravio.navku.R;

public class OpenWindowDialog extends Dialog implements View.OnClickListener {


    TextView dialog_text;

    public OpenWindowDialog(Context context) {
        this(context, R.style.lib_dilaog_CustomProgressDialog);
    }

    public OpenWindowDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_openwindow_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        TextView sure = (TextView) findViewById(R.id.dialog_sure);
        dialog_text.setText("动态壁纸功能，需要打开应用悬浮窗权限");
        sure.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    View.OnClickListener listener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_sure:
                // The dialog is dismissed before the listener runs. With no listener, confirm only
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
        }

    }

    public void setOnLinstener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setMsg(Object object) {
        // An Integer is used as a string resource id. Anything else shows its toString, so a null
        // argument throws NullPointerException.
        if(object instanceof Integer){
            int res = Integer.parseInt(object.toString());
            dialog_text.setText(res);
        }else{
            dialog_text.setText(object.toString());
        }

    }
}
