/*
 * Binds FeedItem rows of two types: type 0 is a video card with a cover, a title, an optional
 * upload time and status views, and type 1 fills an ad layout through NativeAdLoader. A tap on a
 * card reaches this adapter's onClick, which reads the row position from the card's tag. It then
 * opens FillVideoPlayerActivity with that position and a copy of the whole list, starting it
 * through the fragment when one is set. setUserVideoTag and setVideoStatus only change fields read
 * at bind and click time, so they affect rows bound after the change.
 */
package com.zenravio.navku.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.FillVideoPlayerActivity;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.ads.NativeAdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoOnlineAdapter  extends BaseMultiItemQuickAdapter<FeedItem, BaseViewHolder> implements View.OnClickListener{
    CardView cardView;
     TextView errorView;
    TextView shView;
    /**
     * Hides the base adapter's mContext; convert and onClick use this one, set from the
     * constructor, and cast it to Activity for ads and for starting the player when no fragment is
     * set.
     */
    Context mContext;
    Fragment mFragment;
     private boolean mIsSelf = false;
     private int mVideoStatus =1;
    public VideoOnlineAdapter(Context activity, List<FeedItem> data) {
        super(data);
        mContext = activity;
        addItemType(0, R.layout.video_item);
        addItemType(1, R.layout.adview_video_item);
    }
    /**
     * These view fields hold only the views of the most recently bound type 0 row; every bind
     * overwrites them.
     */
    public ImageView itemImageView;
    public TextView numView;
    public TextView titleView;
    public TextView timeView;
    LinearLayout mAdLayout;
    @Override
    protected void convert(BaseViewHolder helper, FeedItem item) {

         switch (helper.getItemViewType()){
             case 0:
                 itemImageView =(ImageView)helper.getView(R.id.imageview);
                 numView = (TextView)helper.getView(R.id.num);
                 titleView = (TextView)helper.getView(R.id.title);
                 cardView = (CardView)helper.getView(R.id.cardview);
                 timeView = (TextView)helper.getView(R.id.timeView);
                 errorView = (TextView)helper.getView(R.id.errorView);
                 shView = (TextView)helper.getView(R.id.shView);
                 mAdLayout =(LinearLayout) helper.getView(R.id.adLayout);
                 mAdLayout.setVisibility(View.GONE);
                 // item.image is placed between a fixed host prefix and a fixed query suffix, so
                 // it must be a path fragment rather than a full URL.
                 String coverUrl = "http://cdn.example/"+ item.image +"?imageView2/1/w/300/h/400";

                 Glide.with(mContext).load(coverUrl).into(itemImageView);

                 numView.setText("" + item.title);
                 titleView.setText("" + item.title);
                 // The card carries its adapter position as a tag so the one shared click listener
                 // can tell rows apart; onClick unboxes it as an Integer.
                 cardView.setTag(helper.getAdapterPosition());
                 cardView.setOnClickListener(this);
                 // _time must parse as a long, else NumberFormatException; it counts seconds,
                 // since longtoString multiplies it by 1000 before formatting in the default time
                 // zone.
                 timeView.setText(longtoString(Long.parseLong(item._time)));
                 if(mIsSelf){
                     timeView.setVisibility(View.VISIBLE);
                 }else {
                     timeView.setVisibility(View.GONE);
                 }

                 // mVideoStatus 2 shows the item's errmsg, 0 shows shView, and the default 1 shows
                 // neither.
                 if(mVideoStatus ==2){
                     errorView.setText(item.errmsg);
                     errorView.setVisibility(View.VISIBLE);
                 } else
                     errorView.setVisibility(View.GONE);
                 if(mVideoStatus ==0){
                     shView.setVisibility(View.VISIBLE);
                 } else
                     shView.setVisibility(View.GONE);
                 break;
             case 1:
                 LinearLayout  mLayout =(LinearLayout) helper.getView(R.id.adviewlyout);
                 NativeAdLoader adLoader = new NativeAdLoader();
                 adLoader.showNativeAd(mLayout,(Activity)mContext,"YOUR_AD_SLOT_ID");
                 break;
         }
    }
    public void setFragment(Fragment fragment){mFragment = fragment;}
    public void setUserVideoTag(boolean status){
        mIsSelf = status;
    }
    public void setVideoStatus(int videoStatus){mVideoStatus = videoStatus;}
    private String longtoString(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return simpleDateFormat.format(time*1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cardview:
                // Clicks are ignored while mVideoStatus is 2, the state that shows error messages.
                if(mVideoStatus ==2){
                    return;
                }
                int pos =(Integer) view.getTag();
            Intent intent  = new Intent();
                intent.putExtra("from",pos);
                // The extra is the full list, ad rows included, so "from" indexes into it;
                // copyList yields an ArrayList, which putExtra accepts as a Serializable.
                intent.putExtra("name", copyList(getData()));
                intent.setClass(mContext,FillVideoPlayerActivity.class);
                if(mFragment!=null){
                    // Request code 1 comes back to the fragment's onActivityResult when a fragment
                    // is set, otherwise to the Activity's.
                    mFragment.startActivityForResult(intent,1);
                }else
                ((Activity)mContext).startActivityForResult(intent,1);

                break;
        }
    }
    /**
     * Shallow copy: the new list holds the same FeedItem objects in the same order.
     */
    private ArrayList<FeedItem> copyList(List<FeedItem> data){
        ArrayList<FeedItem> list =  new ArrayList<>();
        for(FeedItem item:data){
            list.add(item);
        }
        return list;
    }
    public void onDestory(){

    }
}
