/*
 * Shows a two-column grid of wallpaper items loaded page by page from a remote endpoint, under a
 * header banner that opens the music-photo screen. On start, initResData reads a saved timestamp
 * to choose between the file-cached first page and a network fetch. initdata requests one page and
 * either appends it (load more) or replaces the list and rewrites the cache file, while priseJson
 * feeds cached JSON into the same list. The mPage counter is shared by the startup, load-more and
 * refresh paths. When a preference flag is set, an ad placeholder item is inserted at index 5 of
 * each parsed page.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.MusicPhotoHomeActivity;
import com.zenravio.navku.activity.ResInfoActivity;
import com.zenravio.navku.activity.VideoPGlSurfacePriviewActivity;
import com.zenravio.navku.adpter.SvgaTypeAdapter;
import com.zenravio.navku.image.TimeUtil;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.callback.ObjectCallBack;
import com.zenravio.navku.utils.GsonUtil;
import com.tdpanda.npclib.www.util.FileCache;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CenterFragment extends BaseFragment
        implements View.OnClickListener, ObjectCallBack, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page index sent with the next request. It goes up by one after every successful response,
     * including ones that fail to parse, and after a fresh cached copy is shown. Refresh resets it
     * to 0.
     */
    private int mPage = 0;
    /**
     * Server page size: a page with fewer items than this is taken as the last one.
     */
    private static final int PageZise = 20;
    /**
     * Backing list handed to the adapter; a non-load-more response swaps it for the response list.
     */
    private List<WallpaperItem> mlistData = new ArrayList<>();
    SvgaTypeAdapter mAdapter;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout sRefreshLayout;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static CenterFragment newInstance() {
        CenterFragment fragment = new CenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        LogUtil.LogError("jzj", "=========initView===");
        initViews();
        initResData();
    }


    private void initViews() {
        sRefreshLayout = rootView.findViewById(R.id.sRefreshLayout);
        sRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        rootView.findViewById(R.id.backView).setVisibility(View.GONE);
        rootView.findViewById(R.id.more).setVisibility(View.GONE);
        rootView.findViewById(R.id.more).setOnClickListener(this);
        TextView mTitleView = rootView.findViewById(R.id.titleView);
        mTitleView.setText("热门");
        // The adapter is built on mlistData, so appends to that list followed by setNewData or
        // notifyDataSetChanged show up in the grid.
        mAdapter = new SvgaTypeAdapter(mlistData);
        mAdapter.setNewData(mlistData);
        mAdapter.setAdiD("YOUR_FEED_AD_ID");
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(
                XUtil.dip2px(getActivity(), 2.0F), XUtil.dip2px(getActivity(), 2.0F));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ResInfoActivity.class);
                // The whole tapped item is passed on under "intentkey_mark", whichever screen is
                // chosen below.
                intent.putExtra("intentkey_mark", (WallpaperItem) adapter.getData().get(position));
                // Items with isPag equal to 1 open the video preview screen, and any other value
                // opens the detail screen.
                if (((WallpaperItem) adapter.getData().get(position)).isPag==1){
                    intent.setClass(getActivity(), VideoPGlSurfacePriviewActivity.class);
                }else {
                    intent.setClass(getActivity(), ResInfoActivity.class);
                }
                startActivity(intent);
            }
        });

        // The header is inflated without a parent; tapping its musicPhotoIn image reaches onClick,
        // which opens MusicPhotoHomeActivity.
        View mMusicPhoto = getActivity().getLayoutInflater().inflate(R.layout.view_home_musicphoto_layout, null);
        mMusicPhoto.findViewById(R.id.musicPhotoIn).setOnClickListener(this);
        TextView mshadowTextView = mMusicPhoto.findViewById(R.id.shadowTxt);

        ImageView musicPhotoIn = mMusicPhoto.findViewById(R.id.musicPhotoIn);
        musicPhotoIn.setImageResource(R.mipmap.icon_centerphoto_banner);
        mshadowTextView.setShadowLayer(5.0F, 5.0F, 5.0F, Color.parseColor("#58E30E"));
        mAdapter.addHeaderView(mMusicPhoto);
        // Load more asks for the page in mPage, which the previous response has already advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.LogError("jzj", "=====onLoadMoreRequested===");
                initdata(mPage, true);
            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.removeView:
                        // Drops the tapped item from the adapter's data when its removeView child
                        // is clicked.
                        mAdapter.remove(position);
                        break;
                }


            }
        });

    }

    /**
     * Fetches one page; loadmore true appends it, false replaces the list and saves the raw
     * response as the cached first page.
     */
    private void initdata(int page, boolean loadmore) {
        HttpMannanger.getSafeHttp(getActivity(),
                "http://api.example/phpservice/app/v4/kyHomeCenterResData.php?page=" + page + "&type=0",
                new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object obj) {
                LogUtil.LogError("jzj", obj.toString());
                // Both the refresh spinner and the load-more state are cleared before parsing, so
                // a parse error cannot leave either running.
                sRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                try {
                    CategoryResponse response = GsonUtil.GsonToBean(obj.toString(), CategoryResponse.class);
                    // Uses only the first data group; an empty or missing group throws and lands
                    // in the catch below, which shows the load-failure toast.
                    List<WallpaperItem> list = response.data.get(0).arrData;
                    if (Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20240907")) {
                        // insert an ad placeholder item at position 5
                        try {
                            WallpaperItem adResBean = new WallpaperItem();
                            adResBean.isAdView = true;
                            // With fewer than 5 items the insert throws and is ignored, so no ad
                            // is added; with exactly 5 it goes at the end.
                            list.add(5, adResBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (loadmore) {
                        mlistData.addAll(list);
                    } else {
                        // Only replacing loads are cached, so the file always holds a single
                        // first-page response that initResData can replay.
                        FileCache.saveCacheFile(AKuApp.getTempCacheDir(getActivity()), obj.toString(), CenterFragment.class.getName());
                        mlistData.clear();
                        // From here the response list itself backs the adapter, and later
                        // load-more pages are appended to it.
                        mlistData = list;
                    }

                    mAdapter.setNewData(mlistData);
                    // The size is checked after any ad insert, so 19 items plus the ad count as 20
                    // and load more stays on, while 12 items disable it and add the end footer.
                    if (list.size() >= PageZise) {
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.setEnableLoadMore(false);
                        mAdapter.addFooterView(emptyView_recycleView_footer());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShowUtil.toast(getActivity(), R.string.avk_key_load_fail_str);
                }
                mPage += 1;

            }

            @Override
            public void onBackListenerFailer(Object obj) {
                // On failure mPage is not advanced, so the next load more or refresh asks for the
                // same page again.
                sRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.addFooterView(safeView_recycleView_footer(obj.toString()));
                mAdapter.notifyDataSetChanged();
                // The failure text is shown in a long Snackbar whose action does nothing.
                Snackbar.make(mRecyclerView, obj.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object obj) {
                sRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
                mAdapter.addFooterView(safeView_recycleView_footer(obj.toString()));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public View safeView_recycleView_footer(String msg) {
        return getLayoutInflater().inflate(R.layout.recy_footer, null);
    }

    public View emptyView_recycleView_footer() {

        return getLayoutInflater().inflate(R.layout.recy_footer, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musicPhotoIn:
                openMusicPhotoHome();
                break;
        }
    }

    private void openMusicPhotoHome() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), MusicPhotoHomeActivity.class);
        startActivity(intent);


    }

    private void initResData() {
        // Makes sure the cache directory exists before the cache file is read or written.
        File file = new File(AKuApp.getTempCacheDir(getActivity()));
        if (!file.exists()) {
            file.mkdirs();
        }
        
        // The timestamp is read under HomeFragment's class name; a missing value is read as 0 and
        // sends the code to the network branch.
        long sp_time = Sharedpreference.getinitstance(getActivity()).getlong(HomeFragment.class.getName());
        long interval_time = System.currentTimeMillis() - sp_time;
        // fetch from network when no timestamp is stored or the refresh interval has passed
        if (sp_time == 0L || TimeUtil.isExpired(interval_time)) {
            // Fetches the first page as a replacing load, and any cached copy is also parsed into
            // the list below.
            initdata(mPage, false);
            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()), CenterFragment.class.getName())) {
                String resData = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()), CenterFragment.class.getName());
                priseJson(resData);
            }
        } else {
            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()), CenterFragment.class.getName())) {
                String resData = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()), CenterFragment.class.getName());
                priseJson(resData);
                // The cached copy stands for the first page, so load-more goes on from the next.
                mPage += 1;
            } else {
                // With a valid timestamp but no cache file, it falls back to a network fetch of
                // the first page.
                initdata(mPage, false);
            }
        }

    }

    /**
     * Parses cached JSON of the same shape as a page response, adds the ad placeholder under the
     * same flag and appends the items; any parse error is swallowed, which leaves the list
     * unchanged.
     */
    private void priseJson(String resData) {
        try {
            CategoryResponse response = GsonUtil.GsonToBean(resData, CategoryResponse.class);

            List<WallpaperItem> list = response.data.get(0).arrData;
            if (Sharedpreference.getinitstance(getActivity()).getBooleanf("view_mark_20240907")) {
                try {
                    WallpaperItem adResBean = new WallpaperItem();
                    adResBean.isAdView = true;
                    list.add(5, adResBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mlistData.addAll(list);
            mAdapter.setNewData(mlistData);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page; the replacing load then swaps out the whole list
        // and rewrites the cache.
        mPage = 0;
        initdata(mPage, false);
    }

    @Override
    public void callBack(Object data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.center_ui;
    }

    @Override
    public void lazyLoad() {

    }
}
