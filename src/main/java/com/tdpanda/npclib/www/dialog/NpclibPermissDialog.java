package com.tdpanda.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenravio.navku.R;

/** Tells why the app asks for permissions; 去授权 closes it and calls the ok listener. */
public class NpclibPermissDialog extends Dialog {

    private View.OnClickListener okListener;

    public NpclibPermissDialog(Context context) {
        super(context);
        PrivateRuleDialog.setUp(this, R.layout.npclib_dialog_permiss);
        findViewById(R.id.npclib_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
    }

    public void setDisMsg(String title, String msg) {
        ((TextView) findViewById(R.id.npclib_title)).setText(title);
        ((TextView) findViewById(R.id.npclib_msg)).setText(msg);
    }

    public void setOkOnLinstener(View.OnClickListener listener) {
        okListener = listener;
    }
}
