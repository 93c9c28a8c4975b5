/*
 * Binds MediaItem font entries to rows that show a remote preview image, a title and a size, plus
 * download and use labels. A row counts as downloaded when a file named after the font's remote
 * URL exists in the app's fonts directory. A downloaded font whose title matches the stored "Font"
 * preference is marked as in use. Child clicks are registered only on the label the user can act
 * on.
 */
package com.zenravio.navku.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.MediaItem;

import java.io.File;

public class FontAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public FontAdapter() {
        super(R.layout.item_font);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        Glide.with(mContext)
                .load("http://rs1.media.example/" + item.imgPath)
                .into((ImageView) helper.itemView.findViewById(R.id.imgv_background));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.rx_download, item.size);

        // The local path is built from the same URL a download would use, so a file saved under
        // FileCache.getFileName(url) is what marks the font as downloaded.
        String url = "http://rs1.media.example/" +item.path;
        String retPath = AKuApp.getFontsDir(mContext) + "/" + FileCache.getFileName(url);
        File file = new File(retPath);
        if (file.exists()) {
            helper.setText(R.id.downView, "已下载");

            String fontName = Sharedpreference.getinitstance(mContext).getstring("Font");

            // The match is on title, so two fonts with the same title would both show as in use.
            if(!TextUtils.isEmpty(fontName) && fontName.equals(item.title)){
                helper.setText(R.id.useView, "正在使用");
            } else{
                helper.setText(R.id.useView, "点击使用");
                // The in-use row registers no useView click, so tapping it raises no child click.
                helper.addOnClickListener(R.id.useView);
            }
        } else {
            helper.setText(R.id.downView, "点击下载");
            helper.addOnClickListener(R.id.downView);
            // Fonts that are not downloaded cannot be used yet, so the use label is blank and gets
            // no click.
            helper.setText(R.id.useView, "");

        }
    }
}
