/*
 * Binds WallpaperItem rows of two types. Resource cards get a Glide thumbnail, a name, a formatted
 * user count, a text-template label and, for PAG items, a looping PAG preview; ad rows fill a
 * layout through NativeAdLoader. A PAG preview plays straight from the draft file directory when
 * its file is already there. Otherwise FileDownloader fetches the file into that directory and the
 * completion callback plays it. The PAGView's tag links the bind to the later download callback,
 * so a recycled PAGView only plays the file it was last bound to.
 */
package com.zenravio.navku.adpter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jyx.uitl.FileCache;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.widget.RoundCornerTransform;
import com.tdpanda.npclib.www.util.LogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Two row types share one list: type 0 is a resource card with an optional PAG preview, and type 1
 * hosts a native ad. Each WallpaperItem's item type must be 0 or 1.
 */
public class SvgaTypeAdapter extends BaseMultiItemQuickAdapter<WallpaperItem, BaseViewHolder> {
    /**
     * Ad slot id for type 1 rows; it is null until setAdiD is called, and a null or empty value
     * makes convert fall back to the default slot id.
     */
    String mAdid;
    /**
     * Maps item type 0 to the resource card layout and type 1 to the ad layout; the base adapter
     * picks the layout from each item's type.
     */
    public SvgaTypeAdapter(List<WallpaperItem> data) {
        super(data);
        addItemType(0, R.layout.item_restype_layout);
        addItemType(1, R.layout.item_adview_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, WallpaperItem item) {
        switch (helper.getItemViewType()){
            case 0:
                // Options are rebuilt on every bind; into() on a recycled ImageView replaces that
                // view's earlier Glide request, so an old thumbnail cannot land on the new item.
                RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
                options = options.transform(new RoundCornerTransform(5));
                ImageView imageView = helper.itemView.findViewById(R.id.imgView);
                Glide.with(mContext).load(item.sn_img_path).apply(options).into(imageView);
                helper.setText(R.id.imgName,item.imgname);
                // userCount must be a decimal integer string, else parseInt throws
                // NumberFormatException; the count is scaled to units of ten thousand, so "8000"
                // gives 0.8 and is shown as "8000 ", while "123456" gives 12.3456 and is shown as
                // "12.3 W" through the "#.0" pattern.
                double tenThousands = Integer.parseInt(item.userCount)/10000.0f;
                DecimalFormat df = new DecimalFormat("#.0");
                if(tenThousands < 1.000){
                    helper.setText(R.id.userCountView,item.userCount+" ");
                }else
                    helper.setText(R.id.userCountView,df.format(tenThousands)+" W");

                // Both branches set the label because rows are recycled; without the else a reused
                // view would keep the previous item's text.
                if(item._isTxt==1){//判断是否是文字模版
                    helper.setText(R.id.txtView,"含文字");
                }else
                    helper.setText(R.id.txtView,"");

                PAGView pagView =(PAGView)helper.getView(R.id.pagview);
                // The view is hidden for non-PAG items for the same recycling reason.
                if(item.isPag==1){
                    pagView.setVisibility(View.VISIBLE);
                    downPagFlie(mContext,item.respath,pagView);
                }else pagView.setVisibility(View.GONE);


                break;
            case 1:
                LinearLayout adLayout = helper.itemView.findViewById(R.id.adLayout);
                NativeAdLoader adLoader = new NativeAdLoader();
                // mContext is cast to Activity, so the list must live in an Activity context or a
                // ClassCastException is thrown; a new NativeAdLoader is created on every bind.
                if(TextUtils.isEmpty(mAdid))
                    adLoader.showNativeAd(adLayout,(Activity)mContext,"YOUR_AD_SLOT_ID");
                else
                    adLoader.showNativeAd(adLayout,(Activity)mContext,mAdid);

                // Registers the remove view so taps on it are delivered to the adapter's
                // item-child click listener.
                helper.addOnClickListener(R.id.removeView);
                break;

        }
    }
    public void setAdiD(String mAdid){this.mAdid = mAdid;}
    /**
     * Parses "yyyy-MM-dd hh:mm:ss" text, where hh is the 12-hour field, into epoch milliseconds in
     * the default time zone; any failure, including null input, is printed and yields 0.
     */
    private long parseTime(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try{
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Creates the draft directory if needed and names the local file with
     * FileCache.getFileName(path) inside it, so a later bind of the same path finds the file and
     * plays it without downloading.
     */
    private void  downPagFlie(Context mContext,String path,PAGView pagView ){
        File file = new File(AKuApp.getDarftFileDir(mContext));
        if(!file.exists()){
            file.mkdirs();
        }
        String filename = AKuApp.getDarftFileDir(mContext)+"/"+ FileCache.getFileName(path);;
        File subfile = new File(filename);
        // The view remembers the file it is to show, so a download finishing after the row was
        // recycled leaves it alone.
        pagView.setTag(filename);
        if(subfile.exists()){
            pagPlay(filename,pagView);
        }else {
            BaseDownloadTask task = createDownloadTask(filename,path,pagView);
            task.start();

        }
    }
    /**
     * Loads the composition from the file at filename and starts playback with a repeat count of
     * -1; it is reached both directly from a bind and from the download's completed callback.
     */
    private void pagPlay(String filename,PAGView pagView){
        LogUtil.LogError("jzj",filename);
        PAGFile pagFile = PAGFile.Load(filename);
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(-1);
        pagView.play();

    }

    private BaseDownloadTask createDownloadTask(String filename,String path,PAGView pagView) {
        Log.i("jzj",filename+"===filename");
        Log.i("jzj",path+"===url");

        // Builds, but does not start, the download. setPath with false treats filename as the
        // target file, not a directory. setCallbackProgressTimes(300) caps progress callbacks per
        // download, and setMinIntervalUpdateSpeed(400) sets the speed update interval in
        // milliseconds.
        return FileDownloader.getImpl().create(path)
                .addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows 7)")
                .setPath(filename, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("999999")
                .setListener(new FileDownloadSampleListener() {
                 @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.pending(task, soFarBytes, totalBytes);
                    Log.i("jzj",soFarBytes+"====="+"soFarBytes==pending"+"=totalBytes"+totalBytes);
                    }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                Log.i("jzj",soFarBytes+"====="+"soFarBytes==progress"+"=totalBytes"+totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // After a failed download the PAGView gets no composition; nothing here retries,
                // and only a new bind of the row starts another download.
                super.error(task, e);
                Log.i("jzj",e.getMessage()+"====="+"error==error"+"=error");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.i("jzj",soFarBytes+"====="+"soFarBytes==connected"+"=totalBytes"+totalBytes);
                Log.i("jzj",isContinue+"====="+"isContinue==connected"+"=etag"+etag);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.i("jzj",soFarBytes+"====="+"paused==paused"+"=paused"+totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);

                Log.i("jzj",task.getTargetFilePath()+"==="+task.getPath());
               // Plays into the PAGView captured at bind time, once the file is fully written,
               // unless the row has been recycled for another item meanwhile.
               if(filename.equals(pagView.getTag()))
                   pagPlay(task.getTargetFilePath(),pagView);
                Log.i("jzj","=====completed="+"=completed"+"=completed");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
                Log.i("jzj","=====warn="+"=warn"+"=warn");
            }
        });
    }
}
