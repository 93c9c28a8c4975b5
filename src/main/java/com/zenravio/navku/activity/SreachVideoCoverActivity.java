/*
 * Searches cover items by keyword and shows them in a two-column grid. initViews builds the grid,
 * then loadSearchKey fetches a default keyword and runs the first search. The search button and
 * load-more call searchVideo with the shared fields keyword and page. Each answer is parsed as a
 * CategoryResponse; its first data entry supplies the page's rows, sometimes with ad placeholder
 * rows inserted, and these rows are appended to videoList. A first-page answer to a fresh search
 * is also saved through FileCache, and a page shorter than 20 rows ends paging.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.StringUtils;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.PagFeedAdapter;
import com.zenravio.navku.utils.GsonUtil;
import com.zenravio.navku.model.DataResponse;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.opensource.svgaplayer.SVGAImageView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search screen for cover items, shown in a two-column grid. Tapping an item opens
 * VideoPIPPreViewActivity with that item; an ad's close button removes that row.
 */
public class SreachVideoCoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next page to request. A new search resets it to 0, and it advances after each response that
     * parses without an exception.
     */
    private int page = 0;
    RecyclerView recyclerView;
    View emptyView;
    private PagFeedAdapter adapter;
    @BindView(R.id.input_key)
    EditText input_key;
    String keyword;
    @BindView(R.id.sreach_key_tipView)
    TextView sreachKeyTipView;
    SVGAImageView svgaImageView;

    /**
     * Shared list: it is passed to the adapter at construction and again through setNewData. A
     * fresh search clears it, and each page appends to it.
     */
    private List<WallpaperItem> videoList = new ArrayList<>();

    /**
     * Set when a page comes back with fewer than 20 rows; the load-more listener then requests
     * nothing.
     */
    boolean noMoreData;

    /**
     * Uses the same checks as the music search, 1 to 5 characters, so "abcdef" is refused. The
     * keyword and page 0 are stored before searchVideo so that load-more continues this search.
     */
    @Override
    @OnClick({R.id.search_button, R.id.back_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.search_button:
                String keyword = input_key.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastShowUtil.toast(this, "请输入搜索关键字");
                    return;
                }
                if(keyword.length()>5){
                    ToastShowUtil.toast(this, "你输入关键字太长");
                    return;
                }
                this.keyword = keyword;
                page = 0;
                showSearchKeyTip(keyword);
                searchVideo(this.keyword, page, false);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The grid is built before loadSearchKey, so the adapter exists when the first answer arrives.
     */
    @Override
    public void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("搜索");
        initRecyclerView();
        loadSearchKey();
    }


    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sreach;
    }

    /**
     * 第一次进入搜索列表，必须先加载搜索关键字
     */
    private void loadSearchKey() {

        Map map = new HashMap<>();
        map.put("type", "2");

        // Fetches the default keyword and searches with it at the current page. The failure
        // callbacks do nothing, leaving the grid empty until the user searches.
        HttpMannanger.getSafeHttp(this, "http://api.example/qupingtu/getSreach_key.php?type=2", new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {

            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                //json转换
                DataResponse response = GsonUtil.GsonToBean(o.toString(), DataResponse.class);
                //加载显示搜索关键字数据
                showSearchKeyTip(response.data);
                searchVideo(response.data, page, false);
                keyword = response.data;
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }
        });
    }


    /**
     * Posts key and page. isLoadMore and page together decide whether the list is cleared first
     * and whether the answer is cached.
     */
    private void searchVideo(final String key, final int page, final boolean isLoadMore) {
        Map map = new HashMap<>();
        map.put("key", key);
        map.put("page", page + "");
        String url = "http://api.example/qupingtu/sreach_v1_coverResData.php";
        HttpMannanger.getSafeFromPost(this, url, map, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {
                // Both failure paths stop the load-more spinner, toast the callback text and leave
                // page as it is, so the same page is requested again.
                adapter.loadMoreComplete();
                if (videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SreachVideoCoverActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                LogUtil.LogError("dev", o.toString());
                adapter.loadMoreComplete();
                // A fresh search drops the previous keyword's items, whatever the answer holds.
                if (isLoadMore == false && page == 0) {
                    videoList.clear();
                    adapter.setNewData(videoList);
                }
                try {
                    CategoryResponse response = JSON.parseObject(o.toString(), CategoryResponse.class);
                    // The first data entry is read before isRequest is checked. An empty or
                    // missing data list throws here, and the catch turns that into a failure toast
                    // with load-more disabled and page unchanged.
                    List<WallpaperItem> wallpaperItems = response.data.get(0).arrData;
                    if (response.isRequest) {
                        // The response is saved only when both conditions hold: this is not a
                        // load-more and the page argument is 0.
                        if (isLoadMore == false) {
                            if (page == 0) {
                                FileCache.saveFile(SreachVideoCoverActivity.this, o.toString(), "http://api.example/qupingtu/sreach_v1_coverResData.php");
                            }
                        }

                        //插入广告素材
                        if(Sharedpreference.getinitstance(SreachVideoCoverActivity.this).getBooleanf("view_mark_20211024")) {
                            WallpaperItem adItem = new WallpaperItem();
                            adItem.isAdView =true;
                            try {
                                wallpaperItems.add(8,adItem);
                                wallpaperItems.add(19,adItem);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                        videoList.addAll(wallpaperItems);
                        adapter.setNewData(videoList);
                        // The count includes any inserted ads, so 18 server rows plus two ads
                        // reach 20 and keep load-more on. With fewer rows, any old footer is
                        // removed before one banner footer is added.
                        if (wallpaperItems.size() >= 20) {
                            noMoreData = false;
                            adapter.setEnableLoadMore(true);
                        } else {
                            noMoreData = true;
                            adapter.setEnableLoadMore(false);
                            adapter.removeAllFooterView();
                            adapter.addFooterView(createBannerView());
                        }
                    } else {
                        adapter.setEnableLoadMore(false);
                        adapter.addFooterView(createBannerView());
                        ToastUtil.showToast(SreachVideoCoverActivity.this, "暂无失败", Toast.LENGTH_LONG);
                    }
                    // Advanced whether or not isRequest was set, but not when parsing threw.
                    SreachVideoCoverActivity.this.page++;
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    ToastUtil.showToast(SreachVideoCoverActivity.this, "加载失败", Toast.LENGTH_LONG);
                }
                // Evaluated after the try, so the empty placeholder follows videoList on every
                // path.
                emptyView.setVisibility(videoList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                adapter.loadMoreComplete();
                if (videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SreachVideoCoverActivity.this, o.toString());
            }
        });

    }

    /**
     * 初始化RecyclerView信息
     */
    private void initRecyclerView() {
        recyclerView =  findViewById(R.id.list_view);
        // The adapter is given videoList itself, the same list that searchVideo fills.
        adapter = new PagFeedAdapter(videoList);
        emptyView = findViewById(R.id.view_empty);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(XUtil.dip2px(this, 2f), XUtil.dip2px(this, 2f));
        recyclerView.addItemDecoration(itemDecoration);
        svgaImageView = (SVGAImageView) findViewById(R.id.svg_loading);

        // Requests nothing once noMoreData is set; otherwise continues the stored keyword at the
        // stored page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (noMoreData) {
                } else {
                    searchVideo(keyword, page, true);
                }

            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
        // Opens VideoPIPPreViewActivity with the tapped item under "intentkey_mark". The item is
        // read from the adapter's current data, so the position still matches after ad rows are
        // removed.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                               Intent intent = new Intent();
                                               intent.setClass(SreachVideoCoverActivity.this, VideoPIPPreViewActivity.class);
                                               intent.putExtra("intentkey_mark", SreachVideoCoverActivity.this.adapter.getData().get(position));
                                               SreachVideoCoverActivity.this.startActivity(intent);
                                           }
                                       }
        );

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // An ad's close button removes its row from the adapter.
                    case R.id.ad_closed:
                        SreachVideoCoverActivity.this.adapter.remove(position);
                        break;
                }
            }
        });

    }

    /**
     * Builds the same tip as the music screen: a five-character prefix and a space come before the
     * keyword. With "abc" the helper gets 5 and 9, and the text is set with a fixed highlight
     * color.
     */
    private void showSearchKeyTip(String keyword) {
        String point = " ";
        String text = "搜索关键字" + point + keyword;
        ArrayList<Integer> startIndexList = StringUtils.getFromIndexTextPosList(5, text.length());
        sreachKeyTipView.setText(StringUtils.changeTextColor(text, Color.parseColor("#e84e40"), startIndexList));
    }

}
