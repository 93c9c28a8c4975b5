/*
 * Shows photo-count choices as "N 张" chips and gives the chip at mPos a white-on-red style; mPos
 * starts at 0.
 */
package com.zenravio.navku.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

public class NumPhotoAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    int mPos ;

    public NumPhotoAdapter() {
        super(R.layout.item_numphoto_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setText(R.id.numview, item + " 张");
        if (mPos == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.numview, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.numview, R.drawable.red_cercel_bg);
        } else {
            helper.setBackgroundRes(R.id.numview, R.drawable.btn_save_bg);
            helper.setTextColor(R.id.numview, Color.parseColor("#000000"));
        }
    }

    /**
     * Calls notifyDataSetChanged itself, so every visible chip rebinds and the highlight moves at
     * once. getPos reads the same value back.
     */
    public void setIndex(int pos) {
        this.mPos = pos;
        notifyDataSetChanged();
    }

    public int getPos() {
        return mPos;
    }

}
