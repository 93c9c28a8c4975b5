/*
 * Shows a row of tabs where position 0 is labelled with the original string and later positions
 * with the vertical string plus their index. The tab at selectedPosition gets the selected
 * background and primary color, and the rest get the normal background in white.
 */
package com.zenravio.navku.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

public class TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    int selectedPosition;

    public TabAdapter() {
        super(R.layout.item_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int pos = helper.getAdapterPosition();
        // The label comes from the position, not from the item string. For example, position 2
        // shows the vertical text followed by "2".
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.tv_tab, R.string.original);
        } else {
            helper.setText(R.id.tv_tab, mContext.getString(R.string.vertical) + pos);
        }
        if(selectedPosition == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.tv_tab, R.drawable.bg_tab_selected);
            helper.setTextColor(R.id.tv_tab, ContextCompat.getColor(mContext, R.color.colorPrimary));
        }else{
            helper.setBackgroundRes(R.id.tv_tab, R.drawable.bg_tab_normal);
            helper.setTextColor(R.id.tv_tab, ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Only stores the value, so the caller must refresh the adapter for the highlight to move. The
     * default of 0 selects the first tab.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }
}
