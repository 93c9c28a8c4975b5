/*
 * startRecording builds and starts a MediaRecorder writing a new file named by the current time in
 * ms, stopRecording stops it and reports the file with its length in whole seconds, and release
 * frees it. Callbacks are optional and looked up at each event. A non-null recorder blocks a new
 * start, and a non-zero startTime marks a recording that can still be stopped.
 */
package com.zenravio.navku.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;

/**
 * Records the microphone into an AAC (.m4a) file in the output folder, one file per recording.
 * One shared instance; release() frees the recorder and the next startRecording makes a new one.
 */
public class RecordManager {
    private static RecordManager instance;
    private MediaRecorder recorder;
    private RecordCallback callback;
    private String outputDir;
    private int maxDuration;
    private File outputFile;
    private long startTime;

    private RecordManager(Context context) {
        outputDir = context.getCacheDir().getAbsolutePath();
    }

    public static synchronized RecordManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context's cache folder is read; it is the output folder until
            // setOutputDir changes it.
            instance = new RecordManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Longest recording in seconds; 0 means no limit. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOutputDir(String dir) {
        outputDir = dir;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void startRecording() {
        if (recorder != null) {
            // A second start while a recorder exists is ignored.
            return;
        }
        outputFile = new File(outputDir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            if (maxDuration > 0) {
                // Seconds to ms: 60 gives 60000; when reached, the info listener stops the
                // recording as stopRecording would.
                recorder.setMaxDuration(maxDuration * 1000);
                recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            stopRecording();
                        }
                    }
                });
            }
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onRecordStart();
            }
        } catch (Exception e) {
            // Any failure during setup frees the recorder, so a later start can try again, and
            // removes the partial file before reporting the error.
            e.printStackTrace();
            release();
            outputFile.delete();
            if (callback != null) {
                callback.onRecordError();
            }
        }
    }

    /** Ends the recording and reports the file; a recording too short to hold data is an error. */
    public void stopRecording() {
        // startTime is 0 before a start succeeds and after a stop, so a second stop, e.g. from the
        // max-duration listener after a manual stop, does nothing.
        if (recorder == null || startTime == 0) {
            return;
        }
        // Whole seconds, truncated: 4.9 s gives 4.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        startTime = 0;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            outputFile.delete();
            if (callback != null) {
                callback.onRecordError();
            }
            return;
        }
        if (callback != null) {
            callback.onRecordStop();
            callback.onRecordComplete(Uri.fromFile(outputFile), duration);
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
