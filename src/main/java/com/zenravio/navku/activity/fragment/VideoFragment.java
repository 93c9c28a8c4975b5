/*
 * Shows a paged two-column grid of video feed items. Each page comes from a URL carrying a page
 * number and the user id saved in preferences. The first page loads once the activity is created;
 * pull-to-refresh resets to page 0 and replaces the list, and scrolling to the end appends the
 * next page while the adapter's load-more flag allows it. The size of each reply sets that flag,
 * and a detail screen can hand back a whole list through onActivityResult. The page counter is
 * static, so every instance shares one value.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.VideoListAdapter;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.PageResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    /**
     * The callbacks and onActivityResult reassign this to other list objects, and each
     * reassignment is followed by setNewData so the adapter shows the current list.
     */
    private List<FeedItem> videos = new ArrayList<>();
    TextView emptyView;
    View rootView;

    /**
     * 当前页码
     */
    public static int pageIndex = 0;
    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreateView, so the adapter exists before onActivityCreated starts the first load
     * and before any scroll or refresh callback can reach it.
     */
    private void initViews()
    {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // 设置贝塞尔雷达风格的 Header
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        //recyclerView设置滑动监听
        recyclerView = rootView.findViewById(R.id.rv_all);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // The refresh layout's own load-more is off; further pages come from the scroll listener
        // instead, gated by the adapter's flag.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh turns paging back on, because an earlier short page may have switched it
                // off.
                pageIndex = 0;
                adapter.setEnableLoadMore(true);
                loadVideos(pageIndex,false);
            }
        });
        adapter = new VideoListAdapter(getActivity(), videos);
        adapter.setFragment(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Items are spaced 2dp apart in both directions, converted to pixels for the current
        // screen.
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2),XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param pageNumber     页码
     * @param isAppend       是否追加到原list显示
     */
    private void loadVideos(final int pageNumber , final boolean isAppend){

        String userId = SharedpreferenceUtils.getInitstance(getActivity()).getString(
                "User_OpenId");
        String url = "http://video.example/video/getVideoDataV3.php?page=" + pageNumber + "&userid=" + userId;
        HttpMannanger.getSafeHttp(getContext(), url, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object result) {
                // Both error callbacks stop the refresh animation and show the empty view only
                // when nothing is listed yet. They put the message in a snackbar and leave the
                // list as it was.
                refreshLayout.finishRefresh();
                if (videos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, result.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSafeNetError(Object result) {
                refreshLayout.finishRefresh();
                if (videos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Snackbar.make(recyclerView, result.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onBackListenerSuceesse(Object result) {
                refreshLayout.finishRefresh();
                Log.i("aa",result+"============reback");
                try {
                    // Any exception while parsing or merging drops to the outer catch, which
                    // reports a load failure in a snackbar.
                    PageResponse response = JSON.parseObject(result.toString(), PageResponse.class);
                    List<FeedItem> datas = response.J_data;

                    final Sharedpreference mShareData = Sharedpreference
                            .getinitstance(getActivity());
                    if (mShareData.getBooleanf("view_mark_20211024")) {
                        try {
                            FeedItem ad = new FeedItem();
                            ad.isJAdview = true;
                            // A page with fewer than five items makes this insert throw, and the
                            // inner catch then skips the ad but keeps the page.
                            datas.add(5, ad);
                        }catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                    if (isAppend){
                        videos.addAll(datas);
                    }else {
                        // When replacing, the old list is cleared and the page's own list becomes
                        // the backing list.
                        videos.clear();
                        videos = datas;
                    }
                    // The count includes an inserted ad entry. So 19 feed items plus the ad make
                    // 20 and keep paging on, while 18 plus the ad make 19 and end it.
                    if (null != datas && datas.size() >= 20){ //每页加载20条，假如小于20不可以再翻页了
                        adapter.setEnableLoadMore(true);
                    }else {
                        adapter.setEnableLoadMore(false);
                    }
                    adapter.setNewData(videos);
                    adapter.notifyDataSetChanged();
                }catch (Exception e)
                {
                    e.printStackTrace();
                    Snackbar.make(recyclerView, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }

    /**
     * Fires when the grid is scrolled to its end. The index is incremented before the call, so
     * page 0 is followed by 1, 2 and so on, and nothing is requested once a short page has turned
     * the adapter flag off.
     */
    RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (adapter.isLoadMoreEnable()){
                loadVideos(++pageIndex, true);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The static index may hold the page an earlier feed reached; a new feed starts at 0.
        pageIndex = 0;
        loadVideos(pageIndex,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, then wired up right away so initViews can find its child
        // views.
        rootView = inflater.inflate(R.layout.fragment_video, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. The list under "name" replaces the
        // current one wholesale, and the grid scrolls to the position under "from", which is 0
        // when absent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int from = 0;
            if (data.hasExtra("from"))
                from = data.getIntExtra("from", 0);
            LogUtil.LogError("app_debug", from + "=======onActivityResult");
            videos = (ArrayList<FeedItem>) data.getSerializableExtra("name");
            adapter.setNewData(videos);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(from);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Release failures are printed and swallowed so super.onDestroy still runs.
        try
        {
            adapter.release();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
