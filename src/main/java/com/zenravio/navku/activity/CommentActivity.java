/*
 * Shows a full-screen comment list for the FeedItem passed under Constants.INTENT_KEY and loads it
 * page by page from the comment service. initViews loads page 0, and the scroll listener asks for
 * the next page only while load-more is on. Each successful reply replaces or extends the adapter
 * data. A short page, an error reply or a failed request adds a footer view and turns load-more
 * off, which ends paging. Tapping the search field opens EditComentActivity with the same item;
 * the close icon and the top area both finish.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.adapter.CommentAdapter;
import com.zenravio.navku.model.CommentInfo;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.UserResponse;
import com.zenravio.navku.model.VideoListResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener {
    FeedItem commentBean;
    RecyclerView commentList;
    CommentAdapter commentAdapter;
    List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Fires when the list nears its end; page is bumped before the request, so the request asks
     * for the following page.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if(commentAdapter.isLoadMoreEnable()){
                page++;
                loadComments(page, true);
            }
        }

    };
    /**
     * Index of the last page requested, counting from 0.
     */
    int page = 0;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.edit_searchView){
            Intent intent = new Intent();
            intent.setClass(this, EditComentActivity.class);
            intent.putExtra(Constants.INTENT_KEY, commentBean);
            startActivity(intent);
        }else if(id == R.id.img_close){
            finish();
        }else if(id == R.id.view_top){
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Stretches the window to the full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must be present, because loadComments reads its videoid for every request.
        commentBean = (FeedItem) getIntent().getSerializableExtra(Constants.INTENT_KEY);
        initViews();
    }

    public View createFooterView(){
        return getLayoutInflater().inflate(R.layout.layout_ad, null);

    }
    void initViews(){
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.edit_searchView).setOnClickListener(this);
        findViewById(R.id.view_top).setOnClickListener(this);
        commentList = (RecyclerView)findViewById(R.id.commemt_list);
        commentAdapter = new CommentAdapter(this, comments);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentList.setLayoutManager(manager);
        SpacesItemDecoration decoration=new SpacesItemDecoration(XUtil.dip2px(this,2), XUtil.dip2px(this, 2));
        commentList.addItemDecoration(decoration);
        commentList.setAdapter(commentAdapter);
        commentList.addOnScrollListener(scrollListener);
        // Resets paging so a fresh load starts from page 0 and replaces the list rather than
        // appending to it.
        page = 0 ;
        loadComments(0, false);
    }

    /**
     * The page parameter shadows the field; callers pass the page to fetch. Without a network
     * connection it returns with no callback, so no footer is added and load-more stays as it was.
     */
    private void loadComments(int page, boolean isMore){
        if(!NetWorkUtil.getinitstance().mNetType(this)){
            return;
        }
        HttpMannanger.getSafeHttp(this, "http://app.example/bizhuan_user/bizhuan_cm_getComment.php?videoid="+commentBean.videoid+"&page="+page, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object t) {
                Log.i("aa", t.toString());
                VideoListResponse response = JSON.parseObject(t.toString(), VideoListResponse.class);
                if(response.J_return){
                    List<CommentInfo> newComments = JSON.parseArray(response.J_data, CommentInfo.class);
                    // isMore appends when paging; a first load clears the data first so the new
                    // page replaces it.
                    if(isMore){
                        commentAdapter.getData().addAll(newComments);
                    }else{
                        commentAdapter.getData().clear();
                        commentAdapter.getData().addAll(newComments);
                    }
                    // Fewer than 20 items marks the last page: 20 items keep paging on so the next
                    // scroll asks for page 1, while 7 items add the footer and stop.
                    if(newComments.size()<20){
                        commentAdapter.addFooterView(createFooterView());
                        commentAdapter.setEnableLoadMore(false);
                    }else{
                        commentAdapter.setEnableLoadMore(true);
                    }
                    // The adapter's own data list was changed above, so the changes show only
                    // after this refresh.
                    commentAdapter.notifyDataSetChanged();
                }else{
                    try{
                        UserResponse userBean = JSON.parseObject(response.J_data, UserResponse.class);
                    }catch(Exception jex){
                        jex.printStackTrace();
                    }
                    commentAdapter.addFooterView(createFooterView());
                    commentAdapter.setEnableLoadMore(false);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBackListenerFailer(Object error) {
                // A failed request ends paging the same way an error reply does.
                commentAdapter.addFooterView(createFooterView());
                commentAdapter.setEnableLoadMore(false);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBackListenerSafeNetError(Object error) {
                commentAdapter.addFooterView(createFooterView());
                commentAdapter.setEnableLoadMore(false);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }
}
