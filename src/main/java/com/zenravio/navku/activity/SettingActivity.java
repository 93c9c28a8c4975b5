/*
 * Settings screen offering the about page, the font screen, cache clearing, a feedback email, a
 * three-way video mode selector and a logout entry. The selected mode is saved as an int under
 * VIDEO_MODE_KEY, and both a click and initViews pass it to updateVideoModeButtons, which restyles
 * all three buttons together. The logout entry is visible only when User_OpenId holds a value, and
 * its dialog clears that value on confirmation. The mode buttons are looked up in initViews, so
 * any styling call must come after it.
 */
package com.zenravio.navku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.image.CacheUtil;
import com.zenravio.navku.R;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.tdpanda.npclib.www.util.ToastShowUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @BindView(R.id.iv_exit_user)
    View iv_exit_user;
    private AlertDialog.Builder dialogBuilder;
    private boolean isSelected = false;
    /**
     * The three mode buttons stay null until initViews finds them.
     */
    Button videoModeButton0;
    Button videoModeButton1;
    Button videoModeButton2;
    // 根据视频模式更新按钮样式
    private void updateVideoModeButtons(int mode) {
        // Exactly one button gets the selected background and white text, and the other two get
        // the plain border and black text; a mode outside 0 to 2 matches no case and changes
        // nothing.
        switch (mode) {
            case 0:
                videoModeButton0.setBackgroundResource(R.drawable.red_border_selected);
                videoModeButton1.setBackgroundResource(R.drawable.red_border);
                videoModeButton2.setBackgroundResource(R.drawable.red_border);

                break;
            case 1:
                videoModeButton1.setBackgroundResource(R.drawable.red_border_selected);
                videoModeButton0.setBackgroundResource(R.drawable.red_border);
                videoModeButton2.setBackgroundResource(R.drawable.red_border);
                break;
            case 2:
                videoModeButton2.setBackgroundResource(R.drawable.red_border_selected);
                videoModeButton1.setBackgroundResource(R.drawable.red_border);
                videoModeButton0.setBackgroundResource(R.drawable.red_border);
                break;
        }

        // 根据视频模式设置按钮文字颜色
        switch (mode) {
            case 0:
                videoModeButton0.setTextColor(ContextCompat.getColor(this, R.color.white));
                videoModeButton1.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoModeButton2.setTextColor(ContextCompat.getColor(this, R.color.black));
                break;
            case 1:
                videoModeButton1.setTextColor(ContextCompat.getColor(this, R.color.white));
                videoModeButton0.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoModeButton2.setTextColor(ContextCompat.getColor(this, R.color.black));
                break;
            case 2:
                videoModeButton2.setTextColor(ContextCompat.getColor(this, R.color.white));
                videoModeButton1.setTextColor(ContextCompat.getColor(this, R.color.black));
                videoModeButton0.setTextColor(ContextCompat.getColor(this, R.color.black));
                break;
        }
    }
    /**
     * Asks before logging out. Confirming stores an empty User_OpenId, which initViews reads as
     * logged out. The dialog cannot be dismissed by back or an outside tap, so one of the two
     * buttons must be chosen.
     */
    private void showLogoutDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否注销当前账户");
        dialogBuilder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only the stored id is cleared here; pressing the button closes the dialog.
                Sharedpreference.getinitstance(SettingActivity.this).setstring("User_OpenId", "");
            }

        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog logoutDialog = dialogBuilder.create();
        logoutDialog.show();
        // getButton returns the buttons only after the dialog has been shown, so the colors are
        // set after show(); any exception is caught and only printed.
        try {
            logoutDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.login_btn_bd_color));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about:
                Intent intent2 = new Intent();
                intent2.setClass(this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.cacheBt:
                CacheUtil.clearCache(this);
                break;
            case R.id.iv_exit_user:
                showLogoutDialog();
                break;
            case R.id.feedBackBt:
                try {
                    // ACTION_SENDTO with a mailto URI limits handlers to mail apps; when none is
                    // installed, startActivity throws and the catch shows a toast.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:feedback@app.example")); // 只有邮件应用可以处理此请求
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail_subject)); // 选填
                    mailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_mail_body)); // 选填
                    startActivity(mailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShowUtil.toast(SettingActivity.this, "未找到有效邮箱");
                }
                break;
            case R.id.left_img:
                finish();
                break;
            case R.id.fontBt:
                Intent fontIntent = new Intent();
                fontIntent.setClass(this, FontActivity.class);
                startActivity(fontIntent);
                break;
            case R.id.videoModeButton0:
                // The mode is saved before the buttons are restyled. initViews restores the styling
                // from this saved value.
                SharedpreferenceUtils.getInitstance(this).setInt("VIDEO_MODE_KEY", 0); // 保存视频模式
                updateVideoModeButtons(0);
                break;
            case R.id.videoModeButton1:
                // Same save-then-restyle order as mode 0.
                SharedpreferenceUtils.getInitstance(this).setInt("VIDEO_MODE_KEY", 1); // 保存视频模式
                updateVideoModeButtons(1);
                break;
            case R.id.videoModeButton2:
                SharedpreferenceUtils.getInitstance(this).setInt("VIDEO_MODE_KEY", 2); // 保存视频模式
                updateVideoModeButtons(2);
                break;
        }
    }

    @Override
    public void initViews() {
        AKuApp.addActivity(this);
        ((TextView)findViewById(R.id.mid_text)).setText(R.string.setting);
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.feedBackBt).setOnClickListener(this);
        findViewById(R.id.cacheBt).setOnClickListener(this);
        videoModeButton0 = findViewById(R.id.videoModeButton0);
        videoModeButton0.setOnClickListener(this);
        videoModeButton1 = findViewById(R.id.videoModeButton1);
        videoModeButton1.setOnClickListener(this);
        videoModeButton2 = findViewById(R.id.videoModeButton2);
        videoModeButton2.setOnClickListener(this);

        // Reading the saved mode restores the highlighted button each time the screen opens.
        int videoMode = SharedpreferenceUtils.getInitstance(this).getInt("VIDEO_MODE_KEY");
        updateVideoModeButtons(videoMode);
        // The logout entry shows only for a non-empty User_OpenId; an empty or unset value hides
        // it.
        if(TextUtils.isEmpty(SharedpreferenceUtils.getInitstance(this).getString("User_OpenId"))){
            iv_exit_user.setVisibility(View.GONE);
        }   else{
            iv_exit_user.setVisibility(View.VISIBLE);
        } ;
    }


    @Override
    public void initBeforeLayout() {

    }
}
