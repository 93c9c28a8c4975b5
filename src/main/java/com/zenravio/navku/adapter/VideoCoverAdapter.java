/*
 * Binds ResourceInfo items to cover rows. Each row shows a local image or a default image, a
 * status label that reads 图片 or 视频 from isVideoCover, and a remote image loaded with center-crop,
 * high priority and RoundCornerTransform(45).
 */
package com.zenravio.navku.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.widget.RoundCornerTransform;

public class VideoCoverAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder>{

    public VideoCoverAdapter() {
        super(R.layout.activity_cover_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        ImageView img;
        ImageView img_click;
        img = helper.getView(R.id.avatar);
        // A null or empty loacalPath falls back to the bundled default_img.
        if (TextUtils.isEmpty(item.loacalPath)) {
            Glide.with(mContext)
                    .load(R.mipmap.default_img)
                    .into(img);
        } else {
            Glide.with(mContext)
                    .load(item.loacalPath)
                    .into(img);
        }

        // 0 means 图片 and 1 means 视频. Any other value sets no text, so a reused row keeps its
        // previous label.
        if (item.isVideoCover == 0) {
            helper.setText(R.id.status, "图片");
        } else if (item.isVideoCover == 1) {
            helper.setText(R.id.status, "视频");
        }

        img_click = helper.getView(R.id.img_click);

        // Options are rebuilt for every bind. High priority lets this load go ahead of normal
        // requests.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).transform(new RoundCornerTransform(45));
        Glide.with(mContext)
                .load(item.imgPath)
                .apply(options)
                .into(img_click);
    }
}
