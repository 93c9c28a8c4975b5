/*
 * Binds a list of LocalVideo items to rows that show a title, a duration, a size and a thumbnail.
 * Each row's clickable area carries its LocalVideo as a tag. It also gets a context menu, built by
 * this adapter, that has a copy item and two share items. Row views are inflated once and then
 * reused through a CacheView holder stored as the view's tag.
 */
package com.zenravio.navku.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.zenravio.navku.R;
import com.zenravio.navku.model.LocalVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheListAdapter extends JAdapter implements View.OnCreateContextMenuListener {
    private Activity activity;
    /**
     * Holds whichever row holder getView last touched. It is reassigned on every call, so it only
     * stays valid within a single getView call.
     */
    private CacheView cacheView;

    public CacheListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has its CacheView in its tag, so the findViewById lookups
        // only run when a row is first inflated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.cache_list_item, null);
            cacheView = new CacheView();
            cacheView.TOne = (TextView) convertView.findViewById(R.id.title);
            cacheView.TTwo = (TextView) convertView.findViewById(R.id.time);
            cacheView.TThree = (TextView) convertView.findViewById(R.id.tv_time);
            cacheView.Image1 = (ImageView) convertView.findViewById(R.id.img);
            cacheView.R1 = (RelativeLayout) convertView.findViewById(R.id.r1);
            convertView.setTag(cacheView);
        } else {
            cacheView = (CacheView) convertView.getTag();
        }

        LocalVideo item = (LocalVideo) data.get(position);
        // The item is stored on the clickable area, so the click and context-menu handlers can get
        // the LocalVideo back from the view.
        cacheView.R1.setTag(item);
        cacheView.TOne.setText(item.title);
        // The duration is in milliseconds and formatted as minutes and seconds. For example,
        // 125000 ms shows as "02:05".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String sd = sdf.format(new Date(item.duration));
        cacheView.TTwo.setText(sd + "");
        // Sizes are in bytes and use integer division. For example, 500000 bytes gives 0 MB and
        // shows as "488 KB", while 3000000 bytes shows as "2 MB".
        if (((item.size / 1024) / 1024) == 0) {
            cacheView.TThree.setText(item.size / 1024 + " KB");
        } else {
            cacheView.TThree.setText((item.size / 1024) / 1024 + " MB");
        }
        Glide.with(activity).load(Uri.fromFile(new File(item.path))).into(cacheView.Image1);


        cacheView.R1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalVideo item = (LocalVideo) view.getTag();

            }
        });

        // Registers this adapter as the menu builder, so a long press on the row calls
        // onCreateContextMenu below.
        cacheView.R1.setOnCreateContextMenuListener(this);


        return convertView;
    }

    /**
     * Every item is added with the long-pressed row as its action view. Whoever handles the
     * selection can therefore reach that row and its LocalVideo tag through the item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        int groupId = 0; //组id
        menu.add(groupId, R.id.action_delete, 0, R.string.copy).setActionView(v);
        menu.add(groupId, R.id.action_wechat, 0, "分享到微信").setActionView(v);
        menu.add(groupId, R.id.action_wechatmoment, 0, "分享到朋友圈").setActionView(v);
    }
}
