package com.jyx.view.util;

import android.app.DownloadManager;
import android.database.Cursor;

/** Reads the progress and state of a DownloadManager download. */
public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** DownloadManager.STATUS_* of the download, -1 when it is unknown. */
    public int getStatusById(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }

    /** {bytes downloaded so far, total bytes, status}; -1, -1, -1 when the download is unknown. */
    public int[] getBytesAndStatus(long downloadId) {
        int[] bytesAndStatus = new int[]{-1, -1, -1};
        try (Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        return bytesAndStatus;
    }
}
