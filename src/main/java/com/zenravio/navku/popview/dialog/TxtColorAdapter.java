/*
 * Draws each style's txtcolor as a filled swatch with a dark-grey stroke, 6 wide for the checked
 * position and 1 for the rest.
 */
package com.zenravio.navku.popview.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

/**
 * The row of text colours in EditTextDialog; the checked colour has a dark border.
 */
public class TxtColorAdapter extends BaseQuickAdapter<TxtSytleBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first colour shows as checked until setCheckPos is called.
     */
    private int checkPos;

    public TxtColorAdapter() {
        super(R.layout.item_txt_color);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtSytleBean item) {
        View view = helper.getView(R.id.txt_color_view);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(item.txtcolor);
        swatch.setStroke(helper.getAdapterPosition() == checkPos ? 6 : 1, Color.DKGRAY);
        view.setBackground(swatch);
    }

    public void setCheckPos(int pos) {
        checkPos = pos;
        // Every row is redrawn, so the old choice loses its thick border as the new one gains it.
        notifyDataSetChanged();
    }
}
