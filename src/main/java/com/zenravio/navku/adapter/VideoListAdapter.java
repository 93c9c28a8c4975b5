/*
 * Shows a feed of FeedItem entries as video cards (type 0) mixed with native ad rows (type 1). A
 * card shows a cover from a fixed image host, the title in two views, a publish time, and an error
 * or status line depending on mode. Tapping a card opens FillVideoPlayerActivity for a result with
 * request code 1, passing the tapped position and a copy of the whole list. The fragment given to
 * setFragment starts it when one is set; otherwise the context starts it, and must then be an
 * Activity.
 */
package com.zenravio.navku.adapter;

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
import com.zenravio.navku.ads.NativeAdLoader;
import com.zenravio.navku.model.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<FeedItem, BaseViewHolder> implements View.OnClickListener {
    Context context;
    /**
     * These view fields are reassigned on every type-0 bind, so they point at the most recently
     * bound card only.
     */
    public ImageView cover;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    LinearLayout adLayout;
    CardView cardView;

    TextView statusView;
    TextView errorView;
    /**
     * showTime and mode have no setters here, so binding runs with false and 1: the time line is
     * hidden, and there is no error line and no status line.
     */
    private boolean showTime = false;
    private int mode = 1;// 0: show status, 2: show error and ignore clicks
    Fragment fragment;

    public VideoListAdapter(Context ctx, List<FeedItem> data) {
        super(data);
        context = ctx;
        addItemType(0, R.layout.lay_row_trend);
        addItemType(1, R.layout.ad_native_item);
    }




    @Override
    protected void convert(BaseViewHolder helper, FeedItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                cover = (ImageView) helper.getView(R.id.iv_video_cover);
                titleView = (TextView) helper.getView(R.id.tv_video_title);
                subtitleView = (TextView) helper.getView(R.id.title);
                cardView = (CardView) helper.getView(R.id.cv_root);
                timeView = (TextView) helper.getView(R.id.time);
                errorView = (TextView) helper.getView(R.id.errorview);
                statusView = (TextView) helper.getView(R.id.statusview);
                adLayout = (LinearLayout) helper.getView(R.id.native_ad_container);
                adLayout.setVisibility(View.GONE);
                String coverurl = "http://rs1.media.example/" + item.image + "?imageView2/1/w/300/h/400";
                Glide.with(context).load(coverurl).into(cover);
                titleView.setText("" + item.title);
                subtitleView.setText("" + item.title);
                // The tag is the adapter position at bind time; onClick sends it as "from", to be
                // used as an index into the copied list.
                cardView.setTag(helper.getAdapterPosition());
                cardView.setOnClickListener(this);
                // _time is in seconds, and formatTime multiplies it by 1000, so "1" becomes 1000
                // ms after the epoch. A non-numeric _time throws NumberFormatException.
                timeView.setText(formatTime(Long.parseLong(item._time)));
                timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
                if (mode == 2) {
                    errorView.setText(item.errmsg);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
                if (mode == 0) {
                    statusView.setVisibility(View.VISIBLE);
                } else statusView.setVisibility(View.GONE);

                break;

            case 1:
                LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ad_native_container);
                // 添加广告view
                NativeAdLoader loader = new NativeAdLoader();
                // Ad rows here always use the fixed id; this adapter has no setter to change it.
                loader.showNativeAd(linearLayout, (Activity) context, "YOUR_AD_CODE_ID");

                break;
        }


    }




    public void release() {

    }

    private String formatTime(long seconds) {
        // hh is the 12-hour clock with no AM/PM field, formatted in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        Date date = new Date(seconds * 1000);
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cv_root) {
            // In mode 2 card taps are ignored.
            if (mode == 2) return;
            int from = (int) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("from", from);
            // The copy is an ArrayList, so it matches the Serializable putExtra overload whatever
            // list type getData returns. The FeedItem objects themselves are shared, not copied.
            intent.putExtra("name", copyList(getData()));
            intent.setClass(context, FillVideoPlayerActivity.class);
            // When a fragment is set, the result comes back to that fragment's onActivityResult;
            // otherwise it comes back to the Activity.
            if (fragment != null)
                fragment.startActivityForResult(intent, 1);
            else {
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Makes a shallow copy that keeps the feed's order, ad rows included, so the "from" position
     * still points at the tapped item.
     */
    private ArrayList<FeedItem> copyList(List<FeedItem> data) {
        ArrayList<FeedItem> list = new ArrayList<>();
        for (FeedItem item : data) {
            list.add(item);
        }
        return list;
    }


}
