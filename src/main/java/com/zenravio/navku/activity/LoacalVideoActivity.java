/*
 * Lists the device's videos from MediaStore in a three-column grid and lets the user open, share,
 * delete or set one as a live wallpaper. Each onResume starts MediaScanThread, which posts a fresh
 * empty list to scanHandler. On the main thread the handler gives that list to the adapter, fills
 * it through loadVideos, marks the first entry, or shows an empty view that leads to
 * MulCameraActivity. A tap goes to RegActivity or ShareVideoActivity depending on the stored
 * User_OpenId, and a long press opens a menu for wallpaper, sharing and deletion.
 */
package com.zenravio.navku.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.Service.VideoWallpaper2Service;
import com.zenravio.navku.Service.VideoWallpaperService;
import com.zenravio.navku.adapter.PhotoAdapter;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.FileInfo;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoacalVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_content)
    RecyclerView mRecyclerView;
    /**
     * Created in initViews; the handler, the dialogs and clearChecked all use it and assume it
     * already exists.
     */
    private PhotoAdapter videoAdapter;
    /**
     * Set to the first entry after each scan; only the handler assigns it.
     */
    FileInfo selectedVideo;
    /**
     * The adapter's first list, which each scan thread run replaces with a new empty list before
     * posting it to the handler.
     */
    List<FileInfo> allVideos = new ArrayList<>();
    /**
     * Reassigned by the handler to the posted list just before loadVideos appends MediaStore rows
     * to it.
     */
    List<FileInfo> videoList = new ArrayList<>();

    /**
     * Created while the activity is constructed, so it uses the main thread's looper, and
     * handleMessage runs there along with the adapter and ContentResolver work it does.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            videoAdapter.setNewData((ArrayList<FileInfo>) msg.obj);
            videoList = (ArrayList<FileInfo>) msg.obj;
            videoAdapter.setNewData(videoList);

            // Runs the MediaStore query on this thread and appends each row to videoList, the list
            // just passed to setNewData.
            loadVideos();

            //默认选中第一个
            if (videoAdapter.getData().size() != 0) {
                // The first entry starts checked; clearChecked resets every flag before a tap
                // opens a video.
                videoAdapter.getData().get(0).isCheck = true;
                selectedVideo = videoAdapter.getData().get(0);
            } else {
                showEmptyView();
            }

            videoAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Asks for confirmation first; Cancel only closes the dialog and leaves the file and list
     * unchanged.
     */
    private void confirmDelete(FileInfo video) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.select);
        builder.setMessage(R.string.confirm_delete);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The MediaStore row and the list entry are removed even when the file is already
                // gone, so a stale entry still leaves the grid.
                File file = new File(video.path);
                if (file.exists()) {
                    file.delete();
                }
                removeFromMediaStore(file);

                videoAdapter.getData().remove(video);
                videoAdapter.notifyDataSetChanged();
                dialog.dismiss();
                // Removing the last entry brings up the empty view with its button to
                // MulCameraActivity.
                if (videoAdapter.getData().size() == 0) {
                    showEmptyView();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Inflates the empty layout and routes its tv_empty_get button to onClick, which opens
     * MulCameraActivity; called when a scan or a delete leaves zero entries.
     */
    private void showEmptyView() {
        View inflate = getLayoutInflater().inflate(R.layout.adapter_empty_video, null);
        inflate.findViewById(R.id.tv_empty_get).setOnClickListener(this);
        videoAdapter.setEmptyView(inflate);
    }

    /**
     * Deletes the rows whose _data column equals the absolute path; any exception is only printed,
     * so the caller still removes the entry from the list.
     */
    private void removeFromMediaStore(File file) {
        try {
            String path = file.getAbsolutePath();
            getContentResolver().delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "_data=?", new String[]{path});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openMulCamera() {
        Intent i = new Intent();
        i.setClass(LoacalVideoActivity.this, MulCameraActivity.class);
        startActivity(i);
    }

    /**
     * Only starts a new, empty allVideos and hands it to scanHandler; the list the adapter shows is
     * not touched off the main thread. The MediaStore query itself runs later in handleMessage via
     * loadVideos.
     */
    class MediaScanThread extends Thread {
        /**
         * Each run posts its own list, so two quick resumes lead to two handler passes, and the
         * later one replaces the adapter's data again.
         */
        public void run() {
            allVideos = new ArrayList<>();

            Message msg = new Message();
            msg.obj = allVideos;
            scanHandler.sendMessage(msg);
        }
    }


    /**
     * Queries all external videos with no selection and no sort order, so the provider's default
     * order decides which entry comes first and gets checked; each row becomes a FileInfo with
     * only its path set from DATA.
     */
    private void loadVideos() {
        String[] proj_video_thum = {
                "_data",
                "video_id"
        };
        String[] video_projections = {
                //视频column
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                video_projections,
                null,
                null,
                null);

        // A null cursor ends the scan with nothing added and no notify; the handler then sees zero
        // entries and shows the empty view.
        if (cursor == null) {
            return;
        }
        // moveToFirst is false for an empty result, so the loop body never runs and the list stays
        // empty.
        if (cursor.moveToFirst()) {

            do {
                FileInfo videoInfo = new FileInfo();

                int video_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                videoInfo.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                Cursor thum = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, proj_video_thum,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + video_id, null, null);
                if (thum != null) {
                    thum.close();
                }
                AppLog.debug("vaku",videoInfo.path+"=======");

                videoList.add(videoInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Called from every onResume, so the grid is rebuilt each time the activity returns to the
     * foreground.
     */
    private void scanVideos() {
        MediaScanThread thread = new MediaScanThread();
        thread.start();
    }

    /**
     * Long-press menu; the switch below acts on the tapped item's index in this array.
     */
    void showItemMenu(FileInfo video) {
        final String[] menu = new String[]{"设置壁纸", getString(R.string.share), getString(R.string.delete), getString(R.string.extract_audio)};
        AlertDialog.Builder builder = new AlertDialog.Builder(LoacalVideoActivity.this);
        builder.setTitle(R.string.select);
        builder.setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indices 0 to 2 act on the video; index 3, the last item, reaches default and
                // only closes the dialog.
                switch (which) {
                    case 0:
                        setLiveWallpaper(video.path);
                        break;
                    case 1:
                        XUtil.shareFile(video.path, LoacalVideoActivity.this);
                        break;
                    case 2:
                        confirmDelete(video);
                        break;
                    case 4:

                        Intent intent = new Intent();
                        String playId = SharedpreferenceUtils.getInitstance(LoacalVideoActivity.this).getString("User_OpenId");
                        if (TextUtils.isEmpty(playId)) {
                            intent.setClass(LoacalVideoActivity.this, RegActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(LoacalVideoActivity.this, ShareVideoActivity.class);
                            intent.putExtra("name", video);
                            startActivity(intent);
                        }
                        break;
                    case 99:

                        Intent i = new Intent();
                        startActivity(i);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Clears the check flag on every entry in the adapter's data; the item tap handler calls it
     * before opening a video.
     */
    void clearChecked() {
        for (FileInfo item : videoAdapter.getData()) {
            item.isCheck = false;
        }
    }

    /**
     * Saves the path under wallpaper_url, then opens the system live-wallpaper chooser for one of
     * two services, switching between them through WALLPAPER_KEY.
     */
    public void setLiveWallpaper(String filePath) {
        Sharedpreference.getinitstance(this).setstring("wallpaper_url", filePath);
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        // Example: a stored 0 picks VideoWallpaperService and stores 1; the next call reads 1,
        // picks VideoWallpaper2Service and stores 0 again.
        if (Sharedpreference.getinitstance(this).getint(Constants.WALLPAPER_KEY)==0) {
            Sharedpreference.getinitstance(this).setint(Constants.WALLPAPER_KEY, 1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(),
                            VideoWallpaperService.class.getCanonicalName()));
        } else {
            Sharedpreference.getinitstance(this).setint(Constants.WALLPAPER_KEY, 0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getPackageName(),
                            VideoWallpaper2Service.class.getCanonicalName()));
        }


        startActivityForResult(intent, 8008);

    }

    @Override
    public void onClick(View view) {
        // tv_actionBar_back is wired up in initViews and tv_empty_get in showEmptyView; any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.tv_actionBar_back:
                finish();
                break;
            case R.id.tv_empty_get:
                openMulCamera();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scanVideos();

    }

    @Override
    public void initViews() {
        // The adapter starts on allVideos; each MediaScanThread posts a new list that replaces it.
        videoAdapter = new PhotoAdapter(allVideos);
        videoAdapter.setEnabled(false);
        findViewById(R.id.tv_actionBar_back).setOnClickListener(this);
        // Three columns; both spacing values are 2dp converted to pixels.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2));
        mRecyclerView.addItemDecoration(decoration);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                clearChecked();
                FileInfo video = videoAdapter.getData().get(position);

                Intent intent = new Intent();

                // An empty stored User_OpenId sends the user to RegActivity; otherwise the tapped
                // FileInfo goes to ShareVideoActivity in the extra "name".
                String playId = SharedpreferenceUtils.getInitstance(LoacalVideoActivity.this).getString("User_OpenId");
                AppLog.info("jzj","id===" + playId);
                if (TextUtils.isEmpty(playId)) {
                    intent.setClass(LoacalVideoActivity.this, RegActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(LoacalVideoActivity.this, ShareVideoActivity.class);
                    intent.putExtra("name", video);
                    startActivity(intent);
                }
            }
        });
        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                FileInfo video = videoAdapter.getData().get(position);
                showItemMenu(video);
                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        });
        mRecyclerView.setAdapter(videoAdapter);
        // Inflates the ad footer, loads a native ad into its fl_ad_container, then adds it below
        // the grid items.
        View footerView = getLayoutInflater().inflate(R.layout.view_feed_ad, null);
        LinearLayout mContainer = footerView.findViewById(R.id.fl_ad_container);
        new NativeAdLoader().showNativeAd(mContainer, this, "YOUR_NATIVE_AD_ID");
        videoAdapter.addFooterView(footerView);


    }

    @Override
    public void initBeforeLayout() {
        AKuApp.addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }


}
