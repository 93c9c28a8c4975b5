/*
 * Binds each ContentItem audio entry to a row showing its duration and name. Both the play view
 * and the item layout are tagged with the entry, so child click handlers can read it back. When
 * userinfo is present, its nickname and avatar are shown, and the avatar is loaded with center
 * crop, high priority and a RoundCornerTransform(45).
 */
package com.zenravio.navku.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.widget.RoundCornerTransform;

public class MusicAdapter extends BaseQuickAdapter<ContentItem, BaseViewHolder> {

    RequestOptions options ;
    public MusicAdapter() {
        super(R.layout.music_item_ui);
         options = new RequestOptions()
                .centerCrop().priority(Priority.HIGH).transform(new RoundCornerTransform(45));
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentItem item) {
        helper.setText(R.id.size,"时长："+item.time_size+"''");
        helper.setText(R.id.name,item.name);
        helper.addOnClickListener(R.id.play);
        helper.addOnClickListener(R.id.itemlayout);
        helper.setTag(R.id.itemlayout,item);
        helper.setTag(R.id.play,item);
        if(item.userinfo==null){
            helper.setGone(R.id.userLayout,false);
        }else{
            helper.setGone(R.id.userLayout,true);
        }
        // With a null userinfo, the first access throws NullPointerException. The catch prints it
        // and hides the user layout again, which matches the branch above.
        try {
            helper.setText(R.id.nickname, item.userinfo.nickname);
            ImageView imageView = helper.getView(R.id.userImage);
            Glide.with(mContext).load(item.userinfo.image).apply(options).into(imageView);
        }catch (Exception e){
            e.printStackTrace();
            helper.setGone(R.id.userLayout,false);
        }
    }

}
