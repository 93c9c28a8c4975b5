/*
 * Text sticker page: tapping tv_1 reports an empty string to the ResultCallback. The first time
 * the page is shown, BaseFragment's lazy load fetches a sticker list over HTTP. The response is
 * parsed with fastjson as VideoListResponse, and its data list goes into a BannerAdapter.
 */
package com.zenravio.navku.activity.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.BannerAdapter;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.model.VideoInfo;
import com.zenravio.navku.model.VideoListResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.util.ArrayList;
import java.util.List;

public class StickerTxtFragment  extends BaseFragment{
    ResultCallback listener;
    public static StickerTxtFragment newInstance() {
        StickerTxtFragment fragment = new StickerTxtFragment();
        Bundle             args                          = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sticker_txt;
    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoad() {
        // Runs once per view lifetime, because BaseFragment clears needLoad after the call.
        loadStickers();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                if (listener!=null) {
                    // Reports an empty result; with no listener set, the tap does nothing.
                    listener.onResult("");
                }
                break;
        }
    }

    private List<VideoInfo> items = new ArrayList<>();
    /**
     * Created with the fragment, so the download callback always has an adapter to fill.
     */
    BannerAdapter adapter = new BannerAdapter();

    private void loadStickers() {
        HttpMannanger.getSafeHttp(getContext(), "http://api.sticker.example/cts/getTxtPngList.php", new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object o) {
                // A null response, or one fastjson cannot parse, throws inside the try and only
                // prints a stack trace, leaving the adapter as it was.
                try {
                 VideoListResponse baseObjectResponse = JSON.parseObject(o.toString(), VideoListResponse.class);
                 adapter.setNewData(baseObjectResponse.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored and not retried here, since needLoad is already false after
            // lazyLoad.
            @Override
            public void onBackListenerFailer(Object o) {
            }

            @Override
            public void onBackListenerSafeNetError(Object o) {
            }
        });
    }


}
