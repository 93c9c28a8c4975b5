/*
 * Asks whether to download a font file and, on confirm, downloads it with FileDownloader into the
 * app's fonts directory while showing a progress bar and a native ad. setFont supplies the item
 * and the callback. The views exist only after onCreate, so the prompt text is set only when
 * setFont comes after the dialog is shown. Completion dismisses the dialog and calls the callback
 * with 1; a download error only dismisses it.
 */
package com.zenravio.navku.popview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jyx.uitl.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.callback.ObjectCallBack;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;

public class DownFontDialog extends Dialog implements View.OnClickListener {
    /**
     * The item to fetch; its path is appended to the fixed base URL.
     */
    MediaItem mBean;
    /**
     * Receives 1 after a finished download. It is never called on error or when the file already
     * exists.
     */
    ObjectCallBack mObjectCallBack;
    View progressBarLayout;
    ProgressBar progressBar;
    LinearLayout adLayout;
    private Context mContext;
    private TextView tipView;

    public DownFontDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DownFontDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_font_ui);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
        tipView = findViewById(R.id.tipView);
        progressBarLayout = findViewById(R.id.progressBarLayout);
        // The progress area stays hidden until the user confirms.
        progressBarLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        adLayout = findViewById(R.id.adLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                cancel();
                break;
            case R.id.txt_ok:
                // The OK button disappears after one tap, so it can't start a second download.
                view.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.VISIBLE);
                // mContext must be an Activity. With no network the dialog closes; with no bean the
                // progress area stays shown and no download starts.
                if (NetWorkUtil.getinitstance().mNetType((Activity) mContext)) {
                    if (mBean != null) {
                        tipView.setText(R.string.avk_key_downing_font_file);
                        createDownloadTask(mBean.path);
                        // The ad is requested right after the task starts, filling adLayout while
                        // the download runs.
                        new NativeAdLoader().showNativeAd(adLayout, (Activity) mContext, "YOUR_AD_SLOT_ID");
                    }

                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Stores the item and the callback. tipView is null before onCreate, so an earlier call only
     * stores them; bean must be non-null once the views exist.
     */
    public void setFont(MediaItem bean, ObjectCallBack objectCallBack) {
        mObjectCallBack = objectCallBack;
        this.mBean = bean;
        if (tipView != null) {
            tipView.setText("是否下载 " + bean.title + " 字体文件？");
        }
    }

    /**
     * The target file name comes from FileCache.getFileName of the full URL and sits inside the
     * fonts directory, which is created here if missing.
     */
    private void createDownloadTask(String path) {
        LogUtil.LogError("jzj", path);
        String surl = "http://files.example/" + path;
        File dir = new File(AKuApp.getFontsDir(mContext) + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String filePath = AKuApp.getFontsDir(mContext) + "/" + FileCache.getFileName(surl);
        LogUtil.LogError("jzj", filePath);
        File file = new File(filePath);
        // An existing file counts as already downloaded: no task starts, no callback fires, and
        // the dialog stays open showing the progress area.
        if (file.exists()) {
            LogUtil.LogError("jzj", "====font==");
            return;
        }
        Log.i("jzj", FileCache.getFileName(surl) + "=2222==filename");
        Log.i("jzj", surl + "=222==url");
        // setPath(filePath, false) treats filePath as the file itself, not a directory. Progress
        // is reported at most 300 times, and speed is refreshed at least 400 ms apart.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(surl)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("1111111")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // The value is cast to long before multiplying so that big files don't
                        // overflow int. For example, 30,000,000 bytes × 100 exceeds 2,147,483,647,
                        // but as a long, 30,000,000 of 60,000,000 gives 50.
                        progressBar.setProgress((int) ((long) soFarBytes * 100 / totalBytes));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // Errors close the dialog without calling the callback.
                        dismiss();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        LogUtil.LogError("jzj", "====fontpath==" + task.getTargetFilePath());
                        // The dialog is dismissed first, then success is reported with 1.
                        dismiss();
                        if (mObjectCallBack != null) {
                            mObjectCallBack.callBack(1);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);

                    }
                });
        downloadTask.start();
    }
}
