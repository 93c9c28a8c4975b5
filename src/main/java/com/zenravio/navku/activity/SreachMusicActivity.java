/*
 * Lets the user search a music catalogue and either hand a chosen track back to the calling screen
 * or play it. initViews builds the list, then loadSearchKey fetches a default keyword and runs the
 * first search. After that, the search button runs searchMusic for typed keywords, and scrolling
 * to the end requests the next page. The fields page, keyword and musicList carry search state
 * between these callbacks. Tapping a row's body returns its local file path through setResult,
 * downloading the file first with downloadMusic when no copy exists; tapping its play icon starts
 * PlayerService instead.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.StringUtils;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.AudioAdapter;
import com.zenravio.navku.utils.GsonUtil;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.model.ItemListResponse;
import com.zenravio.navku.model.DataResponse;
import com.zenravio.navku.popview.DialogUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class SreachMusicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the next page to request. Each new search resets it to 0, and every response that
     * parses adds one, whether or not anything was found, so load-more asks for the page after the
     * last one answered.
     */
    private int page = 0;
    RecyclerView recyclerView;
    View emptyView;
    private AudioAdapter musicAdapter;
    @BindView(R.id.input_key)
    EditText input_key;
    /**
     * Keyword of the current search, reused by load-more requests; set both by the search button
     * and by loadSearchKey.
     */
    String keyword;
    @BindView(R.id.sreach_key_tipView)
    TextView sreachKeyTipView;
    SVGAImageView svgaImageView;

    /**
     * Backing list for the adapter: a page-0 answer replaces its contents, later pages append to
     * it, and its size decides whether emptyView shows.
     */
    private List<ContentItem> musicList = new ArrayList<>();
    /**
     * Read by the load-more listener; while true, no further page is requested.
     */
    boolean noMoreData;

    /**
     * Bound to the search and back buttons by the generated view binding. A search needs 1 to 5
     * characters: an empty field and "abcdef" are refused with a toast, while "abcde" is accepted.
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
                // The field and page are set before the request, so later load-more calls continue
                // this keyword from page 1.
                this.keyword = keyword;
                page = 0;
                showSearchKeyTip(keyword);
                searchMusic(this.keyword, page, false);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen; the item is still passed on to the superclass afterwards.
     */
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
     * Builds the list before loadSearchKey, so the adapter and emptyView exist when its first
     * search answers.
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
     * Builds the download of musicUrl into path but does not start it; the caller must call
     * start(). The loading dialog shown here is dismissed only in the completed and error overrides below.
     */
    private BaseDownloadTask downloadMusic(String path, String musicUrl,String musicName) {
        Log.i("dev",path+"===filename");
        Log.i("dev",musicUrl+"===url");
        DialogUtil.showLoading(this);
        // Because setPath gets false, FileDownloader treats path as the target file, not a folder;
        // progress is reported at most 300 times, and speed is recomputed no more often than every
        // 400 ms.
        return FileDownloader.getImpl().create(musicUrl)
                //添加请求头
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        task.getTargetFilePath();
                        DialogUtil.dimiss();
                        Log.i("dev",task.getTargetFilePath()+"==="+task.getPath());
                        // The caller receives result code 1, the value of task.getTargetFilePath() under
                        // "intentkey_mark" and the item name under "intentkey_value". Then this
                        // screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("intentkey_mark", task.getTargetFilePath());
                        intent.putExtra("intentkey_value", musicName);
                        setResult(1, intent);
                        finish();
                        Log.i("dev",  "=====completed==completed=completed");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("dev", soFarBytes + "=====soFarBytes==connected=totalBytes" + totalBytes);
                        Log.i("dev", isContinue + "=====isContinue==connected=etag" + etag);
                    }

                    /**下载进度回调*/
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Log.i("dev", soFarBytes + "=====soFarBytes==progress=totalBytes" + totalBytes);
                    }
                    /**下载失败回调*/
                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        super.error(task, throwable);
                        DialogUtil.dimiss();
                        Log.i("dev",  throwable.getMessage() + "=====error==error=error");
                    }
                    /**下载暂停回调*/
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Log.i("dev", soFarBytes + "=====paused==paused=paused" + totalBytes);
                    }
                    /**待下载回调*/
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        Log.i("dev", soFarBytes + "=====soFarBytes==pending=totalBytes" + totalBytes);
                    }
                    /**下载警告回调*/
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Log.i("dev",  "=====warn==warn=warn");
                    }
                });
    }

    /**
     * Any type other than 1 looks for a copy under output_audio in the app directory, named by
     * FileCache.getFileName for musicPath. If the copy exists, its absolute path is returned at
     * once with result code 1; otherwise the file is downloaded to that same path and returned
     * when the download completes. Type 1 starts PlayerService with the URL under "url" and 0
     * under "MSG", and leaves the screen open.
     */
    private void playMusic(ContentItem item, String musicPath,int type) {
        Log.i("dev",musicPath+"===path");
        File fileDir = new File(AKuApp.getAkuDir(this) + "/output_audio/");
        // The folder is created first so the download has somewhere to write.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String filename = AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(musicPath);
        File outputFile = new File(filename);//输出地址
        Log.i("dev",musicPath+"===path");
        Intent intent = new Intent();
        if (type != 1) {
            if (outputFile.exists()) {
                intent.putExtra("intentkey_mark", outputFile.getAbsolutePath());
                intent.putExtra("intentkey_value", item.name);
                setResult(1, intent);
                finish();
            } else {
                downloadMusic(filename, musicPath,item.name).start();
            }
        }else {
            intent.putExtra("url", musicPath);
            intent.putExtra("MSG", 0);
            intent.setClass(this,PlayerService.class);
            startService(intent);
        }
    }

    /**
     * 第一次进入搜索列表，必须先加载搜索关键字
     */
    private void loadSearchKey() {

        // Shows the fetched keyword in the tip and searches with the current page field, which is
        // 0 unless a search has already answered. keyword is stored after the request is sent.
        // Both failure callbacks do nothing, so the list stays empty until the user searches.
        HttpMannanger.getSafeHttp(this, "http://api.example/qupingtu/getSreach_key.php?type=3", new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {

            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                //json转换
                DataResponse response = GsonUtil.GsonToBean(o.toString(), DataResponse.class);
                //加载显示搜索关键字数据
                showSearchKeyTip(response.data);
                searchMusic(response.data, page, false);
                keyword = response.data;
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {

            }
        });
    }


    /**
     * temp and page are posted as form fields, with page sent as a decimal string. Whether results
     * replace or extend the list depends on the page argument this request was sent with, not on
     * the page field when the response arrives.
     */
    private void searchMusic(final String temp, final int page, final boolean isLoadMore) {
        Map map = new HashMap<>();
        map.put("temp", temp);
        map.put("page", page + "");
        String url = "http://app.example/OldCode/music_res/getSearchMusic_V3.php";
        HttpMannanger.getSafeFromPost(this, url, map, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object o) {
                // Both failure paths stop the load-more spinner, show emptyView only when nothing
                // is listed, and toast the callback's text. page is not advanced, so the next
                // load-more retries the same page.
                musicAdapter.loadMoreComplete();
                if (musicList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SreachMusicActivity.this, o.toString());
            }

            @Override
            public void onBackListenerSuceesse(Object o) {
                LogUtil.LogError("dev", o.toString());
                musicAdapter.loadMoreComplete();
                try {
                    // J_return marks a found result, and J_data holds this page's rows.
                    ItemListResponse response = new Gson().fromJson(o.toString(), ItemListResponse.class);
                    if (response.J_return) {
                        if (page == 0) {
                            musicList.clear();
                            musicList.addAll(response.J_data);
                            response.J_data.size();
                        } else {
                            musicList.addAll(response.J_data);
                        }

                        // A full page of 20 or more rows means another page may exist, so
                        // load-more stays on. A short page, for example 12 rows, ends paging and
                        // adds a banner footer from createBannerView.
                        if (response.J_data.size() >= 20) {
                            musicAdapter.setEnableLoadMore(true);
                        } else {
                            musicAdapter.setEnableLoadMore(false);
                            musicAdapter.addFooterView(createBannerView());
                        }
                        // setNewData always gets the same musicList, so the adapter shows all rows
                        // gathered so far.
                        musicAdapter.setNewData(musicList);
                        musicAdapter.loadMoreComplete();
                        musicAdapter.notifyDataSetChanged();
                    } else {
                        // A fresh search that finds nothing drops the previous keyword's results.
                        if (page == 0) {
                            musicList.clear();
                            musicAdapter.setNewData(musicList);
                        }
                        musicAdapter.setEnableLoadMore(false);
                        musicAdapter.addFooterView(createBannerView());
                        ToastShowUtil.toast(SreachMusicActivity.this, "暂未搜索到数据");
                    }
                    // Advanced for found and not-found answers alike; a parse exception skips this
                    // line and leaves page unchanged.
                    SreachMusicActivity.this.page++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so the empty placeholder matches the list even
                // when parsing failed.
                emptyView.setVisibility(musicList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
                musicAdapter.loadMoreComplete();
                if (musicList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastShowUtil.toast(SreachMusicActivity.this, o.toString());
            }
        });

    }

    /**
     * 初始化RecyclerView信息
     */
    private void initRecyclerView() {
        recyclerView =  findViewById(R.id.list_view);
        // The adapter starts without data; searchMusic supplies musicList through setNewData.
        musicAdapter = new AudioAdapter();
        emptyView = findViewById(R.id.view_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both spacing arguments are 2 dp converted to pixels for this screen.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(XUtil.dip2px(this, 2f), XUtil.dip2px(this, 2f));
        recyclerView.addItemDecoration(itemDecoration);
        svgaImageView = (SVGAImageView) findViewById(R.id.svg_loading);

        // Load-more continues the stored keyword at the stored page, passing true to mark the call
        // as a continuation.
        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                if (noMoreData) {
                } else {
                    searchMusic(keyword, page, true);
                }

            }
        }, recyclerView);


        recyclerView.setAdapter(musicAdapter);

        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.view_item:
                        // view_item returns the item's file (type 0); img_play plays it
                        // (type 1). Both read the item from the adapter's current data at
                        // position.
                        playMusic(musicAdapter.getData().get(position), musicAdapter.getData().get(position).musicpath,0);
                        break;
                    case R.id.img_play:
                        playMusic(musicAdapter.getData().get(position), musicAdapter.getData().get(position).musicpath,1);
                        break;
                }
            }
        });

    }

    /**
     * The prefix is five characters, so index 5 is where the space and keyword begin. With keyword
     * "abc" the text is 9 characters long and the helper gets 5 and 9; the result is set on the
     * tip view with a fixed highlight color.
     */
    private void showSearchKeyTip(String keyword) {
        String point = " ";
        String text = "搜索关键字" + point + keyword;
        ArrayList<Integer> startIndexList = StringUtils.getFromIndexTextPosList(5, text.length());
        sreachKeyTipView.setText(StringUtils.changeTextColor(text, Color.parseColor("#e84e40"), startIndexList));
    }

}
