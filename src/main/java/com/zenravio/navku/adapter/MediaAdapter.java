/*
 * Binds ResourceInfo items to rows with two images. The avatar shows the local file when one is
 * set, or a default image otherwise. The second image loads the item's imgPath with center-crop,
 * high priority and RoundCornerTransform(45).
 */
package com.zenravio.navku.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.widget.RoundCornerTransform;

public class MediaAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder>{

    public MediaAdapter() {
        super(R.layout.activity_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        ImageView img;
        ImageView back, img_click;
        RelativeLayout itemLayout;
        img = helper.getView(R.id.avatar);
        back = helper.getView(R.id.back);
        itemLayout = helper.getView(R.id.rl_item);
        img_click = helper.getView(R.id.img_click);

        // TextUtils.isEmpty covers both null and "", so either case falls back to the bundled
        // default_img.
        if (TextUtils.isEmpty(item.loacalPath)) {
            Glide.with(mContext)
                    .load(R.mipmap.default_img)
                    .into(img);
        } else {
            Glide.with(mContext)
                    .load(item.loacalPath)
                    .into(img);
        }

        // A new options object is built for every bind. High priority asks Glide to start this
        // load ahead of normal-priority requests.
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH).transform(new RoundCornerTransform(45));
        Glide.with(mContext)
                .load(item.imgPath)
                .apply(options)
                .into(img_click);
    }
}
