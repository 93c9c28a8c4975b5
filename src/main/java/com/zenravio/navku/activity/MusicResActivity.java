/*
 * Lists downloadable music in pages and returns the choice to the caller through setResult(1, …).
 * The list comes from a cached first page, from loadPage requests, or both, depending on how long
 * ago the last request was made. Tapping a row either returns an already downloaded file or
 * downloads it into output_audio and then returns it. The play button streams the track through
 * PlayerService instead. A header row opens SdcardMusicActivity after the storage permission is
 * granted, and img_more opens SreachMusicActivity. A result code of 1 from either of these is
 * passed straight back to this screen's caller.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.AudioAdapter;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.image.TimeUtil;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.model.ItemListResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicResActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,EasyPermission.PermissionCallback {
    @SuppressLint("InlinedApi")
    RecyclerView recyclerView;
    @BindView(R.id.img_more)
    View moreView;
    private final String dataUrl = "https://app.media.example/OldCode/getmusic_data.php";
    private AudioAdapter adapter;
    /**
     * The list that loadPage fills and hands to the adapter. It is cleared only when page 0 loads.
     */
    private List<ContentItem> musicList = new ArrayList<>();
    /**
     * The next page to request. It rises after every reply that parses, including a reply whose
     * J_return is false.
     */
    private int pageIndex = 0;
    private final int pageSize = 20;


    @Override
    public int getLayoutId() {
        return R.layout.activity_soundmusic;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.txt_toolbartitle)).setText(R.string.diycamera_sound_music);
        moreView.setVisibility(View.VISIBLE);
        findViewById(R.id.img_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AudioAdapter();
        // Gives the adapter its list and load-more listener before setupList adds the header and
        // attaches the adapter.
        adapter.setNewData(musicList);
        adapter.setOnLoadMoreListener(this, recyclerView);
        setupList();
    }

    @Override
    public void initBeforeLayout() {
        AKuApp.setFullScreen(this);
    }
    /**
     * Type 1 starts PlayerService with the remote url and MSG 0, without touching the local file.
     * Any other type checks output_audio for a file named by FileCache.getFileName(path). If the
     * file is there, the screen finishes right away with its path and the item name. Otherwise the
     * file is downloaded, and the screen finishes once the download completes.
     */
    private void handleMusicAction(ContentItem item, String path, int type) {
        Log.i("debug",path+"===path");
        File file = new File(AKuApp.getAkuDir(this) + "/output_audio/");
        // Creates the folder before the download, which writes straight into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        String filename=AKuApp.getAkuDir(this) + "/output_audio/" + FileCache.getFileName(path);
        File realfile = new File(filename);
        Log.i("debug",path+"===path");
        Intent intent = new Intent();
        switch (type) {
            case 1:
                intent.putExtra("url", path);
                intent.putExtra("MSG", 0);
                intent.setClass(this, PlayerService.class);
                startService(intent);
                break;
            default:
                if (realfile.exists()) {
                    intent.putExtra("intentkey_mark", realfile.getAbsolutePath());
                    intent.putExtra("intentkey_value", item.name);
                    setResult(1, intent);
                    finish();
                } else {
                    // downloadFile returns an unstarted task, so start() is needed here.
                    downloadFile(filename, path, item.name).start();
                }
                break;
        }

    }
    /**
     * Returns the task without starting it, so the caller must call start(). The loading dialog
     * opened here is dismissed in completed or in error.
     */
    private BaseDownloadTask downloadFile(String filepath, String url, String musicName) {
        Log.i("debug",filepath+"===filename");
        Log.i("debug",url+"===url");
        DialogUtil.showLoading(this);
        // setPath with false treats filepath as the full target file rather than a folder, so the
        // file keeps the name computed in handleMusicAction.
        return FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filepath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        task.getTargetFilePath();
                        // Closes the dialog opened in downloadFile before finishing with the same
                        // result extras as the cached-file case.
                        DialogUtil.dimiss();
                        Log.i("debug",task.getTargetFilePath()+"==="+task.getPath());
                        Intent intent = new Intent();
                        intent.putExtra("intentkey_mark", task.getTargetFilePath());
                        intent.putExtra("intentkey_value",musicName);
                        setResult(1, intent);
                        finish();
                        Log.i("debug","=====completed==completed=completed");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("debug",soFarBytes+"=====soFarBytes==connected=totalBytes"+totalBytes);
                        Log.i("debug",isContinue+"=====isContinue==connected=etag"+etag);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // On failure the dialog closes and the screen stays open, so the user can
                        // tap the row again.
                        DialogUtil.dimiss();
                        Log.i("debug",e.getMessage()+"=====error==error=error");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Log.i("debug",soFarBytes+"=====paused==paused=paused"+totalBytes);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        Log.i("debug",soFarBytes+"=====soFarBytes==pending=totalBytes"+totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Log.i("debug",soFarBytes+"=====soFarBytes==progress=totalBytes"+totalBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Log.i("debug","=====warn==warn=warn");
                    }
                });
    }
    /**
     * Adds the header and the row click handling, then decides where the first data comes from. If
     * no timestamp is stored, or TimeUtil.isExpired says the stored one is too old, it records the
     * current time, shows any cached page, and still requests page 0. Otherwise it shows the
     * cached page and requests page 0 only when no cache exists.
     */
    private void setupList(){
        View header = getLayoutInflater().inflate(R.layout.headerview_musicres, null);
        View line1=header.findViewById(R.id.line1);
        LinearLayout layoutLocal=header.findViewById( R.id.layout_localmusic);
        line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local music entry passes through the permission request before the picker
                // opens.
                requestStoragePermission();
            }
        });
        adapter.setHeaderView(header);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.view_item:
                        // Child clicks are resolved against the adapter's current data, so both
                        // buttons use the row's own musicpath.
                        handleMusicAction(MusicResActivity.this.adapter.getData().get(position), MusicResActivity.this.adapter.getData().get(position).musicpath, 0);
                        break;
                    case R.id.img_play:
                        handleMusicAction(MusicResActivity.this.adapter.getData().get(position), MusicResActivity.this.adapter.getData().get(position).musicpath, 1);
                        break;
                }
            }
        });
        // Stored as milliseconds since the epoch. A stored value of 0 is treated as never
        // requested.
        long lastRequestTime = Sharedpreference.getinitstance(this).getlong(MusicResActivity.class.getName() + "_Http");
        long time_difference = System.currentTimeMillis() - lastRequestTime;
        if (lastRequestTime == 0 || TimeUtil.isExpired(time_difference)) {
            Sharedpreference.getinitstance(this).setlong(MusicResActivity.class.getName() + "_Http", System.currentTimeMillis());
            if (FileCache.fileexist(this, dataUrl)) {
                parseMusicList(FileCache.readFile(this, dataUrl));
            }
            loadPage(pageIndex);
        } else {
            if (FileCache.fileexist(this, dataUrl)) {
                parseMusicList(FileCache.readFile(this, dataUrl));
            } else {
                loadPage(pageIndex);
            }
        }
    }
    private void requestStoragePermission() {
        // Runtime permission requests exist only from Android M, so older versions open the picker
        // directly. Request code 11 is matched in onPermissionGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(11)
                    .permissions(AKuApp.storagePermissions)
                    .request();
        } else {
            openLocalMusicPicker();
        }
    }
    /**
     * Shows a cached reply without checking J_return. Page 0 replaces the adapter data, and a
     * later page appends to it. If the text cannot be parsed, Gson's exception reaches the caller,
     * because nothing here catches it.
     */
    private void parseMusicList(String data) {
        adapter.loadMoreComplete();
        ItemListResponse itemListResponse = new Gson().fromJson(data, ItemListResponse.class);
        if (pageIndex == 0) {
            adapter.setNewData(itemListResponse.J_data);
        } else {
            List list = adapter.getData();
            list.addAll(itemListResponse.J_data);
            adapter.setNewData(list);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Requests one page of pageSize items. Example: page 1 asks for "?page=1&size=20".
     */
    public void loadPage(int page) {
        String url = dataUrl + "?page=" + page + "&size=" + pageSize;
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    ItemListResponse response = new Gson().fromJson(result.toString(), ItemListResponse.class);
                    // A false J_return turns off load-more and shows the "all loaded" toast.
                    if (response.J_return) {
                        if (pageIndex == 0) {
                            musicList.clear();
                            musicList.addAll(response.J_data);
                            // Only a first page with more than 10 items is cached, so a short or
                            // empty first page is fetched again next time.
                            if (response.J_data.size() > 10) {
                                FileCache.saveFile(MusicResActivity.this, result.toString(), dataUrl);
                            }
                        } else {
                            musicList.addAll(response.J_data);
                        }
                        // A full page of 20 or more leaves load-more on. A shorter page marks the
                        // end and adds the banner footer.
                        if (response.J_data.size() >= pageSize) {
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.setEnableLoadMore(false);
                            adapter.addFooterView(MusicResActivity.this.createBannerView());
                        }
                        adapter.setNewData(musicList);
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setEnableLoadMore(false);
                        ToastShowUtil.toast(MusicResActivity.this, R.string.loadalldata);
                    }
                    // The page number advances even when J_return is false, and any parse
                    // exception skips this line.
                    pageIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object result) {
                // A failed request only ends the load-more spinner, so the same page can be
                // requested again.
                adapter.loadMoreComplete();
                ToastShowUtil.toast(MusicResActivity.this, result.toString());
            }

            @Override
            public void onBackListenerSafeNetError(Object result) {
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                // A network error replaces any footer with an empty view that shows the error text
                // and turns off further loading.
                adapter.removeAllFooterView();
                adapter.addFooterView(MusicResActivity.this.createEmptyView(result.toString()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses request code 1, the same as the search screen, so onActivityResult handles both.
     */
    void openLocalMusicPicker() {
        Intent intent = new Intent();
        intent.setClass(this, SdcardMusicActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A selection made in either child screen is passed straight through to this screen's
        // caller.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @OnClick(R.id.img_more)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more:
                Intent intent = new Intent();
                intent.setClass(this, SreachMusicActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without a result and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent intent = new Intent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list is scrolled to the end. It loads whatever page
        // pageIndex points to next.
        loadPage(pageIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent();
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermission) {
        LogUtil.LogInfo("debug", requestCode + "==requestCode==onPermissionDenied");
        // If the user chose never to be asked again, EasyPermission is asked to explain the
        // storage permission and offer the settings screen.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.storagepermission), R.string.setting, R.string.cancel, deniedPermission);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> grantedPermission) {
        LogUtil.LogInfo("debug", requestCode + "==requestCode==onPermissionGranted");
        switch (requestCode) {
            case 11:
                openLocalMusicPicker();
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermission lets the request from requestStoragePermission reach
        // onPermissionGranted or onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
