/*
 * Binds FileInfo items to a photo grid. Each row loads the file path into a preview through Glide
 * and registers the row's play icon for child clicks.
 */
package com.zenravio.navku.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.FileInfo;

import java.util.List;

/**
 * Photo grid adapter. Each row exposes its play icon as a child click.
 */
public class PhotoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    boolean enabled = true;

    public PhotoAdapter(List<FileInfo> mList) {
        super(R.layout.item_photo_view, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        // An exception from the load is printed and swallowed, so the play-icon click below is
        // still registered.
        try {
            String path = item.path;
            // With a null or empty path no load is started, and a reused row keeps whatever image
            // it showed before.
            if(path != null && !path.isEmpty()){
                Glide.with(mContext)
                        .load(item.path)
                        .into((ImageView) helper.itemView.findViewById(R.id.imgv_preview));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter's item-child-click listener receives taps on iv_play.
        helper.addOnClickListener(R.id.iv_play);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



}
