/*
 * Shows the home list of resource categories in a RecyclerView. The list comes from one fixed URL,
 * and its raw JSON body is cached on disk under that URL. initView builds the views and then runs
 * loadData, which picks between the cached body and a network request using a timestamp stored in
 * shared preferences under the class name. Network replies arrive through the HttpCallBack
 * methods, which stop the spinners and pass successful bodies to parseAndShow. Only bodies it
 * shows are written to the cache, and it rebuilds the adapter's list with placeholder entries
 * slotted in.
 */
package com.zenravio.navku.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.SearchResActivity;
import com.zenravio.navku.activity.VideoPipResActivity;
import com.zenravio.navku.adapter.ResCategoryAdapter;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.image.TimeUtil;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.CategoryItem;
import com.zenravio.navku.model.CategoryResponse;
import com.tdpanda.npclib.www.util.FileCache;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own click, HTTP callback and swipe-refresh listener, so the search button, the
 * video header, network replies and pull-to-refresh all land in methods of this class.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HttpCallBack, SwipeRefreshLayout.OnRefreshListener {

 private final String homeUrl = "http://res.example/qupingtu/v4/kyHomeResDate.php";
    ResCategoryAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayout errorContainer;
    /**
     * Each successful parse replaces this field with a new list rather than changing it in place,
     * and the adapter is pointed at the new list through setNewData.
     */
    List<CategoryItem> items = new ArrayList<>();
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A zero timestamp means no request has ever been recorded, so it fetches. While the stored
     * time is unexpired, it reads the cache if one exists and falls back to a request otherwise.
     * Once expired, it starts the request first and also shows any cached body at once, so the
     * list is filled while the reply is pending; a successful reply then replaces it.
     */
    private void loadData()
    {
        // The cache directory is created up front so that the cache reads and writes have a
        // directory to use.
        File tempFile = new File(AKuApp.getTempCacheDir(getActivity()));
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        long mktime = Sharedpreference.getinitstance(getActivity()).getlong(HomeFragment.class.getName());
        long elapsed = System.currentTimeMillis() - mktime;
        if (mktime != 0 && !TimeUtil.isExpired(elapsed))
        {
            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()), homeUrl))
            {
                String content = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()), homeUrl);
                parseAndShow(content);
            } else
            {
                requestData();
            }
        } else
        {
            requestData();

            if (FileCache.fileCacheExist(AKuApp.getTempCacheDir(getActivity()), homeUrl))
            {
                String content = FileCache.readCacheFile(AKuApp.getTempCacheDir(getActivity()), homeUrl);
                parseAndShow(content);
            }
        }
    }

    /**
     * This must run before loadData, because parseAndShow writes into the adapter created here.
     */
    private void initViews()
    {
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.title_home);
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        rootView.findViewById(R.id.serach).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.serach).setOnClickListener(this);
        LinearLayout bannerContainer = (LinearLayout) rootView.findViewById(R.id.bannerContainer);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        errorContainer = (LinearLayout) rootView.findViewById(R.id.errorContainer);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new ResCategoryAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
            // The native ad is inflated once and kept as the adapter footer, so it stays below the
            // category list however often the data is replaced.
            View nativeAd = getActivity().getLayoutInflater().inflate(
                    R.layout.native_ad_item, null);
            LinearLayout mLNativeAD = (LinearLayout) nativeAd
                    .findViewById(R.id.gdt_nativeAdContainer);
            new NativeAdLoader().showNativeAd( mLNativeAD,
                    getActivity(), "YOUR_NATIVE_AD_ID");
            adapter.addFooterView(nativeAd);

        // Taps on the header root go to onClick, which dispatches on this view's id to open the
        // short-video screen.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_video, null);
        headerView.findViewById(R.id.header_video_root).setOnClickListener(this);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_short_video_desc);
        textView.setShadowLayer(5f, 5f, 5f, Color.parseColor("#58E30E"));
        adapter.addHeaderView(headerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        initViews();
        loadData();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onBackListenerFailer(Object result) {
        // Reports the failure as a long toast and keeps whatever list is already shown.
        AppLog.log("app_debug", result.toString());
        refreshLayout.setRefreshing(false);
        hideLoading();
        ToastUtil.showToast(getActivity(),
                result.toString(), Toast.LENGTH_LONG);
    }

    @Override
    public void onBackListenerSafeNetError(Object result) {
        refreshLayout.setRefreshing(false);
        hideLoading();
        errorContainer.removeAllViews();
        errorContainer.addView(createEmptyView(result.toString()));
    }

    @Override
    public void onBackListenerSuceesse(Object result) {
        AppLog.log("app_debug", result.toString());
        hideLoading();
        refreshLayout.setRefreshing(false);
        errorContainer.removeAllViews();
        // The raw body is cached after parsing, and only when it was shown, so a bad body keeps
        // the last good copy.
        if (parseAndShow(result.toString())) {
            FileCache.saveCacheFile(AKuApp.getTempCacheDir(getActivity()), result.toString(), homeUrl);
        }
    }

    /**
     * Empty input, a false isRequest, or a parse failure all leave the current list untouched and
     * return false. Returns true once the list is shown.
     */
    private boolean parseAndShow(String results)
    {
        if (!TextUtils.isEmpty(results)) {
            try {
                CategoryResponse response = JSON.parseObject(results, CategoryResponse.class);
                if (response.isRequest) {
                    items = response.data;
                    // Example: a data list [A, B] becomes [A, ad0, B], then [A, ad0, B, ad1] when
                    // the flag is set. The first insert needs at least one item and the second at
                    // least two. With fewer, the IndexOutOfBoundsException lands in the catch
                    // below and false is returned.
                    CategoryItem ad = new CategoryItem();
                    ad.itemType = 1;
                    ad.type = 0;
                        items.add(1, ad);

                    final Sharedpreference mShareData = Sharedpreference
                            .getinitstance(getActivity());
                    // The second placeholder, with type 1, is added only when this preference flag
                    // reads true.
                    if (mShareData.getBooleanf("view_mark_20211024")) {
                        CategoryItem ad1 = new CategoryItem();
                        ad1.itemType = 1;
                        ad1.type = 1;
                        items.add(3, ad1);
                    }
                    adapter.setNewData(items);
                    adapter.notifyDataSetChanged();
                    return true;
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The timestamp is stored when the request is sent, not when it succeeds, so a failed fetch
     * still counts as fresh. A loadData within the expiry window then uses the cache if present
     * and otherwise fetches again.
     */
    private void requestData() {
        showLoading();
        HttpMannanger.getSafeHttp(getActivity(), homeUrl, this);
        Sharedpreference.getinitstance(getActivity()).setlong(HomeFragment.class.getName(), System.currentTimeMillis());

    }

    /**
     * Dispatches on the clicked view's id: the search button opens the search screen and the video
     * header opens the video screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.serach:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchResActivity.class);
                startActivity(intent);
                break;
            case R.id.header_video_root:
                Intent videoIntent = new Intent();
                videoIntent.setClass(getActivity(), VideoPipResActivity.class);
                startActivity(videoIntent);
                break;
        }
    }

    /**
     * Pull-to-refresh always goes to the network, bypassing the freshness check in loadData.
     */
    @Override
    public void onRefresh() {
        requestData();
    }
}
