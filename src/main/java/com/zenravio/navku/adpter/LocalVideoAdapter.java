/*
 * Shows a grid of FileInfo entries, loading each entry's path into the thumbnail with Glide and
 * registering the checkmark view as a child click target.
 */
package com.zenravio.navku.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.FileInfo;

import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    boolean isUnCheck = true;
    public LocalVideoAdapter(List<FileInfo> data) {
        super(R.layout.grid_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        // Entries with a null or empty path get no image load. Any exception from the load is
        // printed and binding continues, so the checkmark listener is still registered.
        try {
            if(item.path!=null && !item.path.isEmpty()) {
                ImageView imgview = (ImageView)helper.itemView.findViewById(R.id.imageview);
                Glide.with(mContext).load(item.path).into(imgview);
            }
        }catch (Exception e){

            e.printStackTrace();
        }
        helper.addOnClickListener(R.id.checkmark);
    }

    public void setUnCheck(boolean un){
        isUnCheck = un;
    }
}
