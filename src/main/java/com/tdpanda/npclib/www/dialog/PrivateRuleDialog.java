package com.tdpanda.npclib.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenravio.navku.R;

import java.util.Map;

/**
 * The user agreement and privacy policy prompt: 《用户协议》 and 《隐私政策》 open their pages
 * (map keys PrivateRule_Key_user_2 and PrivateRule_Key_user_1), 同意 / 不同意 close it and call
 * their listeners.
 */
public class PrivateRuleDialog extends Dialog {

    static final String KEY_PRIVACY_POLICY = "PrivateRule_Key_user_1";
    static final String KEY_USER_RULE = "PrivateRule_Key_user_2";

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public PrivateRuleDialog(Context context, Map<String, String> ruleUrls) {
        this(context, ruleUrls, R.layout.npclib_dialog_private_rule);
    }

    /** The prompt on the given layout, which holds npclib_rule_msg, npclib_ok and npclib_cancel. */
    protected PrivateRuleDialog(Context context, Map<String, String> ruleUrls, int layoutId) {
        super(context);
        setUp(this, layoutId);
        setCancelable(false);
        TextView msgView = findViewById(R.id.npclib_rule_msg);
        msgView.setText(ruleText(context, ruleUrls));
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.npclib_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        findViewById(R.id.npclib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public void setOkOnLinstener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCacleOnLinstener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** Content view without a title, on a transparent window 85% of the screen wide. */
    static void setUp(Dialog dialog, int layoutId) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 欢迎…《用户协议》和《隐私政策》…, the two names linking to their pages. */
    static CharSequence ruleText(Context context, Map<String, String> ruleUrls) {
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.npclib_private_rule_msg_head));
        appendLink(context, text, context.getString(R.string.npclib_user_rule), ruleUrls.get(KEY_USER_RULE));
        text.append(context.getString(R.string.npclib_private_rule_and));
        appendLink(context, text, context.getString(R.string.npclib_privacy_policy), ruleUrls.get(KEY_PRIVACY_POLICY));
        text.append(context.getString(R.string.npclib_private_rule_msg_tail));
        return text;
    }

    private static void appendLink(final Context context, SpannableStringBuilder text, String name, final String url) {
        int start = text.length();
        text.append(name);
        final int color = ContextCompat.getColor(context, R.color.npclib_link_text);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
