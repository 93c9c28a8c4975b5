/*
 * Lists local songs, one row per SongInfo, and handles two taps per row. Tapping the play icon
 * sends the song's path to PlayerService. Tapping anywhere else on the row transcodes the song
 * with FFmpeg into a new AAC file in the app's audio cache directory. It then hands that file's
 * path and the song name back as the hosting Activity's result and closes the Activity. The
 * adapter's context must be an Activity, because the loading dialog, setResult and finish all go
 * through a cast of mContext.
 */
package com.zenravio.navku.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.PlayerService;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.model.SongInfo;
import com.tdpanda.npclib.www.util.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;

public class AudioClipAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> implements View.OnClickListener {

    public AudioClipAdapter() {
        super(R.layout.layout_audio_item);

    }
    // 将音频转为 aac, 完成后把结果返回给当前 Activity
    private void convertToAac(Context context, String inputPath, SongInfo song) {
        LogUtil.LogError("jzj", inputPath);
        DialogUtil.showLoading((Activity) mContext, "请稍候...");
        // The file name is the current time in milliseconds, so repeated conversions produce
        // separate files, e.g. <audio cache dir>/<millis>.aac.
        final String outputPath = AKuApp.getAudioCacheDir(context) + "/" + System.currentTimeMillis() + ".aac";
        File file = new File(outputPath);
        try {
            // Creates the empty target before FFmpeg runs; the -y flag below lets FFmpeg overwrite
            // it. If creation fails, the stack trace is printed and the conversion still starts.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String command = "ffmpeg -i " + inputPath + " -acodec aac -strict experimental -ab 128k -ar 16k -ac 2 -y " + outputPath;
        LogUtil.LogError("jzj", command + "======command");
        // 路径作为独立参数传入
        String[] commandParameters = {"ffmpeg", "-i", String.valueOf(inputPath), "-acodec", "aac", "-strict", "experimental",
                "-ab", "128k", "-ar", "16k", "-ac", "2", "-y", outputPath};

        // Output settings are the AAC codec at 128 kbit/s, a 16 kHz sample rate and two channels;
        // "-strict experimental" is passed as two separate arguments.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandParameters)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        LogUtil.LogError("jzj", "=======initffpegMp3====onFinish==");
                        DialogUtil.dimiss();

                        // Result code 1 carries intentkey_mark (the AAC path) and intentkey_value
                        // (the song title). Android delivers this to the Activity that started
                        // this one for a result.
                        Intent intent = new Intent();
                        intent.putExtra("intentkey_mark", outputPath);
                        intent.putExtra("intentkey_value", song.song);
                        ((Activity) mContext).setResult(1, intent);
                        ((Activity) mContext).finish();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        LogUtil.LogError("jzj", progress + "==progress======progressTime===" + progressTime);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only close the dialog: no result is set and the
                        // Activity stays open.
                        DialogUtil.dimiss();
                    }

                    @Override
                    public void onError(String message) {
                        DialogUtil.dimiss();
                        LogUtil.LogError("jzj", message + "===========");

                    }
                });
    }

    @Override
    protected void convert(BaseViewHolder helper, SongInfo item) {
        ImageView iv_audio_play = helper.getView(R.id.iv_audio_play);

        RelativeLayout item_layout = helper.getView(R.id.item_layout);

        TextView tv_song_name = helper.getView(R.id.tv_song_name);
        TextView tv_item_time = helper.getView(R.id.tv_item_time);

        // The play icon and the row both carry the SongInfo as their tag, because onClick reads
        // the item back from the clicked view rather than from a position.
        iv_audio_play.setTag(item);

        iv_audio_play.setOnClickListener(this);

        item_layout.setTag(item);
        item_layout.setOnClickListener(this);

        tv_song_name.setText(item.song + "--" + item.singer);
        // duration is shown exactly as stored, followed by two apostrophes.
        tv_item_time.setText("时长：" + item.duration + "''");

    }

    @Override
    public void onClick(View v) {
        // The tag set in convert; only the two ids handled below are given this listener.
        SongInfo mBean = (SongInfo) v.getTag();
        Intent intent = new Intent();

        switch (v.getId()) {


            case R.id.item_layout:
                Log.i("aa", "file===,mBean.path========" + mBean.path);
                // The row tap leads to conversion, and from there to the result and finish
                // described above.
                convertToAac(mContext, mBean.path, mBean);

                break;

            case R.id.iv_audio_play:
                Log.i("aa", "file===,mBean.path========" + mBean.path);
                intent.putExtra("url", mBean.path);
                // MSG 0 is sent to PlayerService together with the song's path under "url".
                intent.putExtra("MSG", 0);
                intent.setClass(mContext, PlayerService.class);
                mContext.startService(intent);
                break;

            default:
                break;
        }

    }


}
