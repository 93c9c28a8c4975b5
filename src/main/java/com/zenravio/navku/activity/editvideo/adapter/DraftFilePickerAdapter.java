package com.zenravio.navku.activity.editvideo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.ObjectCallBack;

/**
 * Grid of draft files: each cell shows the file's picture (a video's first frame) and a preview
 * button (checkmark). Taps, child clicks and long presses go to the host's listeners. The type
 * and the back listener are kept for the host: in the drafts screen's one mode (type 1) nothing
 * is checked, so nothing is reported back.
 */
public class DraftFilePickerAdapter extends BaseQuickAdapter<DarftFileBean, BaseViewHolder> {
    int type;
    ObjectCallBack onBackListener;

    public DraftFilePickerAdapter() {
        super(R.layout.item_darft_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, DarftFileBean item) {
        Glide.with(mContext).load(item.file).into((ImageView) helper.getView(R.id.imageView));
        helper.addOnClickListener(R.id.imageView, R.id.checkmark);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnBackListener(ObjectCallBack onBackListener) {
        this.onBackListener = onBackListener;
    }
}
