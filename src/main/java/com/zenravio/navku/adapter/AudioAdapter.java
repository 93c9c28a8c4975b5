package com.zenravio.navku.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;

/**
 * Audio list adapter with download and apply buttons on each row.
 */
public class AudioAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {

    public AudioAdapter() {
        super(R.layout.item_audio_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(R.id.tv_time, "时长："+item.time_size+"''");
        helper.setText(R.id.tv_name, item.name);
        helper.addOnClickListener(R.id.imgv_download);
        helper.addOnClickListener(R.id.imgv_apply);

        // Both buttons carry the ContentItem so a child-click handler can read it from the clicked
        // view.
        helper.setTag(R.id.imgv_apply,item);
        helper.setTag(R.id.imgv_download,item);
    }
}
