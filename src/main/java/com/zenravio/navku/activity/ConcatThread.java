/*
 * Copies the music file repeatCount times into the temp cache, writes an ffmpeg concat list naming
 * every copy, and hands the list path to a ConcatCallback. The copying and file writing run on
 * this thread; deliverResult moves only the callback to the main thread.
 */
package com.zenravio.navku.activity;

import com.blankj.utilcode.util.FileUtils;
import com.jyx.uitl.FileCache;
import com.zenravio.navku.AKuApp;
import com.tdpanda.npclib.www.util.LogUtil;

class ConcatThread extends Thread {
      final VideoPiPMadeActivity activity;
      final int repeatCount;

      final String audioPath;

      final String outputPath;


      ConcatThread(VideoPiPMadeActivity activity, int repeatCount,String audioPath,String outputPath) {

            this.activity = activity;
            this.repeatCount = repeatCount;
            this.audioPath = audioPath;
            this.outputPath=outputPath;
      }

      @Override
      public void run() {
            super.run();
            String fileTxt="";
            for (int i = 0; i < repeatCount; i++) {
                  // Copy names end in the index plus the source extension, so three copies of a
                  // .mp3 end in 0.mp3, 1.mp3 and 2.mp3; each list line has the form file 'path'.
                  String dst = AKuApp.getTempCacheDir(activity)+i + audioPath.substring(audioPath.lastIndexOf('.'));
                  FileUtils.copy(audioPath, dst);
                  fileTxt+="file "+"'"+ dst+"'\n";
            }

            LogUtil.LogError("jzj", fileTxt + "========chat");
            String txtPath = FileCache.saveCacheFile(AKuApp.getTempCacheDir(activity) + "/file.txt", fileTxt);
            LogUtil.LogError("jzj", txtPath + "========fileTxtPath");
            VideoPiPMadeActivity.deliverResult(txtPath, new ConcatCallback(this,txtPath));
      }
}
