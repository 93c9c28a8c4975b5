/*
 * Builds a news row for each ContentItem, rendering title as HTML and showing content and time as
 * plain text. Each call inflates a new row rather than reusing convertView. The view found by
 * R.id.l1 is tagged with its ContentItem and given this adapter as its click listener.
 */
package com.zenravio.navku.adpter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;

public class Nvadpter extends JAdapter implements View.OnClickListener
{
    private CacheView cacheview;
    public Nvadpter()
    {

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.news_item_ui,null);
        cacheview = new CacheView();
        cacheview.TOne = (TextView) item.findViewById(R.id.text1);
        cacheview.TThree = (TextView) item.findViewById(R.id.text3);
        cacheview.TTwo = (TextView) item.findViewById(R.id.time);
        cacheview.linear1 = (LinearLayout) item.findViewById(R.id.l1);
        cacheview.Image1 = (ImageView) item.findViewById(R.id.image0);

        item.setTag(cacheview);
        // Elements of data are cast to ContentItem, so the list must hold only that type at every
        // position.
        ContentItem contentItem = (ContentItem) data.get(position);
        cacheview.linear1.setOnClickListener(this);
        cacheview.TOne.setText(Html.fromHtml(contentItem.title));
        cacheview.TThree.setText(contentItem.content);
        cacheview.linear1.setTag(contentItem);
        cacheview.TTwo.setText(contentItem.time);

        return item;
    }


    @Override
    public void onClick(View v) {
    }
}
