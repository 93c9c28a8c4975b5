/*
 * Shows opening videos from a paged HTTP API in a two-column staggered grid, and a tap opens
 * VideoStartInfoActivity for that item. loadPage asks for page pageIndex with pageSize items,
 * parses the reply with Gson into videoList, and advances pageIndex so the adapter's load-more
 * callback asks for the next page. A page shorter than pageSize ends loading and adds a footer,
 * while a network error swaps the footers for an empty view. The back view, the home item and the
 * back key all finish the screen.
 */
package com.zenravio.navku.activity.editvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jyx.permissionutil.EasyPermission;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;
import com.zenravio.navku.adpter.VideoStartAdapter;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.model.ItemListResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoStartResActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @SuppressLint("InlinedApi")
    RecyclerView recyclerView;

    private VideoStartAdapter adapter;
    private List<ContentItem> videoList = new ArrayList<>();
    /**
     * The next page to request; it starts at 0 and rises after each response that parses.
     */
    private int pageIndex = 0;

    /**
     * A full page holds this many items, and fewer signals the last page.
     */
    private final int pageSize = 20;
    /**
     * Base endpoint; loadPage appends page and size as query parameters.
     */
    private final String apiUrl = "https://api.videoapp.example/video/video_akugetStartvideoData.php";

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_videores;
    }

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);
        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText("开场");
        recyclerView = findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new VideoStartAdapter();
        // The adapter is given the same list object that loadPage fills, and gets it again after
        // each page.
        adapter.setNewData(videoList);
        // Registers this activity for load-more, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        setupAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 1 from request 1 is passed straight back to this screen's caller, and
        // the screen closes.
        if (requestCode == 1) {
            if (resultCode == 1) {
                setResult(1, data);
                finish();
            }
        }
    }

    private void setupAdapter() {
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The ContentItem goes in as an extra, which VideoStartInfoActivity reads back
                // with getSerializableExtra.
                intent.putExtra("intentkey_value", VideoStartResActivity.this.adapter.getData().get(position));
                intent.setClass(VideoStartResActivity.this, VideoStartInfoActivity.class);
                startActivity(intent);
            }
        });

        // 初始化加载第一页数据
        loadPage(pageIndex);
    }

    public void loadPage(int page) {
        // For example, page 2 requests ?page=2&size=20.
        String url = apiUrl + "?page=" + page + "&size=" + pageSize;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object data) {
                // Failure ends the load-more spinner but leaves load-more enabled and pageIndex
                // unchanged, so the same page can be asked for again.
                adapter.loadMoreComplete();
                ToastShowUtil.toast(VideoStartResActivity.this, data.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object data) {
                // A network error turns load-more off and replaces every footer with an empty view
                // showing the message.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                adapter.removeAllFooterView();
                adapter.addFooterView(createEmptyView(data.toString()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBackListenerSuceesse(Object data) {
                try {
                    Gson gson = new Gson();
                    ItemListResponse videoResponse = gson.fromJson(data.toString(), ItemListResponse.class);
                    if (videoResponse.J_return) {
                        // Page 0 replaces the list, so reloading from 0 does not duplicate items;
                        // later pages append.
                        if (pageIndex == 0) {
                            videoList.clear();
                            videoList.addAll(videoResponse.J_data);
                        } else {
                            videoList.addAll(videoResponse.J_data);
                        }
                        // With pageSize 20, a page of 20 items keeps load-more on, while a page of
                        // 13 marks the end: load-more stops and a footer is added.
                        if (videoResponse.J_data.size() >= pageSize) {
                            adapter.setEnableLoadMore(true);
                        } else {  //数据全部加载完毕
                            adapter.setEnableLoadMore(false);
                            adapter.addFooterView(createBannerView());
                        }
                        adapter.setNewData(videoList);
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setEnableLoadMore(false);
                    }
                    // Advances after every parsed response, including when J_return is false, so
                    // the next request asks for the following page.
                    pageIndex++;
                } catch (Exception e) {
                    // A parse error skips the increment, so pageIndex stays on the same page.
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.backView})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backView:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without calling super, which consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to EasyPermission after the default handling.
        EasyPermission.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the screen, and the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page that pageIndex points to now.
        loadPage(pageIndex);
    }
}
