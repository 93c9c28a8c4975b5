/*
 * Labels each filter chip by its position: position 0 shows the original-image string, and any
 * later position shows the filter string followed by that number, so position 3 ends in "3". The
 * chip whose position equals checkPos gets the white background with back_1 text, and every other
 * chip gets the grey background with white text.
 */
package com.zenravio.navku.adpter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

public class FilterAdapter  extends BaseQuickAdapter<String, BaseViewHolder> {

    int checkPos;
    public FilterAdapter() {
        super(R.layout.item_imgfilter_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
       int pos =helper.getAdapterPosition();
        if(helper.getAdapterPosition()==0){
            helper.setText(R.id.iv_filter,R.string.avk_key_load_Original);
        }else{
            helper.setText(R.id.iv_filter,mContext.getString(R.string.avk_key_load_filter_str)+pos);
        }
        if(checkPos==helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.iv_filter, R.drawable.text_white_bg);
            helper.setTextColor(R.id.iv_filter, ContextCompat.getColor(mContext,R.color.back_1));
        }else{
            helper.setBackgroundRes(R.id.iv_filter, R.drawable.text_gay_bg);
            helper.setTextColor(R.id.iv_filter, ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Only stores the selection; the highlight moves when the adapter is next refreshed and
     * convert runs again.
     */
    public void setIndex(int pos) {
        checkPos=pos;
    }
}
