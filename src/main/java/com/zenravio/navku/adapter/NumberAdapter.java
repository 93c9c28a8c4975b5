/*
 * Shows a list of counts as "N 张" labels and highlights the one whose adapter position equals
 * selectedPosition.
 */
package com.zenravio.navku.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

public class NumberAdapter extends BaseQuickAdapter<Integer, BaseViewHolder>{

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;

    public NumberAdapter() {
        super(R.layout.item_num);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // An item of 5 is shown as "5 张".
        helper.setText(R.id.rb_num, item + " 张");
        if(selectedPosition == helper.getAdapterPosition()){
            helper.setTextColor(R.id.rb_num, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.rb_num, R.drawable.btn_select1);
        } else {
            helper.setBackgroundRes(R.id.rb_num, R.drawable.bg_num_item);
            helper.setTextColor(R.id.rb_num, Color.parseColor("#000000"));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The full refresh rebinds every row, which clears the old highlight as well as drawing the
     * new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
