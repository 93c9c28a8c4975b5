package com.zenravio.navku.popview.dialog;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;

import java.util.List;

/**
 * The grid of shadow styles in EditTextDialog; each cell shows a sample with that shadow, the
 * checked one on a darker ground.
 */
public class TxtSytleAdapter extends BaseQuickAdapter<TxtSytleBean, BaseViewHolder> {
    private int checkPos;

    public TxtSytleAdapter(List<TxtSytleBean> data) {
        super(R.layout.item_txt_style, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtSytleBean item) {
        TextView view = helper.getView(R.id.txt_style_view);
        view.setShadowLayer(item.radius, item.dx, item.dy, item.color);
        view.setBackgroundColor(helper.getAdapterPosition() == checkPos ? Color.parseColor("#616161") : Color.parseColor("#BDBDBD"));
    }

    public void setCheckPos(int pos) {
        checkPos = pos;
        notifyDataSetChanged();
    }

    public int getCheckPos() {
        return checkPos;
    }
}
