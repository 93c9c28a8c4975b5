package com.zenravio.navku.activity;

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
            // find audio longer than the video and mux it with -shortest. On error only a log line
            // is written.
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
      }
}
