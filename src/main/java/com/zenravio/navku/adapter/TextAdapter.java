/*
 * Shows each ResourceInfo's text field in a single TextView per row, using the list given to the
 * constructor.
 */
package com.zenravio.navku.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ResourceInfo;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder>{

    public TextAdapter(List<ResourceInfo> mList) {
        super(R.layout.item_text, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        TextView textView;
        textView = helper.getView(R.id.tv_text);
        // item.text is shown as it is.
        textView.setText(item.text);
    }
}
