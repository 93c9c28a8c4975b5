/*
 * Binds each ContentItem to a videostart_item_ui row: Glide loads item.image with high priority,
 * center crop and a RoundCornerTransform(5) into the row's image view, and item.title fills
 * textView1. The request options are rebuilt on every bind.
 */
package com.zenravio.navku.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.widget.RoundCornerTransform;

public class VideoStartAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {

    public VideoStartAdapter() {
        super(R.layout.videostart_item_ui);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        ImageView imageView = (ImageView)helper.getView(R.id.imageView);
        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
        options = options.transform(new RoundCornerTransform(5));
        Glide.with(mContext).load(item.image).apply(options).into(imageView);
        helper.setText(R.id.textView1,item.title);
    }
}
