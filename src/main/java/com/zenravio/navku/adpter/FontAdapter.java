/*
 * Binds each MediaItem font to a row, loading its preview image with Glide from a fixed base
 * address plus imgPath and showing its title and size. The font counts as downloaded when the
 * fonts directory holds a file named after its remote path. The saved "Font" preference, compared
 * with the title, decides whether that font is the one in use.
 */
package com.zenravio.navku.adpter;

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

public class FontAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder>{


    public FontAdapter() {
        super(R.layout.item_font_res_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem bean) {
        ImageView img = helper.itemView.findViewById(R.id.imgView);
        Glide.with(mContext).load("http://rs1.fontres.example/" + bean.imgPath).into(img);
        helper.setText(R.id.nameView,bean.title);
        helper.setText(R.id.sizeView,bean.size);
        String filename = FileCache.getFileName("http://rs1.fontres.example/" + bean.path);
        String filepath = AKuApp.getFontsDir(mContext) + "/" + filename;
        // Only the action that applies gets a child click listener: download when the file is
        // missing, use when it exists but is not the current font. The font in use gets neither
        // listener.
        if(new File(filepath).exists()){
            helper.setText(R.id.downView,"已下载");
            String ft = Sharedpreference.getinitstance(mContext).getstring("Font");
            if(!TextUtils.isEmpty(ft) && ft.equals(bean.title)){
                helper.setText(R.id.useView,"正在使用");
            }else{
                helper.setText(R.id.useView,"点击使用");
                helper.addOnClickListener(R.id.useView);
            }
        }else{
            helper.setText(R.id.downView,"点击下载");
            helper.addOnClickListener(R.id.downView);
            helper.setText(R.id.useView,"");
        }
    }
}
