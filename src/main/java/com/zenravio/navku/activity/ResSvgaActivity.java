/*
 * Lists resources of one type in a two-column grid that is paged from the server, and a tap opens
 * ResInfoActivity with the chosen item. initViews reads the type from "intentkey_value",
 * defaulting to -1, before initView sets up the title and adapter and requests page 0. Each
 * successful response advances pageIndex, so load-more asks for the next page and appends it,
 * while onRefresh resets to page 0 and replaces the data. When a stored flag is set, an ad
 * placeholder item is inserted at position 5 of each page.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class ResSvgaActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    PagFeedAdapter adapter;
    TextView emptyView;
    RecyclerView recyclerView;

    private int pageIndex = 0;
    private int resType;
    private List<WallpaperItem> resList = new ArrayList<>();

    private void initView() {
        TextView titleTextView = findViewById(R.id.titleTextView);
        // Falls back to the default title when the extra is missing or empty.
        String title = getIntent().getStringExtra("intentkey_value_j");
        if (TextUtils.isEmpty(title)) {
            titleTextView.setText(R.string.res_svga_title);
        } else {
            titleTextView.setText(title);
        }
        findViewById(R.id.backBtn).setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.emptyView =  findViewById(R.id.emptyView);
        this.adapter = new PagFeedAdapter(this.resList);
        this.adapter.setNewData(resList);
        adapter.setOnLoadMoreListener(this, recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2.0f), XUtil.dip2px(this, 2.0f)));
        this.recyclerView.setAdapter(this.adapter);
        loadData(this.pageIndex, false, resType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(ResSvgaActivity.this, ResInfoActivity.class);
                // Passes the item under the key that ResInfoActivity reads.
                intent.putExtra("intentkey_mark", (WallpaperItem) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }
    /**
     * Sends pageIndex and type as query parameters; more chooses between appending and replacing.
     */
    private void loadData(final int pageIndex, final boolean more, final int type) {
        String url = "http://res.backend.example/qupingtu/v3_getTypeResData.php?page=" + pageIndex + "&type=" + type;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object responseObj) {
                // Ends the loading state first so the adapter leaves it even if parsing throws.
                ResSvgaActivity.this.adapter.loadMoreComplete();
                try {
                    CategoryResponse response = JSON.parseObject(responseObj.toString(), CategoryResponse.class);
                    // Only the first category's arrData is used.
                    List<WallpaperItem> resList = response.data.get(0).arrData;
                    boolean bShowAd = Sharedpreference.getinitstance(ResSvgaActivity.this).getBooleanf("view_mark_20211024");
                    if (bShowAd) {
                        try {
                            WallpaperItem adInfo = new WallpaperItem();
                            adInfo.isAdView = true;
                            // add(5, …) needs at least 5 items; a page of 3 throws
                            // IndexOutOfBoundsException, which is caught, so that page gets no ad.
                            resList.add(5, adInfo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (more) {
                        ResSvgaActivity.this.resList.addAll(resList);
                    } else {
                        ResSvgaActivity.this.resList.clear();
                        // When replacing, the field now points at the new response list.
                        ResSvgaActivity.this.resList = resList;
                    }
                    adapter.setNewData(ResSvgaActivity.this.resList);
                    // The count includes any ad item: 19 items plus an ad give 20, so load-more
                    // stays on.
                    if (resList.size() < 20) {
                        adapter.setEnableLoadMore(false);
                        adapter.addFooterView(createBannerView());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastShowUtil.toast(ResSvgaActivity.this, R.string.ak_system_busy);
                }

                // Runs even after a parse failure, so the next load-more asks for the following
                // page.
                ResSvgaActivity.this.pageIndex = ResSvgaActivity.this.pageIndex + 1;
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                adapter.loadMoreComplete();
                // The footer is built from the error message.
                adapter.addFooterView(createEmptyView(o.toString()));
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onBackListenerFailer(Object o) {
                adapter.loadMoreComplete();
                // The empty view shows only when nothing has been loaded yet.
                if (ResSvgaActivity.this.resList.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);

                Snackbar.make(recyclerView, o.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();


            }
        });
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }

    /**
     * Uses pageIndex as already advanced by the last success.
     */
    public void onLoadMoreRequested() {
        loadData(this.pageIndex, true, resType);
    }

    /**
     * Removes all footers and restarts from page 0, replacing the list.
     */
    public void onRefresh() {
        adapter.removeAllFooterView();
        this.pageIndex = 0;
        loadData(this.pageIndex, false, resType);
    }

    @Override
    public void initBeforeLayout() {
    }

    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);
        // -1 is sent as the type when the extra is missing.
        resType = getIntent().getIntExtra("intentkey_value", -1);

        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bizhuan_activity_res_svga;
    }

    public void initListener() {

    }
}
