package com.zenravio.navku.activity;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.callback.ResultCallback;
import com.tdpanda.npclib.www.util.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

class ConcatCallback implements ResultCallback {
      final ConcatThread concatThread;

      final String txtPath;


      ConcatCallback(ConcatThread concatThread, String txtPath) {

            this.concatThread = concatThread;
            this.txtPath=txtPath;
      }

      @Override
      public void onResult(Object data) {
            String aacPath = AKuApp.getTempCacheDir(concatThread.activity) + System.currentTimeMillis()
                  + concatThread.audioPath.substring(concatThread.audioPath.lastIndexOf('.'));
            // The concat demuxer reads the list; -safe 0 permits the absolute paths in it, and -c
            // copy joins the tracks without re-encoding, into a file of the music's own type. The
            // timestamp name avoids clashes.
            String commads = "ffmpeg -f concat -safe 0 -i " + txtPath + " -c copy " + aacPath;
            LogUtil.LogError("jzj", commads+"======command");
            String[] commandArray = commads.split(" ");
            RxFFmpegInvoke.getInstance().runCommandRxJava(commandArray).subscribe(new ConcatSubscriber(this,aacPath));

      }
}
