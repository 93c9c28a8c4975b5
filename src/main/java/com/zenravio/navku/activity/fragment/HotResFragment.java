/*
 * Shows a two-column, paged feed of wallpaper items fetched from a remote endpoint, with a header
 * row that opens MusicPhotoHomeActivity. initView builds the views and then calls loadData, which
 * chooses between the network and a file cache written from the last non-load-more response.
 * loadPage sends each request. Its callback either replaces the shared items list and rewrites the
 * cache, or appends to it for load-more, and then advances the shared page counter.
 * Pull-to-refresh resets page to 0 and reloads, and tapping an item opens a preview screen chosen
 * by its isPag flag.
 */
package com.zenravio.navku.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.zenravio.navku.activity.MusicPhotoHomeActivity;
import com.zenravio.navku.activity.ResInfoActivity;
import com.zenravio.navku.activity.VideoPAGPriviewActivity;
import com.zenravio.navku.adapter.PagFeedAdapter;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.image.TimeUtil;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.tdpanda.npclib.www.util.FileCache;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotResFragment extends BaseFragment implements View.OnClickListener, ResultCallback, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    PagFeedAdapter adapter;
    /**
     * Index of the next page to request. loadPage's success callback and the fresh-cache branch of
     * loadData advance it, and onRefresh sets it back to 0.
     */
    private int page = 0;
    /**
     * Backing list for the adapter. A non-load-more response swaps in a new list object, so the
     * callback must hand it to the adapter again through setNewData.
     */
    private List<WallpaperItem> items = new ArrayList<>();


    /**
     * Chooses how to fill the feed on first show. When the stored time is 0 or TimeUtil judges it
     * expired, page 0 is requested and any cached JSON is shown in the meantime without advancing
     * page. Otherwise the cache alone is shown, falling back to the network when no cache file
     * exists.
     */
    private void loadData(){
        // The temp cache directory must exist before FileCache reads or writes the cached page
        // inside it.
        File tempD = new File(AKuApp.getTempCacheDir(getActivity()));
        if (!tempD.exists())
            tempD.mkdirs();
        // The timestamp is read under HomeFragment's class name, not this class's name.
        long lastCahce = Sharedpreference.getinitstance(getActivity()).getlong(HomeFragment.class.getName());
        long elapsed = System.currentTimeMillis()-lastCahce;
        if (lastCahce==0 || TimeUtil.isExpired(elapsed)){
            // Cached rows shown below go into the current items list. When the page-0 response
            // arrives, the non-load-more path clears that list and swaps in the fresh one, so the
            // cached rows are not shown twice.
            loadPage(page, false);
            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()),HotResFragment.class.getName())){
              String json = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()),HotResFragment.class.getName());
              loadCachedData(json);
            }
          }else {
            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()),HotResFragment.class.getName())){
                String json = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()),HotResFragment.class.getName());
                loadCachedData(json);
                // The cached copy stands for page 0, so load-more goes on from the next page.
                page++;
            }else {
                loadPage(page, false);
            }
        }
    }

    /**
     * Must run before loadData, because loadCachedData and loadPage use adapter and refreshLayout.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.rlv_rec);
        rootView.findViewById(R.id.iv_title_back).setVisibility(View.GONE);


        rootView.findViewById(R.id.iv_more).setVisibility(View.GONE);
        // The more button is hidden, and onClick only reacts to tv_enter, so this listener has no
        // effect as the view stands.
        rootView.findViewById(R.id.iv_more).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("热门");

        adapter = new PagFeedAdapter(items);
        adapter.setNewData(items);
        adapter.setAdId("YOUR_AD_SLOT_ID");


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration spacesItemDecoration =
                new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2),
                        XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ResInfoActivity.class);
                // BaseQuickAdapter passes a position into getData(), so the header row is not
                // counted.
                WallpaperItem wallpaperItem = (WallpaperItem) adapter.getData().get(position);
                intent.putExtra("intentkey_mark", wallpaperItem);

                // The class set above is overwritten here. Items with isPag 1 open
                // VideoPAGPriviewActivity and all others open ResInfoActivity, with the item
                // itself sent as the intentkey_mark extra.
                if (((WallpaperItem) adapter.getData().get(position)).isPag == 1)
                    intent.setClass(getActivity(), VideoPAGPriviewActivity.class);
                else
                    intent.setClass(getActivity(), ResInfoActivity.class);

                startActivity(intent);
            }
        });

        // A click on the header's tv_enter image is routed to this fragment's onClick, which opens
        // MusicPhotoHomeActivity.
        View headVidew = getActivity().getLayoutInflater().inflate(R.layout.layout_home_sound, null);
        headVidew.findViewById(R.id.tv_enter).setOnClickListener(this);
        TextView textView = (TextView) headVidew.findViewById(R.id.tv);
        ImageView imageView = headVidew.findViewById(R.id.tv_enter);
        imageView.setImageResource(R.drawable.border_item_white);
        textView.setShadowLayer(5, 5, 5, Color.parseColor("#58E30E"));

        adapter.addHeaderView(headVidew);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.LogError("jzj", "=====onLoadMoreRequested===");
                // page already points at the next page, because each successful response, and
                // a fresh cached page, increments it.
                loadPage(page, true);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ad row's close button is handled; it removes the row at that position
                // from the adapter's data.
                if (view.getId() == R.id.ad_closed) {
                    HotResFragment.this.adapter.remove(position);

                }
            }
        });
    }

    /**
     * Requests one page of type-0 items. loadMore decides whether the response is appended to
     * items, or replaces them and rewrites the cache. The page parameter hides the field, which
     * the callback advances through HotResFragment.this.page.
     */
    private void loadPage(int page, boolean loadMore) {

        HttpMannanger.getSafeHttp(getActivity(), "http://res.example/qupingtu/v4/kyHomeCenterResData.php?page=" + page + "&type=0", new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object object) {

                // The failure callbacks stop the refresh spinner, end the load-more state and add
                // the end-of-list footer. createEmptyView ignores its message, so the text reaches
                // the user only through this Snackbar.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                adapter.addFooterView(createEmptyView(object.toString()));
                adapter.notifyDataSetChanged();
                Snackbar.make(recyclerView, object.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object object) {
                // Same handling as onBackListenerFailer, but without the Snackbar.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                adapter.addFooterView(createEmptyView(object.toString()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBackListenerSuceesse(Object object) {
                LogUtil.LogError("jzj", object.toString());
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                try {
                    // Only the first element of data is read. An empty data list, a null field or
                    // bad JSON throws and lands in the outer catch, which shows a data error
                    // toast.
                    List<WallpaperItem> arrData = JSON.parseObject(object.toString(), CategoryResponse.class).data.get(0).arrData;

                    //在第6个位置插入一个广告
                    if (Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20211024")) {
                        // add(5, ...) puts the ad at the sixth position. When arrData has fewer
                        // than five items it throws IndexOutOfBoundsException, and this inner try
                        // swallows it, so the page is shown without an ad.
                        try {
                            WallpaperItem ad = new WallpaperItem();
                            ad.isAdView = true;
                            arrData.add(5, ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (loadMore)
                        items.addAll(arrData);
                    else {
                        // Only replacing responses are written, so the file holds the raw JSON of
                        // the last non-load-more response; every shown caller requests page 0 for
                        // that case.
                        FileCache.saveCacheFile(AKuApp.getTempCacheDir(getActivity()),object.toString(),HotResFragment.class.getName());
                        items.clear();
                        items = arrData;
                    }
                    adapter.setNewData(items);


                    // The size is checked after the ad row is added. For example, 19 items plus an
                    // ad count as 20 and keep load-more on, while 12 items plus an ad turn it off
                    // and add the end footer.
                    if (arrData.size() >= 20) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                        adapter.addFooterView(createEmptyFooter());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShowUtil.toast(getActivity(), R.string.data_error);
                }
                // This runs after the try, so page advances even when parsing failed, and the next
                // load-more asks for the page after it.
                HotResFragment.this.page++;
            }
        });
    }

    public static HotResFragment newInstance() {

        HotResFragment fragment = new HotResFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openMusicPhotoHome() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MusicPhotoHomeActivity.class);
        startActivity(intent);
    }

    /**
     * Parses cached JSON the same way as a network response and inserts the ad row under the same
     * flag. A parse failure is only printed, which leaves the feed unchanged.
     */
    private void loadCachedData(String json){

        try {
            List<WallpaperItem> arrData = JSON.parseObject(json, CategoryResponse.class).data.get(0).arrData;

            //在第6个位置插入一个广告
            if (Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20211024")) {
                try {
                    WallpaperItem ad = new WallpaperItem();
                    ad.isAdView = true;
                    arrData.add(5, ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Appends rather than replaces, so the cached rows follow whatever items already
            // holds; loadData calls this right after the views are built.
            items.addAll(arrData);

            adapter.setNewData(items);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Left empty; loading starts from initView instead.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView() {
        LogUtil.LogError("jzj", "=========initView===");
        initViews();
        loadData();
    }

    /**
     * Ignores str and inflates a new end-of-list view on each call, the same layout as
     * createEmptyFooter.
     */
    @Override
    public View createEmptyView(String str) {
        View view = getLayoutInflater().inflate(R.layout.layout_load_more_end, null);
        return view;
    }

    public View createEmptyFooter() {
        View view = getLayoutInflater().inflate(R.layout.layout_load_more_end, null);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_swipe_feeds;
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enter)
            openMusicPhotoHome();
    }

    @Override
    public void onRefresh() {
        //刷新重置page
        page = 0;
        // A non-load-more load replaces items and rewrites the cache, and its success then moves
        // page to 1.
        loadPage(page, false);
    }
}
