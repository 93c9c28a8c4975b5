/*
 * Lets the user pick one image from the fixed ImageUrls list in a horizontal row and returns that
 * choice to the caller. Tapping a row item stores its URL and highlights it. The start button
 * posts that URL to the handler, which sets RESULT_OK with the URL under both keyView1 and
 * intentkey_value and then finishes. The image named by the incoming keyView1 extra is also loaded
 * at full size into the bitmap field.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.TabAdapter;
import com.zenravio.navku.data.ImageUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeautifullActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView list;
    TabAdapter adapter;
    /**
     * Starts empty, so pressing start before picking an item returns an empty URL.
     */
    String selectedUrl = "";
    String imageUrl;

    Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void initBeforeLayout() {

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnStart) {
            // what 1 is the only case the handler acts on; the URL rides in msg.obj.
            handler.obtainMessage(1, selectedUrl).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String fileUrl = msg.obj.toString();
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // The bundle is empty, so only the two extras below reach the caller.
                    intent.putExtras(bundle);
                    intent.putExtra("keyView1", fileUrl);
                    intent.putExtra("intentkey_value", fileUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void initViews() {
        TextView textView = findViewById(R.id.tvTitle);
        textView.setText(R.string.beautiful_title);
        findViewById(R.id.btnBack).setOnClickListener(this);
        list = (RecyclerView)findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        list.setLayoutManager(manager);
        adapter = new TabAdapter();
        // Copied into an ArrayList so the adapter gets a list it can grow or shrink; the list from
        // Arrays.asList alone is fixed-size.
        List<String> listString = new ArrayList<String>(Arrays.asList(ImageUrls.URLS));
        adapter.setNewData(listString);
        list.setAdapter(adapter);
        findViewById(R.id.btnStart).setOnClickListener(this);
        imageUrl = getIntent().getStringExtra("keyView1");
        // Loads at original size with no view target. The listener keeps the decoded bitmap, and a
        // failed load leaves bitmap null; returning false lets Glide carry on with its normal
        // handling.
        Glide.with(this).asBitmap().load(imageUrl).listener(new RequestListener<Bitmap>(){

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                bitmap = resource;
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
        }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedUrl = (String)BeautifullActivity.this.adapter.getData().get(position);
                // setSelectedPosition tells the adapter which item to mark, and the full refresh
                // redraws both the old and the new selection.
                BeautifullActivity.this.adapter.setSelectedPosition(position);
                BeautifullActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

}
