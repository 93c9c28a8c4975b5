/*
 * Shows a two-column grid of picture-in-picture video resources fetched page by page from a
 * server, with an optional ad row and a tap-through to a preview screen. initViews reads the type
 * extra before initView builds the list and issues the first request, so type must be set first.
 * loadData makes every request here: the initial load, the adapter's load-more callback and
 * onRefresh all go through it. Its success handler fills videoList and advances the shared page
 * counter. Paging stops with a banner footer once a response holds fewer than 20 rows.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.PagFeedAdapter;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPipResActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView recyclerView;
    PagFeedAdapter adapter;
    /**
     * Next page index sent to the server. It starts at 0, rises after every successful response
     * (even one that fails to parse) and is reset to 0 by onRefresh.
     */
    private int page = 0;

    TextView emptyView;

    @BindView(R.id.text_title) TextView titleView;

    @BindView(R.id.img_right) View moreView;

    private int type;

    /**
     * Backing list for the adapter. A fresh load replaces this reference with the parsed list, so
     * setNewData is called again afterwards to hand the adapter the current reference.
     */
    private List<WallpaperItem> videoList = new ArrayList<>();


    private void initView() {
        // The title extra is optional; a null or empty value falls back to the default title.
        String title = getIntent().getStringExtra("intentkey_value_j");
        if(TextUtils.isEmpty(title)) {
            title = "画中视频制作";
        }
        titleView.setText(title);
        moreView.setVisibility(View.VISIBLE);

        // Back is wired here by hand; the right-hand button reaches onClick through the generated
        // view binding.
        findViewById(R.id.layout_back).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycleview);
        emptyView = findViewById(R.id.text_empty);

        adapter = new PagFeedAdapter(videoList);
        adapter.setNewData(videoList);
        // Registers this activity as the load-more listener, so nearing the end of the grid calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this, 2.0F), XUtil.dip2px(this, 2.0F));
        //添加分割线
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
        // First request: page is 0 and ismore is false, so the result replaces the list.
        loadData(page, false, type);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();

                intent.setClass(VideoPipResActivity.this, VideoPIPPreViewActivity.class);
                // position indexes the adapter's current data, which includes any inserted ad row.
                intent.putExtra("intentkey_mark", (WallpaperItem)adapter.getData().get(position));
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ad's ad_closed child reacts. It removes the row from the adapter's list
                // without any request.
                if(view.getId()==R.id.ad_closed) {
                    VideoPipResActivity.this.adapter.remove(position);
                }
            }
        });
    }

    private void loadData(int page,final boolean ismore,int type) {
        // The query carries the page index and the type read from the intent, which is -1 when no
        // extra was given.
        String url = "http://media.example/qupingtu/getPipResVideoData.php?page="+page+"&type="+type;

        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object objData) {
                // Called before parsing, so the load-more spinner stops even if the code below
                // throws.
                adapter.loadMoreComplete();
                try {
                    CategoryResponse response = JSON.parseObject(objData.toString(), CategoryResponse.class);
                    // Only the first block's arrData is used. A missing or empty data array throws
                    // here and lands in the outer catch, which shows the parse-error toast.
                    List<WallpaperItem> dataList = response.data.get(0).arrData;

                    boolean isadview = Sharedpreference.getinitstance(VideoPipResActivity.this).getBooleanf("view_mark_20211024");
                    //开启广告时在第5位插入广告项
                    if (isadview) {
                        try {
                            WallpaperItem adItem = new WallpaperItem();
                            adItem.isAdView = true;

                            // With 20 rows the ad becomes row 6 and the list grows to 21. With
                            // fewer than 5 rows, add throws IndexOutOfBoundsException, which the
                            // inner catch swallows, so no ad appears.
                            dataList.add(5, adItem);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Load-more appends to the existing list; a fresh load clears the old list and
                    // adopts the parsed list object as videoList.
                    if(ismore) {
                        videoList.addAll(dataList);
                    } else {
                        videoList.clear();
                        videoList = dataList;
                    }
                    adapter.setNewData(videoList);

                    // The check counts the ad placeholder. Example: 19 rows plus the ad make 20,
                    // so load-more stays on; 15 rows plus the ad make 16, so paging ends and the
                    // banner footer is added.
                    if(dataList.size() < 20) {
                        adapter.setEnableLoadMore(false);
                        adapter.addFooterView(createBannerView());
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShowUtil.toast(VideoPipResActivity.this, R.string.error_data_gson);
                }
                // Runs after the try, so the page advances even when parsing fails.
                VideoPipResActivity.this.page++;
            }

            @Override
            public void onBackListenerFailer(Object objData) {
                adapter.loadMoreComplete();
                // The empty view shows only when nothing has loaded yet; otherwise existing rows
                // stay visible and the Snackbar reports the error text.
                if(videoList.size()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                Snackbar.make(recyclerView, objData.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object objData) {
                adapter.loadMoreComplete();
                // A network-level error puts its message in a footer row instead of a Snackbar.
                adapter.addFooterView(createEmptyView(objData.toString()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);

        // Must be read before initView, which starts the first loadData with this value.
        type = getIntent().getIntExtra("intentkey_value",-1);

        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_sreach_list;
    }

    @Override
    public void initBeforeLayout() {

    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.img_right:
                Intent intent = new Intent();

                intent.setClass(VideoPipResActivity.this, SreachVideoCoverActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /******************************************************
     * 列表上拉加载事件
     */

    @Override
    public void onLoadMoreRequested() {
        // Uses the page counter as already advanced by the previous successful response.
        loadData(page, true,type);
    }

    @Override
    public void onRefresh() {
        // Footers left by an earlier end-of-list or network error are removed before page 0 is
        // reloaded.
        adapter.removeAllFooterView();
        page = 0;
        loadData(0, false,type);
    }

}
