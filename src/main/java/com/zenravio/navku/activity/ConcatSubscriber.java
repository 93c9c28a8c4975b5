package com.zenravio.navku.activity;

import com.jyx.uitl.ToastUtil;
import com.tdpanda.npclib.www.util.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

class ConcatSubscriber extends RxFFmpegSubscriber {
      final ConcatCallback concatCallback;

      final String aacPath;

      ConcatSubscriber(ConcatCallback concatCallback, String aacPath) {
            this.concatCallback = concatCallback;
            this.aacPath=aacPath;
      }

      @Override
      public void onFinish() {
            // Swapping in the joined track before calling openResult again makes the second pass
            // find audio longer than the video and mux it with -shortest. On error the screen says so
            // and closes.
            concatCallback.concatThread.activity.audioPath=aacPath;

            concatCallback.concatThread.activity.openResult(concatCallback.concatThread.outputPath);
      }

      @Override
      public void onProgress(int progress, long progressTime) {
            LogUtil.LogError("jzj", progress + "==progress======progressTime===" + progressTime);
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onError(String message) {
            LogUtil.LogError("jzj", message + "===========");
            ToastUtil.showToast(concatCallback.concatThread.activity, "制作失败", 2000);
            concatCallback.concatThread.activity.finish();
      }
}
