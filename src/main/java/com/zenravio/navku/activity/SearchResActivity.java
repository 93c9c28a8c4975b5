/*
 * Runs a keyword search against a remote endpoint and shows the results as a paged two-column grid
 * of wallpaper items. On start, initViews sets up the grid, and then loadSearchKeys fetches a
 * suggested keyword that is shown and searched as page 0; the search button starts a new search
 * from page 0 with the typed key. loadResults posts the key and page, appends the parsed items to
 * dataList, which backs the adapter, and advances the pageIndex field after each parsed answer.
 * The adapter's load-more callback asks for the next page with the stored keyword until isEnd is
 * set by a short page.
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
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.DataResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.opensource.svgaplayer.SVGAImageView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.search_res_activity;
    }

    @BindView(R.id.input_key)
    EditText  input_key;
    @BindView(R.id.sreachKeyTipView)
    TextView  sreachKeyTipView;
    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sreachButton:
                // The key must be non-empty and at most five characters: "abcde" is searched,
                // while "abcdef" only shows a toast.
                String key = input_key.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ToastShowUtil.toast(this, "请输入搜索关键字");
                } else if (key.length() > 5) {
                    ToastShowUtil.toast(this, "你输入关键字太长");
                } else {
                    keyword = key;
                    // Resetting pageIndex to 0 and passing isLoadMore false makes the success
                    // callback clear the previous results.
                    pageIndex=0;
                    showKeyTip(key);
                    loadResults(keyword, pageIndex,false);
                }
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }



    @Override
    public void initBeforeLayout() {
        AKuApp.addActivity(this);

    }

    /**
     * Last searched key, reused by every load-more request.
     */
    String keyword;
    /**
     * Set when a page brings fewer than 20 items, which stops further load-more requests.
     */
    boolean isEnd;
    /**
     * Next page to request: 0 at start and after a new search, and advanced only in the success
     * callback.
     */
    private    int   pageIndex=0;
    RecyclerView recyclerView;
    private PagFeedAdapter resAdapter;
    /**
     * The same list instance is given to the adapter at construction and in every setNewData call,
     * so appending here and resetting the adapter shows the whole accumulated result.
     */
    private List<WallpaperItem> dataList=new ArrayList<>();
    SVGAImageView loadingView;
    View  emptyView;
    private void loadSearchKeys() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type","1");
        // On success the response is parsed as DataResponse, and its data string becomes the shown
        // keyword and the first search; both failure callbacks do nothing.
        HttpMannanger.getSafeHttp(this, "http://api.site.example/qupingtu/getSreach_key.php?type=1", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object response) {
                DataResponse    dataResponse= GsonUtil.GsonToBean(response.toString(),DataResponse.class);
                showKeyTip(dataResponse.data);
                // pageIndex here is the field, still 0 at startup. keyword is stored after the
                // call, but loadResults uses its argument, so only later load-more requests read
                // the field.
                loadResults(dataResponse.data,pageIndex,false);
                keyword=dataResponse.data;

            }


            @Override
            public void onBackListenerFailer( Object jsonObject) {

            }

            @Override
            public void onBackListenerSafeNetError( Object jsonObject) {

            }
        });
    }
    /**
     * The pageIndex parameter shadows the field: the callbacks test the parameter to recognise a
     * fresh first page, and advance the field through SearchResActivity.this.
     */
    private    void loadResults(String key, int pageIndex,boolean isLoadMore){
        HashMap<String, String> params = new HashMap<>();
        params.put("key",key);
        params.put("page",pageIndex+"");
        HttpMannanger.getSafeFromPost(this, "http://api.site.example/qupingtu/sreach_v1_dynamicResData.php", params, new HttpCallBack() {

            @Override
            public void onBackListenerFailer( Object jsonObject) {
                // A failure stops the load-more spinner, adds a footer from createBannerView,
                // shows the empty view only when nothing has loaded yet, and toasts the callback's
                // payload text.
                resAdapter.loadMoreComplete();
                resAdapter.addFooterView(  createBannerView());

                if(dataList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }   else{
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SearchResActivity.this,jsonObject.toString());
            }

            @Override
            public void onBackListenerSafeNetError( Object jsonObject) {
                // Network errors are handled the same way as failures.
                resAdapter.loadMoreComplete();
                resAdapter.addFooterView(  createBannerView());
                if(dataList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }   else{
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SearchResActivity.this,jsonObject.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object response) {
                LogUtil.LogError("jzj",response.toString());
                // loadMoreComplete runs first so the spinner stops whatever happens in the parsing
                // below.
                resAdapter.loadMoreComplete();
                // A fresh search drops the previous keyword's results, whatever the answer holds.
                if(!isLoadMore&&pageIndex==0){
                    dataList.clear();
                    resAdapter.setNewData( dataList);
                }

                try {
                    // Parsing and get(0) sit inside the try, so a body that fails to parse or has
                    // an empty data list goes to the catch, which disables load-more, adds a
                    // footer and shows a long toast.
                    CategoryResponse  categoryResponse= JSON.parseObject(response.toString(),CategoryResponse.class);
                    List<WallpaperItem> pageItems=categoryResponse.data.get(0).arrData;
                    // When isRequest is false nothing is appended and load-more is turned off, but
                    // pageIndex still advances.
                    if(categoryResponse.isRequest){
                        // Only the first page of a fresh search caches the raw response, keyed by
                        // the request URL.
                        if(!isLoadMore&&pageIndex==0){
                            FileCache.saveFile(SearchResActivity.this,response.toString(),"http://api.site.example/qupingtu/sreach_v1_dynamicResData.php");
                        }  ;
                        // When the stored flag is set, one shared placeholder is inserted at index
                        // 8 and then at index 19, counted after the first insert. With 18 or more
                        // items both go in; with 8 to 17 items only the first does, because
                        // add(19) throws and is caught; with fewer than 8 items neither does.
                        if(Sharedpreference.getinitstance(SearchResActivity.this).getBooleanf("view_mark_20211024")) {
                            WallpaperItem adItem = new WallpaperItem();
                            adItem.isAdView=true;
                            try {
                                pageItems.add(8,adItem);
                                pageItems.add(19,adItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dataList.addAll(pageItems);
                        resAdapter.setNewData( dataList);
                        // The size test counts inserted placeholders: 18 items plus two ads make
                        // 20 and keep load-more on, while 19 items with no ads end the list.
                        if(pageItems.size()>=20){
                            isEnd=false;
                            resAdapter.setEnableLoadMore(true);
                        }
                        else{
                            isEnd=true;
                            resAdapter.setEnableLoadMore(false);
                            // On the last page the old footers are removed first, so exactly one
                            // footer from createBannerView remains.
                            resAdapter.removeAllFooterView();
                            resAdapter.addFooterView(  createBannerView());
                        }
                    }
                    else{
                        resAdapter.setEnableLoadMore(false);
                    }
                    // This advances the field, not the parameter, so the next load-more request
                    // asks for the following page.
                    SearchResActivity.this.pageIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                    resAdapter.loadMoreComplete();
                    resAdapter.setEnableLoadMore(false);
                    resAdapter.addFooterView(  createBannerView());
                    ToastUtil.showToast(SearchResActivity.this, "暂无数据", Toast.LENGTH_LONG);
                }
                // Visibility is recomputed after every success outcome, including the catch path.
                emptyView.setVisibility(dataList.size()==0?View.VISIBLE:View.GONE);

            }
        });
    };
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        resAdapter = new PagFeedAdapter(dataList);
        emptyView = (  findViewById(R.id.emptyView));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Adds gaps of 2 dp, converted to pixels, between grid cells.
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2));
        recyclerView.addItemDecoration(decoration);
        loadingView=(SVGAImageView) findViewById(R.id.loadingView);
        // Load-more fires only while isEnd is false and uses the stored keyword with the field
        // pageIndex.
        resAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(!isEnd) {
                    loadResults(keyword,pageIndex ,true);
                }
            }
        },recyclerView);
        recyclerView.setAdapter(resAdapter);
        resAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent= new Intent();
                intent.setClass(SearchResActivity.this, ResInfoActivity.class);
                // The item at the clicked position is passed to ResInfoActivity as a Serializable
                // extra under "intentkey_mark".
                intent.putExtra("intentkey_mark",(Serializable) resAdapter.getData().get(position));
                startActivity(intent);
            }
        });
        resAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Closing an ad removes that row from the adapter by its position.
                    case R.id.ad_closed:
                        resAdapter.remove(position);
                        break;
                    default:
                        break;
                }
            }
        });

    }
    private   void showKeyTip(String  key){
        // This local keyword shadows the field and only builds the display text.
        String   keyword=" "+key;
        String   str= "搜索关键字"+keyword;
        // The prefix literal is five characters long, so start index 5 is the space before the
        // key; that span to the end of the string is passed to StringUtils with color #e84e40.
        sreachKeyTipView.setText( StringUtils.changeTextColor(str,Color.parseColor("#e84e40"),StringUtils.getFromIndexTextPosList(5,str.length())));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Home finishes the activity and the item is still handed to super.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.mid_text)).setText("搜索");
        // initRecycler must run before loadSearchKeys, because its callbacks use resAdapter and
        // emptyView.
        initRecycler();
        loadSearchKeys();
    }
}
