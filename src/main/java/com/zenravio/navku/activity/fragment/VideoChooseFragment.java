/*
 * Lets the user pick an .mp4 video from the device's MediaStore, and previews the first one in a
 * VideoView above a three-column grid. Each onResume starts LoadVideosThread, which posts a fresh
 * list to handler. handleMessage gives that list to the adapter, loadVideos fills it from the
 * MediaStore query, and then the first row is checked, played and stored in selected. Picking a
 * row or its preview image returns the path to the hosting activity with intentkey_value_j set to
 * 0 and finishes the activity, while the play icon opens DisplayVideoActivity. With no videos, an
 * empty view offers to open MulCameraActivity.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.MulCameraActivity;
import com.zenravio.navku.adapter.PhotoAdapter;
import com.zenravio.navku.logging.AppLog;
import com.zenravio.navku.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseFragment extends Fragment implements View.OnClickListener {

    VideoView videoView;
    RecyclerView recyclerView;

    View rootView;
    /**
     * The row that is selected and played automatically when a list loads; it stays null until the
     * first non-empty load.
     */
    FileInfo selected;
    private PhotoAdapter adapter;
    /**
     * Replaced with a new list on every LoadVideosThread run; the adapter is first built on the
     * initial list.
     */
    List<FileInfo> allVideos = new ArrayList<>();
    /**
     * After each load this is the same list object as allVideos and as the adapter's data.
     */
    List<FileInfo> filteredVideos = new ArrayList<FileInfo>();

    private void showEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_video_empty, null);
        emptyView.findViewById(R.id.tv_open_camera).setOnClickListener(this);
        adapter.setEmptyView(emptyView);
    }

    class LoadVideosThread extends Thread {

        @Override
        public void run() {
            // This thread only starts a new, empty allVideos and posts it, leaving the list the
            // adapter shows alone. The MediaStore query runs afterwards in handleMessage through
            // loadVideos, so it always happens on the handler's thread.
            allVideos = new ArrayList<>();
            Message message = new Message();
            message.obj = allVideos;
            handler.sendMessage(message);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. handleMessage, and with it loadVideos, runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            adapter.setNewData((ArrayList<FileInfo>) msg.obj);
            // msg.obj is the list the loader thread posted. After this line filteredVideos
            // points to that same list, so the rows loadVideos adds appear in the grid.
            filteredVideos = (ArrayList<FileInfo>) msg.obj;
            adapter.setNewData(filteredVideos);
            loadVideos();
            // Runs after loadVideos, so the size reflects the query. With at least one video, row
            // 0 is checked and played; that is the last row the cursor returned, because rows are
            // inserted at the front.
            if (adapter.getData().size() == 0) {
            } else {
                adapter.getData().get(0).isCheck = true;
                playVideo(adapter.getData().get(0).path);
                selected = adapter.getData().get(0);
            }

            // The empty view is shown only when the query found no .mp4 paths.
            if (adapter.getData().size() == 0) {
                showEmptyView();
            }
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    private void initViews() {

        videoView = rootView.findViewById(R.id.videoView);
        recyclerView = rootView.findViewById(R.id.recycle);
        // The adapter starts on this list. Each load hands it a new one, which loadVideos fills.
        adapter = new PhotoAdapter(allVideos);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration =
                new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2),
                        XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(spacesItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                FileInfo fileInfo = adapter.getData().get(position);
                Intent intent = new Intent();
                // intentkey_value_j is 0 for a pick made here, while MadeVideoFragment sends 1.
                intent.putExtra("intentkey_value", fileInfo.path);
                intent.putExtra("intentkey_value_j", 0);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent();
                FileInfo fileInfo = adapter.getData().get(position);
                // Tapping the preview image does the same as tapping the row.
                if (view.getId() == R.id.imgv_preview) {
                    intent.putExtra("intentkey_value", fileInfo.path);
                    intent.putExtra("intentkey_value_j", 0);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (view.getId() == R.id.iv_play) {
                    intent.setClass(getActivity(), DisplayVideoActivity.class);
                    intent.putExtra("intentkey_value", fileInfo.path);
                    intent.putExtra("intentkey_value_j", 1);
                    // Started through the activity, so the result for request code 1 is delivered
                    // to the activity.
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public static VideoChooseFragment newInstance() {
        VideoChooseFragment fragment = new VideoChooseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void openCamera() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MulCameraActivity.class);
        startActivity(intent);
    }

    /**
     * Queries every external video row with no selection or sort order, and keeps only paths
     * ending in .mp4. The check is case-sensitive, so a path ending in .MP4 is skipped.
     */
    private void loadVideos() {

        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = getActivity().
                getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mediaColumns, null, null, null);

        // A null cursor returns at once, which leaves the list empty, so handleMessage shows the
        // empty view.
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                FileInfo bean = new FileInfo();
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Video.Media._ID));
                bean.path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // A thumbnail cursor is opened for each video and closed at once without being
                // read, so thumbnails play no part in the rows.
                Cursor thumbCursor = getActivity().getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID
                                + "=" + id, null, null);
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
                AppLog.log("vaku", bean.path + "=======");
                if (bean.path.endsWith(".mp4")) {
                    // Inserting at index 0 reverses the cursor order, so rows A, B, C end up as C,
                    // B, A.
                    filteredVideos.add(0, bean);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        adapter.notifyDataSetChanged();

    }

    private void startLoading() {
        new LoadVideosThread().start();
    }

    /**
     * Sets the path, starts playback and takes focus. It is called with the first row after each
     * load.
     */
    public void playVideo(String path) {
        videoView.setVideoPath(path);
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_camera) {
            openCamera();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_choose_video, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads on every resume, for example when returning from MulCameraActivity. The
        // thread starts a new list, so the earlier rows do not double up.
        startLoading();
    }

    /**
     * Only builds the views. Loading waits for onResume, which follows onViewCreated in the
     * fragment lifecycle.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
    }
}
