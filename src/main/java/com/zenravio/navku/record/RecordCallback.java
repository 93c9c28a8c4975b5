package com.zenravio.navku.record;

import android.net.Uri;

/**
 * Events of a RecordManager recording, called on the thread that drives the recorder.
 */
public interface RecordCallback {
    void onRecordStart();

    void onRecordPause();

    void onRecordResume();

    void onProgress(int progress);

    void onVolumeChanged(int volume);

    void onRecordStop();

    /** uri is the recorded file, duration its length in seconds. */
    void onRecordComplete(Uri uri, int duration);

    void onRecordCancel();

    void onRecordError();
}
