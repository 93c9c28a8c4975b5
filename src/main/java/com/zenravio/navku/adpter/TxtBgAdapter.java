/*
 * Fills each item_imgfilter_layout row by loading the VideoInfo's bigimage into the row's image
 * view through Glide, with no extra request options.
 */
package com.zenravio.navku.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.VideoInfo;

public class TxtBgAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    int checkPos;
    public TxtBgAdapter() {
        super(R.layout.item_imgfilter_layout);
    }



    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        ImageView mImg =(ImageView) helper.getView(R.id.imageView);
        Glide.with(mContext).load(item.bigimage).into(mImg);
    }


    /**
     * Only stores pos in checkPos; it triggers no rebind of any row.
     */
    public void setIndex(int pos){
        checkPos = pos;
    }
}
