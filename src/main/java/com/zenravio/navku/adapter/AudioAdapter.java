package com.zenravio.navku.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;

/**
 * Audio list adapter; the row (view_item) picks a track and its play button (img_play) previews it.
 */
public class AudioAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {

    public AudioAdapter() {
        super(R.layout.item_audio_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(R.id.tv_time, "时长："+item.time_size+"''");
        helper.setText(R.id.tv_name, item.name);
        helper.addOnClickListener(R.id.view_item);
        helper.addOnClickListener(R.id.img_play);

        // Both buttons carry the ContentItem so a child-click handler can read it from the clicked
        // view.
        helper.setTag(R.id.img_play,item);
        helper.setTag(R.id.view_item,item);
    }
}
