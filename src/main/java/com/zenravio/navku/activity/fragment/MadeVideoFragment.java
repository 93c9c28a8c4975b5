/*
 * Lists the video files saved in the app's video directory as a three-column grid, so the user can
 * pick one, preview it or delete it. onViewCreated runs initViews to build the adapter and
 * listeners, then loadFiles. loadFiles scans the directory on a background thread and passes the
 * result to MadeVideoActivity.deliverAsync, whose callback puts it into the adapter. Choosing a
 * video sets its path as the hosting activity's result, with intentkey_value_j set to 1, and
 * finishes that activity. A long press asks for confirmation, then deletes the file and its row.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.MadeVideoActivity;
import com.zenravio.navku.activity.editvideo.media.MediaAdapter;
import com.zenravio.navku.activity.editvideo.media.MediaItem;
import com.zenravio.navku.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MadeVideoFragment extends Fragment implements View.OnClickListener, ResultCallback {

    VideoView videoView;
    RecyclerView recyclerView;

    View rootView;
    private MediaAdapter adapter;
    /**
     * Chooses the delete dialog's message: 1 asks about videos and any other value asks about
     * images. No shown code changes it from 0.
     */
    int mediaType = 0;
    AlertDialog.Builder dialogBuilder;
    int flag = 0;
    /**
     * Filled by collectUnchecked with the rows whose isCheck is false.
     */
    List<MediaItem> uncheckedItems = new ArrayList<>();


    /**
     * Called back by MediaAdapter, which receives this fragment through setCallback in initViews.
     */
    @Override
    public void onResult(Object object) {
        collectUnchecked();
    }

    /**
     * Clears uncheckedItems first, so repeated calls do not build up duplicates, then copies every
     * unchecked row from the adapter's data.
     */
    private void collectUnchecked() {
        uncheckedItems.clear();
        for (MediaItem mediaItem : adapter.getData()) {
            if (mediaItem.isCheck == false)
                uncheckedItems.add(mediaItem);
        }

        uncheckedItems.size();
        adapter.getData().size();
    }


    /**
     * The directory listing runs off the calling thread, and the adapter is only touched inside
     * the deliverAsync callback.
     */
    private void loadFiles() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                List<File> fileList = FileUtils.listFilesInDir(AKuApp.getVideoDir(getActivity()));
                List<MediaItem> items = new ArrayList<>();
                for (File file : fileList) {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.file = file;
                    mediaItem.isCheck = false;
                    // Inserting at index 0 reverses the listing order, so a listing of a, b, c is
                    // shown as c, b, a.
                    items.add(0, mediaItem);
                }

                MadeVideoActivity.deliverAsync(items, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        adapter.setNewData(items);
                        // When the directory has no videos, the footers are removed and the empty
                        // view with a camera button takes their place.
                        if (adapter.getData().size() == 0) {
                            adapter.removeAllFooterView();
                            showEmptyView();
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * A click on tv_open_camera is routed to this fragment's onClick.
     */
    private void showEmptyView() {
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_video_empty, null);
        emptyView.findViewById(R.id.tv_open_camera).setOnClickListener(this);
        adapter.setEmptyView(emptyView);
    }


    /**
     * Reads views from rootView, so it can only run after onViewCreated has stored it.
     */
    private void initViews() {

        videoView = rootView.findViewById(R.id.videoView);
        recyclerView = rootView.findViewById(R.id.recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration =
                new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2),
                        XUtil.dip2px(getActivity(), 2));
        recyclerView.addItemDecoration(spacesItemDecoration);

        adapter = new MediaAdapter();
        adapter.setCallback(this);
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent();

                // Reads from the typed adapter field rather than the adapter1 parameter, which is
                // the same object, so no cast is needed.
                intent.putExtra("intentkey_value", adapter.getData().get(position).file.getAbsolutePath());
                intent.putExtra("intentkey_value_j", 1);
                // The result is set on the hosting activity, so the path reaches whoever started
                // that activity once it finishes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent();
                if (view.getId() == R.id.iv_video) {
                    intent.putExtra("intentkey_value", adapter.getData().get(position).file.getAbsolutePath());
                    intent.putExtra("intentkey_value_j", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (view.getId() == R.id.iv_play) {
                    intent.setClass(getActivity(), DisplayVideoActivity.class);
                    intent.putExtra("intentkey_value", adapter.getData().get(position).file.getAbsolutePath());
                    intent.putExtra("intentkey_value_j", 1);
                    // Started through the activity, so the result for request code 1 goes to the
                    // activity's onActivityResult and not to this fragment's.
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter1, View view, int position) {
                if (view.getId() == R.id.iv_video) {

                    showDeleteDialog(adapter.getData().get(position));
                }
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });


    }

    public static MadeVideoFragment newInstance() {
        MadeVideoFragment fragment = new MadeVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new builder is made for each request. The dialog cannot be cancelled by tapping outside it
     * or pressing back, so the user must pick delete or cancel.
     */
    private void showDeleteDialog(final MediaItem item) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");

        if (mediaType == 1) {
            dialogBuilder.setMessage("是否删除选中视频？");
        } else {
            dialogBuilder.setMessage("是否删除选中图片？");
        }

        dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted only if it still exists, but the row is removed in either
                // case.
                if (item.file.exists())
                    item.file.delete();
                // Removes the first element of the adapter's data equal to item, then redraws the
                // whole grid.
                adapter.getData().remove(item);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // getButton only returns the buttons once the dialog is shown, so the colours are set
        // after show(). The catch keeps a styling failure from breaking the dialog.
        try {
            alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.cgreen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_choose_video, container, false);
    }


    /**
     * Stores the view for initViews before anything else. loadFiles comes last because its
     * callback needs the adapter that initViews creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews();
        loadFiles();
    }


}
