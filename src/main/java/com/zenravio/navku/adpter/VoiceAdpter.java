/*
 * Builds list rows for ContentItem data in a JAdapter. Each getView call inflates news_item_ui,
 * gathers its views into a CacheView stored as the row's tag, and fills the title (parsed as
 * HTML), content and time from the item at that position. The adapter itself is the click listener
 * for the row's linear1 area, which carries its item as a tag.
 */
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

public class VoiceAdpter extends JAdapter implements View.OnClickListener {
    /**
     * Refers to the CacheView of the last row built; every getView call replaces it.
     */
    private  CacheView cacheview;
    LinearLayout container;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // activity and data are inherited from JAdapter; the view passed in is not reused, so
        // every call inflates a new row.
        LayoutInflater inflater= activity.getLayoutInflater();
        LinearLayout item=(LinearLayout)inflater.inflate(R.layout.news_item_ui,null);
        cacheview=new CacheView();
        cacheview.TOne=(TextView)item.findViewById(R.id.text1);
        cacheview.TThree=(TextView)item.findViewById(R.id.text3);
        cacheview.TTwo=(TextView)item.findViewById(R.id.time);
        cacheview.linear1=(LinearLayout)item.findViewById(R.id.l1);
        cacheview.Image1=(ImageView)item.findViewById(R.id.image0);
        cacheview.L1 =(LinearLayout)item.findViewById(R.id.gdtView);
        item.setTag(cacheview);
        // Every element of data must be a ContentItem, or this cast throws ClassCastException.
        ContentItem contentItem=(ContentItem) data.get(position);
        cacheview.linear1.setOnClickListener(this);
        cacheview.TOne.setText(Html.fromHtml(contentItem.title));

        cacheview.TThree.setText(contentItem.content);
        // The click target carries its ContentItem, so a click handler can read the item back from
        // the view's tag.
        cacheview.linear1.setTag(contentItem);
        cacheview.TTwo.setText(contentItem.time);

        String mark_view = "view_mark_20240907";
        if(position == 4) {
            boolean flag = Sharedpreference.getinitstance(activity).getBooleanf(mark_view);
        }
        return  item;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
