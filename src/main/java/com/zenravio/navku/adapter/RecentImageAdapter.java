/*
 * Binds WallpaperItem entries to rows showing a thumbnail and a name. A "new" icon is shown when
 * the item's creation time falls within the last seven days.
 */
package com.zenravio.navku.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.WallpaperItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecentImageAdapter extends BaseQuickAdapter<WallpaperItem, BaseViewHolder>{

    public RecentImageAdapter() {
        super(R.layout.item_recent_list);
    }

    /**
     * The pattern uses hh, the 12-hour field. Any parse failure is printed and returns 0.
     */
    private long parseDate(String dateString){
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = sp.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, WallpaperItem item) {
        Glide.with(mContext)
                .load(item.sn_img_path)
                .into((ImageView) helper.itemView.findViewById(R.id.imgv_background));
        helper.setText(R.id.imgv_name, item.imgname);
        // 7*24*3600*1000 = 604800000 ms, which fits in an int. setGone(id, true) shows the icon.
        // An unparsable date returns 0, which makes the difference huge, so the icon is hidden.
        if(System.currentTimeMillis() - parseDate(item.creatTime) < (7 * 24 * 3600 * 1000)){
          helper.setGone(R.id.new_icon, true);
        } else {
            helper.setGone(R.id.new_icon, false);
        }
    }
}
