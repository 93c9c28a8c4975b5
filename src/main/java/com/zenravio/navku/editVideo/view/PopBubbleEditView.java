/*
 * Shows a full-width text input popup pinned to the bottom of a given view's window and passes the
 * entered text to a registered TextSendListener. The constructor inflates the layout, binds the
 * field and confirm button, and builds one focusable popup that every show reuses. Confirming
 * either rejects text longer than 60 characters with a toast, or sends the text, clears the field
 * and closes the popup.
 */
package com.zenravio.navku.editVideo.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenravio.navku.R;

public class PopBubbleEditView {
    public TextSendListener listener;

    @BindView(R.id.beginOnFirstDraw)
    EditText edContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private PopupWindow popupWindow;

    private Context context;

    public PopBubbleEditView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bubble_edit_layout, null);
        ButterKnife.bind(this, contentView);
        // Focusable, so the text field takes the keyboard and the back key closes the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Resize mode lets the window shrink above the soft keyboard, so the input at the bottom
        // stays visible while typing.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @OnClick(R.id.tv_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Length counts UTF-16 chars: 61 characters shows the toast and leaves the popup
                // open with the text intact, while 60 or fewer goes through.
                if (edContent.getText().toString().length() > 60) {
                    Toast.makeText(context, "输入字符不能超过30个", Toast.LENGTH_SHORT).show();
                } else {
                    if (null != listener) {
                        listener.onTextSend(edContent.getText().toString());
                    }
                    // The same popup instance is shown again later, so clearing here makes the
                    // next show start empty.
                    edContent.setText("");
                    dismissPopup();
                }
                break;
            default:
                break;
        }
    }

    public interface TextSendListener {
        void onTextSend(String txtMsg);
    }

    public void setOnTextSendListener(TextSendListener listener) {
        this.listener = listener;
    }

}
