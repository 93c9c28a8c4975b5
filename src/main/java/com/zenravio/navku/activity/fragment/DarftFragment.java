/*
 * Shows the draft files from the app's draft directory in a three-column grid and lets the user
 * pick, preview or delete one. onViewCreated builds the grid and adapter, then initData lists the
 * directory on a background thread and hands the result back through
 * MadeVideoActivity.deliverAsync, whose callback fills the adapter. A tap on an item or its
 * imageView returns the file path to the host activity and finishes it. The checkmark opens a
 * preview, and a long press on imageView asks before deleting. A second menu for FileInfo items
 * offers wallpaper, share, delete and publish actions.
 */
package com.zenravio.navku.activity.fragment;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.Service.VideoWallpaper2Service;
import com.zenravio.navku.Service.VideoWallpaperService;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.MadeVideoActivity;
import com.zenravio.navku.activity.RegActivity;
import com.zenravio.navku.activity.ShareVideoActivity;
import com.zenravio.navku.activity.editvideo.adapter.DarftFileBean;
import com.zenravio.navku.activity.editvideo.adapter.DraftFilePickerAdapter;
import com.zenravio.navku.ads.Constants;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.model.FileInfo;
import com.zenravio.navku.callback.ObjectCallBack;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DarftFragment extends Fragment implements View.OnClickListener, ObjectCallBack {
    View contentLayoutView;
    RecyclerView mRecyclerView;
    /**
     * Holds the DarftFileBean list that every click, delete and check handler reads and changes
     * through getData().
     */
    private DraftFilePickerAdapter mAdapter;

    /**
     * Rebuilt on each showDeleteDialog call, so it only ever holds the most recent dialog's
     * builder.
     */
    AlertDialog.Builder mDialog;
    int mediaType = 0;
    int mVideoCheckFlag = 0;
    /**
     * Refilled by getUnCheckItem with the beans whose isCheck is false. It is cleared first, so it
     * never keeps entries from an earlier pass.
     */
    List<DarftFileBean> unCheak = new ArrayList<>();

    VideoView videoView;

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static DarftFragment newInstance() {
        DarftFragment fragment = new DarftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_video_ui, container, false);
    }

    /**
     * contentLayoutView must be set before initview, which finds its views through it. initData
     * runs after initview because its callback fills mAdapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayoutView = view;
        initview();
        initData();
    }

    private void initview() {
        videoView = contentLayoutView.findViewById(R.id.videoView);
        mRecyclerView = contentLayoutView.findViewById(R.id.recyclerView_content);
        // Three columns, with a 2dp gap between cells both ways from SpacesItemDecoration.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(getActivity(), 2), XUtil.dip2px(getActivity(), 2));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new DraftFilePickerAdapter();
        mAdapter.setOnBackListener(this);
        mAdapter.setType(1);
        mRecyclerView.setAdapter(mAdapter);
        // A plain item tap hands the draft's absolute path back under "intentkey_value", with
        // "intentkey_value_j" set to 1, as RESULT_OK, then closes the host activity.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("intentkey_value", mAdapter.getData().get(position).file.getAbsolutePath());
                intent.putExtra("intentkey_value_j", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // The imageView child acts like a plain tap. The checkmark child instead opens
        // DisplayVideoActivity with the same two extras.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                if (view.getId() == R.id.imageView) {
                    intent.putExtra("intentkey_value", mAdapter.getData().get(position).file.getAbsolutePath());
                    intent.putExtra("intentkey_value_j", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (view.getId() == R.id.checkmark) {
                    intent.setClass(getActivity(), DisplayVideoActivity.class);
                    intent.putExtra("intentkey_value", mAdapter.getData().get(position).file.getAbsolutePath());
                    intent.putExtra("intentkey_value_j", 1);
                    // This is started from the activity, not the fragment, so the result for
                    // request code 1 reaches the activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });

        // The listener returns true for every child view, so a long press counts as handled even
        // when it is not on imageView and no delete dialog opens.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.imageView) {
                    showDeleteDialog(mAdapter.getData().get(position));
                }
                return true;
            }
        });
    }

    private void initData() {
        // The directory is listed off the main thread. The adapter is touched only inside the
        // callback handed to MadeVideoActivity.deliverAsync.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The draft directory is looked up through the activity, so this thread expects
                // the fragment to still be attached when it runs.
                List<File> list = FileUtils.listFilesInDir(AKuApp.getDarftFileDir(getActivity()));
                List<DarftFileBean> mDatas  = new ArrayList<>();
                for (File file:list){
                    DarftFileBean fileBean = new DarftFileBean();
                    fileBean.file = file;
                    fileBean.isCheck =  false;
                    // Inserting at index 0 reverses the listing order. Files listed as a, b, c end
                    // up shown as c, b, a.
                    mDatas.add(0,fileBean);
                }
                MadeVideoActivity.deliverAsync(mDatas, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        mAdapter.setNewData(mDatas);
                        // With no drafts, footers are removed and the empty view is installed, so
                        // the empty layout is not shown with leftover footers.
                        if (mAdapter.getData().size()==0){
                            mAdapter.removeAllFooterView();
                            initEmptyView();
                        }
                    }
                });
            }
        }.start();
    }


        /**
         * Asks before deleting one draft. The wording says video only when mediaType is 1; it
         * starts at 0 and is not reassigned here.
         */
        private void showDeleteDialog(DarftFileBean fileBean) {
        mDialog = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back or an outside touch cannot close the dialog; only one of the two
        // buttons can.
        mDialog.setCancelable(false);
        mDialog.setTitle("提示");
        if (mediaType == 1) {
            mDialog.setMessage("是否删除选中视频？");
        } else {
            mDialog.setMessage("是否删除选中图片？");
        }
        mDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted only if it still exists. Either way the bean leaves the
                // list, so a missing file still drops from the grid.
                if (fileBean.file.exists()) {
                    fileBean.file.delete();
                }
                // Removal goes by equality on the bean object itself. notifyDataSetChanged then
                // redraws the whole grid.
                mAdapter.getData().remove(fileBean);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        mDialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = mDialog.create();
        dialog.show();

        // The dialog's buttons exist only after show(), so the colors are set here. Any exception
        // is printed rather than passed up, and the dialog stays usable.
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.button_red_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Invoked by the adapter through setOnBackListener, and used here only to rebuild unCheak.
     */
    @Override
    public void callBack(Object object) {
        getUnCheckItem();
    }

    private void getUnCheckItem() {
        unCheak.clear();
        for (DarftFileBean bean : mAdapter.getData()) {
            if (!bean.isCheck) {
                unCheak.add(bean);
            }
        }
        unCheak.size();
        mAdapter.getData().size();
    }
    /**
     * Menu indices run 0 for wallpaper, 1 share, 2 delete, 3 the ac_lib_o_9 entry and 4 publish.
     * Index 3 has no case of its own, so it falls to default and only dismisses the dialog.
     */
    void handlerImageDialog(FileInfo fileBean){
        String[] items = {"设置壁纸", getString(R.string.ac_lib_o_7), getString(R.string.ac_lib_o_8), getString(R.string.ac_lib_o_9),"发布"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.ac_lib_o_1);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 1: {
                        XUtil.shareFile(fileBean.path, getActivity());
                    }
                    break;
                    case 2: {
                        deleteTipDialog( fileBean);
                    }
                    break;
                    case 4:{
                        Intent intent =new Intent();
                        // A null or empty stored "User_OpenId" sends the user to RegActivity.
                        // Otherwise the FileInfo goes to ShareVideoActivity under the extra
                        // "name".
                        if (TextUtils.isEmpty(SharedpreferenceUtils.getInitstance(getActivity()).getString("User_OpenId"))){
                            intent.setClass(getActivity(),RegActivity.class);
                            startActivity(intent);
                        }else {
                            intent.setClass(getActivity(),ShareVideoActivity.class);
                            intent.putExtra("name",fileBean);
                            startActivity(intent);
                        }
                        break;
                    }
                    case 0:
                        setToWallpaper(fileBean.path);
                        break;
                    case 99: {
                        Intent intent = new Intent();
                        startActivity(intent);
                    }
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
     * The path is saved under "wallpaper_url" before the live-wallpaper chooser opens.
     */
    public void setToWallpaper(String string){
        Sharedpreference.getinitstance(getActivity()).setstring("wallpaper_url",string);
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // 在两个壁纸服务间交替，以便系统重新加载壁纸
        if(Sharedpreference.getinitstance(getActivity()).getint(Constants.WALLPAPER_KEY)==0){
            // A stored 0 becomes 1 and selects VideoWallpaperService. Any other value becomes 0
            // and selects VideoWallpaper2Service. Two calls in a row therefore name different
            // components.
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY,1);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaperService.class.getCanonicalName()));
        }else {
            Sharedpreference.getinitstance(getActivity()).setint(Constants.WALLPAPER_KEY,0);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity().getPackageName(), VideoWallpaper2Service.class.getCanonicalName()));
        }

        // Launched from the fragment, so request code 8008 returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 8008);
    }
    /**
     * Confirms and then deletes a FileInfo's file, its MediaStore video row and its adapter entry.
     */
    private void deleteTipDialog( FileInfo fileBean) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setTitle(R.string.ac_lib_o_1);
        alertDialog.setMessage(R.string.ac_lib_o_2);
        alertDialog.setNegativeButton(R.string.ac_lib_o_3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(R.string.ac_lib_o_4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(fileBean.path);
                if (file.exists())
                    file.delete();
                // Runs even when the file was already gone, so a stale MediaStore row for that
                // path is still removed.
                notiSystemDate(file);
                mAdapter.getData().remove(fileBean);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
                // When the last entry is deleted, the empty view is installed so the grid does not
                // show as a blank area.
                if (mAdapter.getData().size()==0){
                    initEmptyView();
                }

            }
        });
        alertDialog.create().show();
    }

    /**
     * The layout is inflated with a null parent, so layout_* attributes on its root are not
     * applied. Taps on emptyView go to this fragment's onClick.
     */
    private void initEmptyView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_empty_view, null);
        view.findViewById(R.id.emptyView).setOnClickListener(this);
        mAdapter.setEmptyView(view);
    }

    /**
     * Removes the external video MediaStore rows whose DATA column equals the file's absolute
     * path. A failed query or a permission error is printed and ignored.
     */
    private void notiSystemDate(File file) {
        try {
            String path = file.getAbsolutePath();
            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "= ?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
