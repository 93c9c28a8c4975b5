/*
 * Collects text for a comment and posts it Base64-encoded, either as a new comment on the FeedItem
 * or as a reply to the CommentInfo received through the launching intent. onCreate stores
 * whichever extras are present. initViews wires the close and send buttons and keeps send enabled
 * only while the field holds text, and onClick passes the text to the two senders. Each sender
 * checks the saved user id and opens RegActivity when it is missing, then checks the network,
 * shows a loading dialog and posts a form map. A server code of 1 clears the field; any other
 * answer shows a toast.
 */
package com.zenravio.navku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.model.CommentInfo;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.LoginResponse;
import com.zenravio.navku.model.UserResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class EditComentActivity extends AppCompatActivity implements View.OnClickListener{
    EditText commentInput;
    /**
     * topic and comment are each null when their extra is missing, and which one is set decides
     * the request the send button makes.
     */
    FeedItem topic;
    CommentInfo comment;
    Button sendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        if(getIntent().hasExtra(Constants.INTENT_KEY)){
            topic = (FeedItem) getIntent().getSerializableExtra(Constants.INTENT_KEY);
        }else{
            topic = null;
        }
        // The reply target arrives under the key "name", not under Constants.INTENT_KEY.
        if(getIntent().hasExtra("name")){
            comment = (CommentInfo) getIntent().getSerializableExtra("name");
        }else{
            comment = null;
        }
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initViews();
    }

    void initViews(){
        findViewById(R.id.closeView).setOnClickListener(this);
        sendView = (Button) findViewById(R.id.sendView);
        sendView.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.commentInput);
        if(comment!=null){
            // Reads comment.user.nickname, so a reply target must carry its user.
            commentInput.setHint("回复 "+comment.user.nickname);
        }
        // Called before the watcher is attached; it requests focus and asks for the soft keyboard
        // to stay visible.
        focusInput(this,commentInput);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Empty text disables the send button and
                // greys it, and any text enables it with the accent colour. The watcher only runs
                // after an edit, so the button's state before the first keystroke comes from the
                // layout.
                String sendContent = commentInput.getText().toString();
                if(TextUtils.isEmpty(sendContent)){
                    sendView.setEnabled(false);
                    sendView.setTextColor(ContextCompat.getColor(EditComentActivity.this,R.color.gray));
                }else{
                    sendView.setEnabled(true);
                    sendView.setTextColor(ContextCompat.getColor(EditComentActivity.this,R.color.colorAccent));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
     @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeView:
                finish();
                break;
            case R.id.sendView:
                String sendContent = commentInput.getText().toString();
                // An empty field shows a toast and sends nothing.
                if(TextUtils.isEmpty(sendContent)){
                    ToastUtil.showToast(EditComentActivity.this,"请输入回复内容", 2000);
                    return;
                }
                // getBytes uses the platform charset, and Base64.DEFAULT wraps long output and
                // ends with a newline; for example "ab" becomes "YWI=" followed by a newline.
                String encodedContent = Base64.encodeToString(sendContent.getBytes(), Base64.DEFAULT);
                // Both checks run independently, so when the intent carried both extras, both
                // requests are sent with the same text.
                if(topic!=null){
                    sendTopicComment(encodedContent);
                }
                if(comment!=null){
                    sendReply(encodedContent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts a reply. The form carries the original comment's topic id, title and id, the sender
     * id, the encoded content, and the replied user's openId as to_uid.
     */
    private void sendReply(String sendContent) {
        // No saved id means nobody is signed in: RegActivity is opened and nothing is sent, and
        // the typed text stays in place.
        String openId = SharedpreferenceUtils.getInitstance(this).getString("User_OpenId");
        if(TextUtils.isEmpty(openId)){
            Intent intent = new Intent();
            intent.setClass(EditComentActivity.this, RegActivity.class);
            startActivity(intent);
            return;
        }
        if (comment==null) {
            finish();
            return;
        }
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            ToastUtil.showToast(EditComentActivity.this, R.string.error_no_network, 2000);
            return;
        }
        // Every callback below dismisses this dialog first, so it closes whatever the outcome.
        DialogUtil.showLoading(this);
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("topic_id", comment.topic_id);
        sendmap.put("toppic_title", comment.toppic_title);
        sendmap.put("comment_id", comment.id);
        sendmap.put("from_uid", openId);
        sendmap.put("content", sendContent);
        sendmap.put("to_uid", comment.user.openId);
        HttpMannanger.getSafeFromPost(this, "http://app.service.example/bizhuan_user/bizhuan_cm_replycm.php", sendmap, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object o) {
                //网络不给力
                DialogUtil.dimiss();
                ToastUtil.showToast(EditComentActivity.this, o.toString(), 2000);
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                //成功回调
                DialogUtil.dimiss();
                Log.i("aa", o.toString() + "================");
                // A non-empty body is parsed into LoginResponse. Only J_return true with
                // J_data.code 1 counts as success, which clears the field but keeps the activity
                // open for another message.
                if (!TextUtils.isEmpty(o.toString())) {
                    LoginResponse response = JSON.parseObject(o.toString(), LoginResponse.class);
                    if (response.J_return) {
                        UserResponse data = response.J_data;
                        if (data.code == 1) {
                            commentInput.setText("");
                        } else {
                            ToastUtil.showToast(EditComentActivity.this, data.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(EditComentActivity.this, response.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(EditComentActivity.this, "发布评论失败", 2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                //失败回调
                DialogUtil.dimiss();
                ToastUtil.showToast(EditComentActivity.this, o.toString(), 2000);
            }
        });
    }

    /**
     * Posts a new comment on the feed item, using its videoid as topic_id. Unlike a reply, the
     * form has no comment_id or to_uid, and the response handling is the same.
     */
    private void sendTopicComment(String sendContent) {
        String openId = SharedpreferenceUtils.getInitstance(this).getString("User_OpenId");
        if(TextUtils.isEmpty(openId)){
            Intent intent = new Intent();
            intent.setClass(EditComentActivity.this, RegActivity.class);
            startActivity(intent);
            return;
        }
        if (topic==null) {
            finish();
            return;
        }
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            ToastUtil.showToast(EditComentActivity.this, R.string.error_no_network, 2000);
            return;
        }
        DialogUtil.showLoading(this);
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("topic_id", topic.videoid);
        sendmap.put("toppic_title", topic.title);
        sendmap.put("from_uid", openId);
        sendmap.put("content", sendContent);
        HttpMannanger.getSafeFromPost(this, "http://app.service.example/bizhuan_user/bizhuan_cm_publishi.php", sendmap, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object o) {
                //网络不给力
                DialogUtil.dimiss();
                ToastUtil.showToast(EditComentActivity.this, o.toString(), 2000);
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                //成功回调
                DialogUtil.dimiss();
                Log.i("aa", o.toString() + "================");
                if (!TextUtils.isEmpty(o.toString())) {
                    LoginResponse response = JSON.parseObject(o.toString(), LoginResponse.class);
                    if (response.J_return) {
                        UserResponse data = response.J_data;
                        if (data.code == 1) {
                            commentInput.setText("");
                        } else {
                            ToastUtil.showToast(EditComentActivity.this, data.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(EditComentActivity.this, response.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(EditComentActivity.this, "发布评论失败", 2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object o) {
                //失败回调
                DialogUtil.dimiss();
                ToastUtil.showToast(EditComentActivity.this, o.toString(), 2000);
            }
        });
    }

    /** 键盘显示 */
    public static void focusInput(Activity context, EditText et) {
        // Both focusable flags are set before requestFocus, since requestFocus does nothing on a
        // view that cannot take focus.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // Sets the window's soft input state so the keyboard is shown when the window gets focus.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
