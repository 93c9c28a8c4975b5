/*
 * Shows each VideoInfo as a single image: Glide loads its bigimage URL into the iv_banner view of
 * the item_video_list layout.
 */
package com.zenravio.navku.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.VideoInfo;

public class BannerAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public BannerAdapter() {
        super(R.layout.item_video_list);

    }


    @Override
    protected void convert(BaseViewHolder helper, VideoInfo mBean) {
        ImageView imageView = helper.getView(R.id.iv_banner);

        Glide.with(mContext).load(mBean.bigimage).into(imageView);
    }
}
