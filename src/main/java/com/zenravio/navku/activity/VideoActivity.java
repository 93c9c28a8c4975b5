/*
 * Lists the device's videos from the media store in a grid and lets the user delete or share one.
 * initViews builds the footer, then loadVideos queries on a worker thread and posts the list as
 * message 1 to messageHandler. The handler builds the CacheListAdapter on the main thread and
 * shows an empty image when the list is empty. A context menu item either deletes the file
 * together with its media-store row and adapter entry, or sends it to another app's share screens.
 */
package com.zenravio.navku.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenravio.navku.R;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.zenravio.navku.adapter.CacheListAdapter;
import com.zenravio.navku.model.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private GridView gridView;
    private CacheListAdapter adapter;
    private TextView loadMoreText;
    private ProgressBar progressBar;
    private ImageView emptyImage;

    List<LocalVideo> videos = new ArrayList<LocalVideo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.video_title));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        initViews();
    }

    private void initViews() {
        gridView = findViewById(R.id.gridView);
        // Footer views are looked up in this inflated layout. loadMoreText gets this activity as
        // its click listener, while onClick acts only on back.
        View footer_view = getLayoutInflater().inflate(R.layout.layout_video_footer, null);
        loadMoreText = footer_view.findViewById(R.id.textView1);
        loadMoreText.setOnClickListener(this);
        progressBar = footer_view.findViewById(R.id.progressBar3);
        emptyImage = footer_view.findViewById(R.id.image);
        setupFooter();
        loadVideos();
    }

    /** Reads the device's videos on a worker thread and hands the list to messageHandler. */
    private void loadVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalVideo> list = new ArrayList<>();
                String[] columns = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
                // Rows are ordered newest first by DATE_ADDED. Try-with-resources closes the
                // cursor, and a null cursor leaves the list empty.
                try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        LocalVideo video = new LocalVideo();
                        // Indices follow the order of the columns array: title, path, duration,
                        // size.
                        video.title = cursor.getString(0);
                        video.path = cursor.getString(1);
                        video.duration = cursor.getLong(2);
                        video.size = cursor.getLong(3);
                        list.add(video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even after a query failure, so the handler still runs with whatever rows
                // were read.
                messageHandler.obtainMessage(1, list).sendToTarget();
            }
        }).start();
    }

    protected void refreshEmptyState() {
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages there. Apart
     * from refreshEmptyState, only what 1 is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshEmptyState();
            if (msg.what == 1) {
                try {
                    // A new adapter is built for each message and replaces any earlier one on the
                    // grid.
                    adapter = new CacheListAdapter(VideoActivity.this);
                    List<LocalVideo> list = (List<LocalVideo>) msg.obj;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    adapter.setdata(list);
                    adapter.setactivity(VideoActivity.this);
                    gridView.setAdapter(adapter);
                    // An empty result shows emptyImage. progressBar is hidden either way unless an
                    // exception ends the block first.
                    if (list.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    private void setupFooter() {
    }

    /**
     * Removes every media-store row whose DATA column equals path, so a later query no longer
     * lists the file.
     */
    private void deleteFromMediaStore(String path) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Video.Media.DATA + "=?";
        getContentResolver().delete(uri, selection, new String[]{path});
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selected video comes from the tag on the item's action view, and its path drives
        // both deletion and sharing.
        LocalVideo localVideo = (LocalVideo) item.getActionView().getTag();
        File file = new File(localVideo.path);
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The media-store row and the adapter entry are removed whether or not the file
                // existed.
                if (file.exists()) {
                    file.delete();
                }
                deleteFromMediaStore(file.getAbsolutePath());
                adapter.getdata().remove(localVideo);
                adapter.notifyDataSetChanged();

                break;
            case R.id.action_wechat:
                shareToWeChat(file);
                break;
            case R.id.action_wechatmoment:
                shareToTimeline(file);
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sends the file as a file Uri to a fixed activity of another app. If that app is absent,
     * startActivity throws and a toast reports that the client is not installed.
     */
    private void shareToWeChat(File f) {
        try {
            Uri uri = Uri.fromFile(f);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like shareToWeChat but targets the timeline screen and sets no MIME type.
     */
    private void shareToTimeline(File f) {
        try {
            Uri uri = Uri.fromFile(f);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

}
