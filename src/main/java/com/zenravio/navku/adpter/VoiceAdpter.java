package com.zenravio.navku.adpter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;

/**
 * Inflates a new row on every call and never reuses the recycled view. It relies on the activity
 * and data supplied by JAdapter.
 */
public class VoiceAdpter extends JAdapter implements View.OnClickListener {
    private  CacheView cacheview;
    LinearLayout container;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater= (LayoutInflater)activity.getLayoutInflater();
        // Inflating with a null parent drops the root layout params from news_item_ui.
        LinearLayout ff=(LinearLayout)inflater.inflate(R.layout.news_item_ui,null);
        cacheview=new CacheView();
        cacheview.TOne=(TextView)ff.findViewById(R.id.text1);
        cacheview.TThree=(TextView)ff.findViewById(R.id.text3);
        cacheview.TTwo=(TextView)ff.findViewById(R.id.time);
        cacheview.linear1=(LinearLayout)ff.findViewById(R.id.l1);
        cacheview.Image1=(ImageView)ff.findViewById(R.id.image0);
        cacheview.L1 =(LinearLayout)ff.findViewById(R.id.gdtView);
        ff.setTag(cacheview);
        // Every element of data must be a ContentItem, or this cast throws ClassCastException.
        ContentItem msingle=(ContentItem) data.get(position);
        cacheview.linear1.setOnClickListener(this);
        // Only the title is rendered as HTML; content and time are set as plain text.
        cacheview.TOne.setText(Html.fromHtml(msingle.title));

        cacheview.TThree.setText(msingle.content);
        cacheview.linear1.setTag(msingle);
        cacheview.TTwo.setText(msingle.time);

        String mark_view = "view_mark_20240907";
        if(position == 4) {
            boolean flag = Sharedpreference.getinitstance(activity).getBooleanf(mark_view);
        }
        return  ff;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
