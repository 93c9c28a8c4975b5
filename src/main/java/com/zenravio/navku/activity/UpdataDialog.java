/*
 * Shows an update prompt that downloads a new APK through the system DownloadManager and opens the
 * package installer when it finishes. The caller sets the URL with seturl and then shows the
 * dialog. onCreate builds the handler and download helpers, registers a completion receiver on the
 * given context, and calls initData, which restores the last download id from preferences and
 * wires the download button. startDownload enqueues the request and stores its id, and the
 * receiver installs only when a broadcast's id matches that stored one.
 */
package com.zenravio.navku.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jyx.uitl.ToastUtil;
import com.jyx.view.util.DownloadManagerPro;
import com.jyx.view.util.PreferencesUtils;
import com.zenravio.navku.R;

import java.io.File;
import java.text.DecimalFormat;

public class UpdataDialog extends Dialog {
    private Context context;
    private Button downloadButton, cancelButton;
    private TextView messageView, tipView;
    private boolean forced = false;
    private String url;
    public static final String DOWNLOAD_FILE_NAME = "种子播放器.apk";
    public static final String DOWNLOAD_FOLDER_NAME = "APK";
    /**
     * Byte counts per megabyte and per kilobyte, used by getAppSize to pick the unit.
     */
    public final static int MB_2_BYTE = 1024 * 1024;
    public final static int KB_2_BYTE = 1024;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and 2.00 as 2.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    public UpdataDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdataDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void seturl(String url) {
        this.url = url;
        // APK_URL is the field startDownload reads, so this must be called before the download
        // button is pressed.
        APK_URL = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_dalog_ui);
        handler = new UpdataDialog.MyHandler();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        downloadButton = (Button) findViewById(R.id.but_2);
        cancelButton = (Button) findViewById(R.id.but_1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        messageView = (TextView) findViewById(R.id.textView2);
        tipView = (TextView) findViewById(R.id.tip);
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        // Listens for the system's download-complete broadcast; CompleteReceiver filters these
        // down to this dialog's id.
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        initData();
    }

    public void settext(String tips) {
        messageView.setText(tips);
    }

    /**
     * cancelButton and tipView are only found in onCreate. Called earlier, this ends in the caught
     * exception and only the flag changes.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
        if (forced) {
            try {
                cancelButton.setVisibility(View.GONE);
                tipView.setText("强制更新提示");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void settext(int tips_res) {
        messageView.setText(tips_res);
    }

    private void startDownload() {
        String path = DOWNLOAD_FOLDER_NAME;
        File file = Environment.getExternalStoragePublicDirectory(path);
        // Creates the public APK folder if it is missing. If it still doesn't exist, external
        // storage is unusable and the download is skipped.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        if (!file.exists()) {
            ToastUtil.showToast(context, "no SDCard", 2000);
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(APK_URL));
        //下载之后文件名
        request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription(context.getString(R.string.app_name));
        // The notification stays visible during the download and after it completes, while the
        // Downloads app does not list it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setMimeType("application/com.zenravio.navku.file");
        downloadId = downloadManager.enqueue(request);
        // The id is persisted so a later instance can match the completion broadcast, since
        // initData reads it back.
        PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID, downloadId);
        updateView();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 is the progress message sent by updateView, with the status boxed in obj.
            if (msg.what == 0x0) {
                Integer status = (Integer) msg.obj;
                if (isDownloading(status)) {
                    int current = msg.arg2;
                }
            }
        }
    }

    public static boolean install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Only a non-empty regular file is handed to the installer; otherwise nothing starts and
        // false is returned.
        if ((file.length() > 0) && file.exists() && file.isFile()) {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the context may be the broadcast receiver's rather than
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public final static String KEY_NAME_DOWNLOAD_ID = "downloadId";
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver downloadObserver;
    private MyHandler handler;
    private long downloadId = 0;
    private DownloadManagerPro downloadManagerPro;
    private DownloadManager downloadManager;
    public String APK_URL = "";


    private void initData() {
        // Reads back the id saved by startDownload, so a download started by an earlier instance
        // is still tracked.
        downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);
        updateView();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A normal update closes the dialog and downloads in the background. A forced one
                // keeps the dialog up and only hides the button so it cannot start a second
                // download.
                if (!forced) {
                    cancel();
                } else {
                    v.setVisibility(View.GONE);
                }
                startDownload();
            }
        });
    }

    class CompleteReceiver extends BroadcastReceiver {

        /**
         * 监听下载完成
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for every finished download on the device, so the id comparison
            // keeps other downloads from triggering an install.
            long id = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //判断两次下载id是否相同
            if (downloadId == id) {
                initData();
                updateView();
                if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Rebuilds the same folder and file name given to
                    // setDestinationInExternalPublicDir, resolved under the external storage root.
                    install(context, Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + DOWNLOAD_FOLDER_NAME + File.separator + DOWNLOAD_FILE_NAME);
                }
            }
        }
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing the handler makes onChange run on the handler's thread.
            super(handler);
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         */
        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    public void updateView() {
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        // Elements 0 and 1 go into arg1 and arg2, and element 2 is boxed into obj, which MyHandler
        // reads back as the status.
        handler.sendMessage(handler.obtainMessage(0x00, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));

    }

    /**
     * 转换大小
     * 单位B，自动换单位。
     */
    public static CharSequence getAppSize(long totalSize) {
        // Zero or less gives 0M, 500 gives 500B, 1536 gives 1.5K, 1,572,864 gives 1.5M, and
        // 1,048,576 gives 1M.
        if (totalSize <= 0) {
            return "0M";
        }
        CharSequence size;
        if (totalSize >= MB_2_BYTE) {
            size = new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format(totalSize / (double) MB_2_BYTE)).append("M");
        } else if (totalSize >= KB_2_BYTE) {
            size = new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format(totalSize / (double) KB_2_BYTE)).append("K");
        } else {
            size = totalSize + "B";
        }
        return size;
    }

    public static String getNotiPercent(long progress, long max) {
        // Zero or negative inputs give 0%, and progress past max is capped at 100%. Otherwise the
        // ratio is truncated, so 512 of 2048 is 25% and 2 of 3 is 66%.
        if (progress <= 0 || max <= 0) {
            return new StringBuilder(16).append(0).append("%").toString();
        } else if (progress > max) {
            return new StringBuilder(16).append(100).append("%").toString();
        }
        return new StringBuilder(16).append((int) ((progress / (double) max) * 100)).append("%").toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, forced or not, so the dialog closes only through its buttons or
        // code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean isDownloading(int status) {
        // Running, paused and pending count as in progress; successful, failed and any other value
        // return false.
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
                return true;
        }
        return false;
    }
}
