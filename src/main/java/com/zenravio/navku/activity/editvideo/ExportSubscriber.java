/*
 * Finishes an editor's ffmpeg export. The editor that builds the command passes itself and the
 * output path. On success the loading dialog closes, DisplayVideoActivity opens with that path
 * under "intentkey_value", and the editor finishes so that going back skips it. On error the
 * dialog closes, the message is logged and a toast appears, while the editor stays open. Progress
 * and cancel events are ignored.
 */
package com.zenravio.navku.activity.editvideo;

import android.app.Activity;
import android.content.Intent;

import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.ToastShowUtil;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.popview.DialogUtil;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Ends an editor's ffmpeg export: the loading dialog goes, and the finished video opens in
 * DisplayVideoActivity in place of the editor; a failure says so.
 */
public class ExportSubscriber extends RxFFmpegSubscriber {
    private final Activity activity;
    private final String outPath;

    public ExportSubscriber(Activity activity, String outPath) {
        this.activity = activity;
        this.outPath = outPath;
    }

    @Override
    public void onError(String message) {
        LogUtil.LogError("dev", message + "===========");
        DialogUtil.dimiss();
        ToastShowUtil.toast(activity, "制作失败");
    }

    @Override
    public void onFinish() {
        DialogUtil.dimiss();
        Intent intent = new Intent();
        intent.setClass(activity, DisplayVideoActivity.class);
        intent.putExtra("intentkey_value", outPath);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onProgress(int progress, long progressTime) {
    }

    @Override
    public void onCancel() {
    }
}
