/*
 * Shows a list of in-memory Bitmaps, one per item_image row, with each one loaded into the row's
 * background image view through Glide.
 */
package com.zenravio.navku.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

public class ImageAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        // Glide is given the Bitmap itself, so no file or network load happens.
        Glide.with(mContext)
                .load(item)
                .into((ImageView) helper.itemView.findViewById(R.id.imgv_background));
    }
}
