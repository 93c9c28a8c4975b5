/*
 * Shows one comment as a list header and pages through its replies fetched from the server.
 * onCreate reads the CommentInfo from the intent before initView, because the header, the reply
 * label, the reply count and every request URL read that comment. initView builds the adapter
 * around the shared comments list, adds the header, then requests page 0 to replace the data.
 * Scrolling to the end raises page and appends the next page, but only while the adapter's
 * load-more flag is on. Any response shorter than 20 items, a false server flag or a failure adds
 * a no-more footer and turns that flag off.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.PlainCommentAdapter;
import com.zenravio.navku.model.CommentInfo;
import com.zenravio.navku.model.UserResponse;
import com.zenravio.navku.model.VideoListResponse;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.logging.AppLog;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyCommentActivity extends AppCompatActivity implements View.OnClickListener {
    PlainCommentAdapter adapter;
    CommentInfo comment;
    List<CommentInfo> comments = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Advances page only while load-more is enabled; loadComments turns the flag off after a short
     * or failed page, so scrolling then stops asking for more.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()) {
                page++;
                loadComments(page, true);
            }
        }
    };
    TextView replyTextView;
    int page = 0;
    /**
     * Fills the header from this.comment and adds it to the adapter; initView runs this after the
     * adapter exists and before setAdapter.
     */
    private void addCommentHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_user_comment, null);
        ((TextView) headerView.findViewById(R.id.userNameTextView)).setText(comment.user.nickname);
        ((ImageView) headerView.findViewById(R.id.headImageView)).setImageURI(Uri.parse(comment.user.image));
        TextView sex = (TextView) headerView.findViewById(R.id.sextextView);
        TextView del = (TextView) headerView.findViewById(R.id.delTextView);
        TextView timeTextView = (TextView) headerView.findViewById(R.id.timeTextView);
        del.setVisibility(View.GONE);
        TextView contentView = headerView.findViewById(R.id.contentTextView);
        TextView localtextView = headerView.findViewById(R.id.localtextView);
        TextView localCityTextView = headerView.findViewById(R.id.localCityTextView);
        // A sex value of "1" picks the first label; any other value picks the second.
        if (this.comment.user.sex.equals("1")) {
            sex.setText("男");
        } else {
            sex.setText("女");
        }
        contentView.setText(this.comment.content);
        // Content may be Base64-encoded; show the decoded text when it is not empty
        try {
            // Base64.decode throws IllegalArgumentException on input that is not valid Base64; the
            // catch then leaves the raw content set just above.
            byte[] decodedBytes = Base64.decode(this.comment.content, Base64.DEFAULT);
            String decodeStr = new String(decodedBytes);
            // An empty decoded string falls back to the raw content.
            if (TextUtils.isEmpty(decodeStr)) {
                contentView.setText(this.comment.content);
            } else {
                contentView.setText(decodeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        localtextView.setText(this.comment.ip);
        localCityTextView.setText(this.comment.ipstr);
        // _time is a string of seconds; formatTime turns it into milliseconds.
        timeTextView.setText(formatTime(Long.parseLong(this.comment._time)));
        this.adapter.addHeaderView(headerView);
    }

    /**
     * Sends nothing when the network check fails, so neither the list nor the load-more flag
     * changes; isMore chooses between appending and replacing the adapter data.
     */
    private void loadComments(int page, final boolean isMore) {
        if (NetWorkUtil.getinitstance().mNetType(this)) {
            HttpMannanger.getSafeHttp(this, "http://api.backend.example/bizhuan_user/bizhuan_cm_getReplyComment.php?videoid=" + this.comment.topic_id +"&commentid=" + this.comment.id + "&page=" + page, new HttpCallBack() {
                public void onBackListenerFailer(Object message) {
                    adapter.addFooterView(createFooterView());
                    adapter.setEnableLoadMore(false);
                    adapter.notifyDataSetChanged();
                }
                public void onBackListenerSuceesse(Object data) {
                    AppLog.log("jzj", data.toString());

                    VideoListResponse listResponse = JSON.parseObject(data.toString(), VideoListResponse.class);
                    if (listResponse.J_return) {
                        // On success J_data holds a JSON array of CommentInfo.
                        List<CommentInfo> newComments = JSON.parseArray(listResponse.J_data, CommentInfo.class);
                        if (isMore) {
                            adapter.getData().addAll(newComments);
                        } else {
                            adapter.getData().clear();
                            adapter.getData().addAll(newComments);
                        }
                        // A full page is 20 items: 20 results keep load-more on, while 7 results
                        // add the footer and stop further loads.
                        if (newComments.size() < 20) {
                            adapter.addFooterView(createFooterView());
                            adapter.setEnableLoadMore(false);
                        } else {
                            adapter.setEnableLoadMore(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A false flag ends paging the same way as a failure.
                        try {
                            JSON.parseObject(listResponse.J_data, UserResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.addFooterView(createFooterView());
                        adapter.setEnableLoadMore(false);
                        adapter.notifyDataSetChanged();
                    }
                }

                // A safe-network error is handled like a failure: footer added and load-more off.
                public void onBackListenerSafeNetError(Object message) {
                    adapter.addFooterView(createFooterView());
                    adapter.setEnableLoadMore(false);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Multiplies seconds by 1000 as a long, so there is no int overflow; the pattern uses the
     * default locale and time zone.
     */
    private String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1000 * time));
    }

    /**
     * The input area opens the editor with the comment under the "name" extra; close and cancel
     * both finish this screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commentInputLayout:
                Intent intent = new Intent();
                intent.setClass(ReplyCommentActivity.this, EditComentActivity.class);
                intent.putExtra("name", this.comment);
                startActivity(intent);
                return;
            case R.id.close:
            case R.id.cancelTextView:
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizhuan_activity_comment_reply);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.comment = (CommentInfo) getIntent().getSerializableExtra(Constants.INTENT_KEY);

        initView();
    }

    public View createFooterView() {
        return this.getLayoutInflater().inflate(R.layout.no_more_data, null);
    }

    void initView() {

        findViewById(R.id.close).setOnClickListener(this);
        replyTextView =  findViewById(R.id.commentInputLayout);
        replyTextView.setOnClickListener(this);
        findViewById(R.id.cancelTextView).setOnClickListener(this);
        try {
            // If comment.user is null the exception is caught and the label keeps its layout text.
            replyTextView.setText("回复  " + this.comment.user.nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.replyCountTextView)).setText(this.comment.replynum + "条回复");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.adapter = new PlainCommentAdapter(this, this.comments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2.0f), XUtil.dip2px(this, 2.0f)));
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Resets page so the first request is page 0 and later scroll steps count up from 1.
        this.page = 0;
        addCommentHeader();
        this.recyclerView.setAdapter(this.adapter);
        loadComments(this.page, false);
    }
}
