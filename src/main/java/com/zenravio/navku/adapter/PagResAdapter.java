/*
 * Binds wallpaper entries into one card layout: a rounded cover, a title, a user count in units of
 * ten thousand, a text marker and, for animated entries, a looping PAG animation. The PAG file is
 * kept in the app's aku directory under a name derived from its URL. A missing file is downloaded,
 * then played on completion, provided the PAGView's tag still names that file, so a recycled row
 * keeps its own animation. ResCategoryAdapter creates one of these adapters for each horizontal
 * category row.
 */
package com.zenravio.navku.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jyx.uitl.FileCache;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.widget.RoundCornerTransform;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PagResAdapter extends BaseQuickAdapter<WallpaperItem, BaseViewHolder> {
    /**
     * Set through setContext; the binding code shown uses mContext instead.
     */
    Context context;


    public void setContext(Context ctx) {
        context = ctx;
    }

    public PagResAdapter() {
        super(R.layout.layout_item_pag);

    }

    /**
     * Builds the download of url into filepath with a browser User-Agent header but does not
     * start it; the caller must start it. When the listener reports completion, the file plays in
     * the given view, unless the view has been bound to another file since.
     */
    private BaseDownloadTask downloadPag(String filepath, String url, PAGView view) {
        Log.i("jzj", filepath + "===filename");
        Log.i("jzj", url + "===url");

        // The task is only built here, and cacheAndPlay starts it. The header and the path-as-file
        // flag are the same as in the feed adapter. All callbacks except completed only log, so
        // after an error the view stays empty until the next bind retries.
        return FileDownloader.getImpl().create(url)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filepath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("999999")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==connected=" + "totalBytes" + totalBytes);
                        Log.i("jzj", isContinue + "=====isContinue==connected=" + "etag" + etag);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==pending=" + "totalBytes" + totalBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Log.i("jzj", "=====warn==warn=warn");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====soFarBytes==progress=" + "totalBytes" + totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Log.i("jzj", soFarBytes + "=====paused==paused=paused" + totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);


                        Log.i("jzj", e.getMessage() + "=====error==error=error");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);

                        Log.i("jzj", task.getTargetFilePath() + "===" + task.getPath());
                        // A row recycled for another item meanwhile shows that item's file instead.
                        if (filepath.equals(view.getTag())) {
                            playPag(task.getTargetFilePath(), view);
                        }

                        Log.i("jzj", "=====completed==completed=completed");
                    }
                });
    }

    private void cacheAndPlay(Context ctx, String url, PAGView view) {
        // The directory is made if absent, so the existence check and the download target below
        // share a valid parent.
        File file = new File(AKuApp.getAkuDir(ctx));
        if (!file.exists()) {
            file.mkdirs();
        }

        // One URL maps to one path, so entries already downloaded play straight from disk.
        String filepath = AKuApp.getAkuDir(ctx) + "/" + FileCache.getFileName(url);

        File pagFile = new File(filepath);
        // The view remembers the file it is to show, so a download finishing after the row was
        // recycled leaves it alone.
        view.setTag(filepath);
        if (pagFile.exists()) { // 文件存在直接播放
            playPag(filepath, view);

        } else {
            // 下载文件之后播放
            downloadPag(filepath, url, view).start();
        }

    }

    /**
     * Parses "yyyy-MM-dd hh:mm:ss" in the device's default time zone into milliseconds since the
     * epoch. hh reads the 12-hour clock, and the pattern has no AM/PM field. Input that is null or
     * does not match is caught, its stack trace printed, and 0 returned.
     */
    private long parseTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        long ts = 0;
        // 换算成时间戳
        try {
            java.util.Date date = sdf.parse(time);
            ts = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ts;
    }

    private void playPag(String filename, PAGView view) {
        LogUtil.LogError("jzj", filename);

        // Loads from disk on every call, whether it comes from a bind or from a completed
        // download, then loops with a repeat count of -1.
        PAGFile pagFile = PAGFile.Load(filename);
        view.setComposition(pagFile);
        view.setRepeatCount(-1);
        view.play();
    }

    @Override
    protected void convert(BaseViewHolder helper, WallpaperItem item) {
        ImageView iv_cover = helper.itemView.findViewById(R.id.iv_cover);


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);

        // Rounds the corners of the center-cropped cover with RoundCornerTransform(5); high
        // priority moves these loads ahead in Glide's queue.
        options.transform(new RoundCornerTransform(5));

        Glide.with(mContext).load(item.sn_img_path)
                .apply(options)
                .into(iv_cover);

        helper.setText(R.id.tv_title, item.imgname);
        long notifyTime = parseTime(item.creatTime);

        // Example: 10000 gives 1.0, shown as "1.0 W", since "#.0" always prints one decimal; 500
        // gives 0.05, which is below 1, so "500 " is shown. A non-integer userCount throws
        // NumberFormatException and the bind fails.
        float tenThousands = Integer.parseInt(item.userCount) / 10000.F;
        DecimalFormat format = new DecimalFormat("#.0");

        if (tenThousands < 1) {
            helper.setText(R.id.tv_address, "" + item.userCount + " ");
        } else {
            helper.setText(R.id.tv_address, format.format(tenThousands) + " W");
        }
        // Any value other than 1 clears the marker, so recycled rows don't keep an old label.
        if (item._isTxt == 1) {
            helper.setText(R.id.tv_group, "含文字");
        } else {
            helper.setText(R.id.tv_group, "");
        }

        PAGView pagView = helper.getView(R.id.pg_view);

        // A hidden view keeps its tag and composition; it is only rebound when an animated entry
        // is bound to it again.
        if (item.isPag == 1) { //  动态壁纸
            pagView.setVisibility(View.VISIBLE);
            cacheAndPlay(mContext, item.respath, pagView);
        } else {
            pagView.setVisibility(View.GONE);

        }
    }
}
