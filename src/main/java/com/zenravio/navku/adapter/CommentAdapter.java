/*
 * Binds CommentInfo records to comment rows and routes taps on each row's edit and reply buttons
 * to EditComentActivity or ReplyCommentActivity. The constructor reads the current user's open id
 * from shared preferences. convert compares that id with each comment author's id to decide
 * whether the edit button shows. Comment text arrives Base64-encoded and is decoded for display.
 * The CommentInfo rides on each button's tag, so the shared onClick knows which comment was
 * tapped.
 */
package com.zenravio.navku.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.EditComentActivity;
import com.zenravio.navku.activity.ReplyCommentActivity;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.CommentInfo;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements View.OnClickListener {

    /**
     * These fields are overwritten on every convert, so they only point at the most recently bound
     * row. onClick reads the item from the tapped view's tag instead.
     */
    TextView nicknameView, timeView, editButton, contentView, ipView, ipStrView, sexView;
    SimpleDraweeView avatarView;
    TextView replyButton;
    /**
     * Starts empty and is then replaced in the constructor by the stored "User_OpenId" preference.
     */
    String openId = "";

    public CommentAdapter(Activity activity, @Nullable List<CommentInfo> data) {
        super(R.layout.item_comment, data);
        openId = SharedpreferenceUtils.getInitstance(activity).getString("User_OpenId");
        AppLog.log("dbg", openId + "=========openid");
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds. The pattern uses
     * hh, the 12-hour field with no AM/PM marker, so 13:05 and 01:05 format the same.
     */
    private String formatTime(long timestamp) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return sf.format(new Date(timestamp * 1000));
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        avatarView = helper.getView(R.id.avatar);
        sexView = helper.getView(R.id.sex);
        nicknameView = helper.getView(R.id.nickname);
        timeView = helper.getView(R.id.time);
        editButton = helper.getView(R.id.edit);
        contentView = helper.getView(R.id.content);
        ipView = helper.getView(R.id.ip);
        ipStrView = helper.getView(R.id.ip_str);
        replyButton = helper.getView(R.id.reply);

        AppLog.log("dbg", item.user.image);
        Uri uri = Uri.parse(item.user.image);
        avatarView.setImageURI(uri);

        nicknameView.setText(item.user.nickname);
        // A sex value of "1" shows 男, and any other value shows 女. The value must not be null.
        if (item.user.sex.equals("1")) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }
        // item.content must be valid Base64, because Base64.decode throws IllegalArgumentException
        // on malformed input. The raw string is shown only when decoding produces no characters.
        byte[] decode = android.util.Base64.decode(item.content, android.util.Base64.DEFAULT);
        String content = new String(decode);
        if (TextUtils.isEmpty(content)) {
            contentView.setText(item.content);
        } else {
            contentView.setText(content);
        }
        ipView.setText(item.ip);
        ipStrView.setText(item.ipstr);

        // _time must be a decimal number of seconds, or Long.parseLong throws. The formatted time
        // is set and then hidden straight away.
        timeView.setText(formatTime(Long.parseLong(item._time)));
        timeView.setVisibility(View.GONE);
        AppLog.log("dbg", item.user.openId + "=====user====openid");
        // The edit button is hidden on the current user's own comments and shown on everyone
        // else's.
        if (openId.equals(item.user.openId)) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
        editButton.setTag(item);
        editButton.setOnClickListener(this);

        // A reply count of 3 shows "3回复". A count of zero hides the button.
        if (item.replynum != 0) {
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setText(item.replynum + "回复");
        } else {
            replyButton.setVisibility(View.GONE);
        }
        replyButton.setTag(item);
        replyButton.setOnClickListener(this);

    }

    /**
     * Both buttons share this listener. It branches on the view id: edit sends the comment under
     * the "name" extra, reply sends it under Constants.INTENT_KEY, and both launch from the
     * adapter's mContext.
     */
    @Override
    public void onClick(View view) {
        CommentInfo itemInfo = (CommentInfo) view.getTag();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.edit:
                intent.putExtra("name", itemInfo);
                intent.setClass(mContext, EditComentActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.reply:
                intent.putExtra(Constants.INTENT_KEY, itemInfo);
                intent.setClass(mContext, ReplyCommentActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
