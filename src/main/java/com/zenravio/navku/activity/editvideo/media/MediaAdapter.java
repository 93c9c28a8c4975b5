package com.zenravio.navku.activity.editvideo.media;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.ResultCallback;

/**
 * Grid of video files: each row shows the video's frame; taps and long presses on it or on the play
 * icon are child clicks. Mode 1 is the pick mode, which shows the play icon; the callback is the
 * host that keeps the rows' check flags.
 */
public class MediaAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {
    ResultCallback callback;
    int mode = 0;

    public MediaAdapter() {
        super(R.layout.item_media_video);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        Glide.with(mContext)
                .load(item.file)
                .into((ImageView) helper.getView(R.id.iv_video));
        helper.setGone(R.id.iv_play, mode == 1);
        helper.addOnClickListener(R.id.iv_video, R.id.iv_play);
    }
}
