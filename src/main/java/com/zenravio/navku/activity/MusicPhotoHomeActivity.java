/*
 * Shows a motion photo album screen: four arrow images pick one of four directions, and a
 * horizontal number list picks an entry for preview. On start, the album list is read from the
 * file cache or fetched over HTTP, parsed into dataList, and its first entry is played as an SVGA
 * animation from its respath URL. Picking a direction rewrites the direction part of the current
 * item's respath and replays it. The preview button rewrites the selected entry the same way and
 * hands it to SvgePriviewActivity. currentItem and dataList stay null until parsing succeeds, and
 * the code that reads them checks for that first.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.FileCache;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.NumberAdapter;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MusicPhotoHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by parsePhotoData with the first category's arrData and indexed by the number list's
     * selected position, so position 0 is the entry for the number 2.
     */
    public List<WallpaperItem> dataList;
    @BindView(R.id.img_left)
    ImageView leftView;
    @BindView(R.id.img_top)
    ImageView topView;
    @BindView(R.id.img_right)
    ImageView rightView;
    @BindView(R.id.img_btm)
    ImageView btmView;
    @BindView(R.id.recyclerNum)
    RecyclerView numRecyclerView;
    NumberAdapter numAdapter;
    SVGAImageView horizontalSvga,verticalSvga;
    WallpaperItem currentItem;
    /**
     * Direction code 1 to 4 for left, top, right and bottom. It starts at 1, which matches the
     * left arrow's highlighted drawable.
     */
    int direction = 1;
    /**
     * Also the key under which FileCache stores and looks up the fetched reply.
     */
    private String photoDataUrl="http://media.example/v3_getMusicPhotoData.php";

    @Override
    public void initBeforeLayout() {
    }

    /**
     * Shows the "_down" drawable on the chosen arrow and the normal drawable on the other three,
     * then points currentItem at the matching resource. Example: with respath
     * "…_direction_1_ressimple…" and direction 3, the first replace gives "_direction_3_ressimple"
     * and the third replace maps it to itself, so each call leaves exactly the new direction. Any
     * value outside 1 to 4 leaves the arrows as they were.
     */
    private void setDirection(int direction) {
        this.direction = direction;
        switch (direction) {
            case 1:
                leftView.setImageResource(R.drawable.img_left_down);
                topView.setImageResource(R.drawable.img_top);
                rightView.setImageResource(R.drawable.img_right);
                btmView.setImageResource(R.drawable.img_btm);
                break;
            case 2:
                leftView.setImageResource(R.drawable.img_left);
                topView.setImageResource(R.drawable.img_top_down);
                rightView.setImageResource(R.drawable.img_right);
                btmView.setImageResource(R.drawable.img_btm);
                break;
            case 3:
                leftView.setImageResource(R.drawable.img_left);
                topView.setImageResource(R.drawable.img_top);
                rightView.setImageResource(R.drawable.img_right_down);
                btmView.setImageResource(R.drawable.img_btm);
                break;
            case 4:
                leftView.setImageResource(R.drawable.img_left);
                topView.setImageResource(R.drawable.img_top);
                rightView.setImageResource(R.drawable.img_right);
                btmView.setImageResource(R.drawable.img_btm_down);
                break;
        }
       if(currentItem!=null &&!TextUtils.isEmpty(currentItem.respath)){
            currentItem.respath = currentItem.respath.replace("_direction_1_ressimple","_direction_" + direction + "_ressimple");
            currentItem.respath = currentItem.respath.replace("_direction_2_ressimple","_direction_" + direction + "_ressimple");
            currentItem.respath = currentItem.respath.replace("_direction_3_ressimple","_direction_" + direction + "_ressimple");
            currentItem.respath = currentItem.respath.replace("_direction_4_ressimple","_direction_" + direction + "_ressimple");
            showItem(currentItem);
        }
    }

    /**
     * Changes the list entry in place and returns that same object, so the entry keeps the new
     * direction afterwards. Example: pos 0 with direction 4 turns "2_direction_1_ressimple" into
     * "2_direction_4_ressimple". A respath without that numbered prefix is left unchanged.
     */
    private WallpaperItem applyDirectionAt(int pos) {
        WallpaperItem wallpaperItem=dataList.get(pos);
        // the number list starts at 2, so the resource names carry position + 2
        pos=pos+2;
        wallpaperItem.respath = wallpaperItem.respath.replace(pos+"_direction_1_ressimple", pos+"_direction_" + direction + "_ressimple");
        wallpaperItem.respath = wallpaperItem.respath.replace(pos+"_direction_2_ressimple", pos+"_direction_" + direction + "_ressimple");
        wallpaperItem.respath = wallpaperItem.respath.replace(pos+"_direction_3_ressimple", pos+"_direction_" + direction + "_ressimple");
        wallpaperItem.respath = wallpaperItem.respath.replace(pos+"_direction_4_ressimple", pos+"_direction_" + direction + "_ressimple");
        return wallpaperItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_musicphoto;
    }

    @Override
    @OnClick({ R.id.img_left,R.id.img_top,R.id.img_right,R.id.img_btm,R.id.view_preview,R.id.img_back})
    public void onClick(View view) {
        // The four arrows map to direction codes 1 to 4 in the same order that setDirection's
        // switch uses.
        switch (view.getId()) {
            case R.id.img_left:
                setDirection(1);
                break;
            case R.id.img_top:
                setDirection(2);
                break;
            case R.id.img_right:
                setDirection(3);
                break;
            case R.id.img_btm:
                setDirection(4);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.view_preview:
                Intent intent = new Intent();
                // The selected position indexes dataList directly. Until dataList is loaded and
                // holds an entry at that index, the tap does nothing.
                int pos=numAdapter.getSelectedPosition();
                if (dataList == null || pos >= dataList.size()) {
                    break;
                }
                intent.setClass(this, SvgePriviewActivity.class);
                // The item passed on already carries the current direction, because
                // applyDirectionAt rewrites it first.
                intent.putExtra("intentkey_mark", applyDirectionAt(pos));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);
        // A horizontal strip so that the eight numbers sit in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        numRecyclerView.setLayoutManager(linearLayoutManager);
        ((TextView)findViewById(R.id.txt_toolbartitle)).setText("动感相册");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.view_preview).setOnClickListener(this);
        horizontalSvga = findViewById(R.id.horizontalSvga);
        verticalSvga = findViewById(R.id.verticalSvga);
        horizontalSvga.setLayerType( View.LAYER_TYPE_NONE,null);
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        List<Integer> nums=new ArrayList<>();
        // Adds the numbers 2 through 9, so adapter position p shows p + 2. applyDirectionAt relies
        // on this offset.
        for (int i = 2; i < 10 ; i++) {
            nums.add(i);
        }
        numAdapter = new NumberAdapter();
        numAdapter.setNewData(nums);
        numRecyclerView.setAdapter(numAdapter);
        // A tap only moves the selection, and the preview button reads it later.
        numAdapter.setOnItemClickListener((adapter, view, position) -> {
            numAdapter.setSelectedPosition(position) ;
        });
        loadPhotoData();
    }

    /**
     * A cached response avoids the network entirely. The loading dialog shown before the request
     * is dismissed inside parsePhotoData, or when the request fails.
     */
    private void loadPhotoData() {
        if( FileCache.fileexist(this, photoDataUrl)){
            parsePhotoData(FileCache.readFile(this, photoDataUrl));
        }else {
            DialogUtil.showLoading(this);
            HttpMannanger.getSafeHttp(this, photoDataUrl, new HttpCallBack() {
                @Override
                public void onBackListenerSuceesse(Object result) {
                    parsePhotoData(result.toString());
                    // Only a reply that parsed and showed an item is cached, so a bad reply is
                    // fetched again on the next start.
                    if(currentItem!=null){
                        FileCache.saveFile(MusicPhotoHomeActivity.this,result.toString(),photoDataUrl);
                    }
                }

                @Override
                public void onBackListenerFailer(Object result) {
                    DialogUtil.dimiss();
                }

                @Override
                public void onBackListenerSafeNetError(Object result) {
                    DialogUtil.dimiss();
                }
            });
        }
    }
    /**
     * Stores the item first, so a later setDirection works on what is on screen. An item direction
     * of 1 plays in the vertical view, and any other value plays in the horizontal one. The unused
     * view is hidden so that only one animation shows.
     */
    private void showItem(WallpaperItem wallpaperItem){
        currentItem=wallpaperItem;
        if (currentItem.direction == 1){
            horizontalSvga.setVisibility(View.GONE);
            verticalSvga.setVisibility(View.VISIBLE);
            playSvga(verticalSvga,currentItem.respath);
        } else {
            horizontalSvga.setVisibility(View.VISIBLE);
            verticalSvga.setVisibility(View.GONE);
            playSvga(horizontalSvga,currentItem.respath);
        }
    }
    /**
     * Shows the first item of the first category's arrData. Any parse failure, including empty
     * lists, is caught and only printed. The loading dialog is dismissed in every case.
     */
    private void parsePhotoData(String data) {
        // Both the cached path and the network path end here, so dismissing the dialog first
        // closes it whatever the parse does.
        DialogUtil.dimiss();
        if(!TextUtils.isEmpty(data)){
            try {
                CategoryResponse response= JSON.parseObject(data,CategoryResponse.class);
                // A reply with isRequest false leaves dataList and currentItem as they were, which
                // also stops loadPhotoData from caching it.
                if(response.isRequest){
                    dataList=response.data.get(0).arrData;
                    showItem(dataList.get(0));
                }
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    }

    /**
     * Opens the activity's loading indicator and parses the SVGA from the remote URL in the
     * background. On completion it wraps the result in a drawable and starts it. Each outcome
     * closes the indicator: completion, parser error, or an exception such as a malformed URL from
     * new URL.
     */
    private void playSvga(SVGAImageView svga, String path) {
        LogUtil.LogError("debug", path +"==========");
        showLoading();
        svga.setVisibility(View.VISIBLE);
        svga.clearAnimation();
        SVGAParser parser = new SVGAParser(this);
        try {
            parser.parse(new URL(path), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                   dismissLoading();
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svga.setImageDrawable(drawable);
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }
}
