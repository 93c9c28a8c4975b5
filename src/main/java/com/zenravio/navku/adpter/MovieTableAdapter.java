/*
 * Renders ContentItem names as a single-selection list where the row at index is highlighted. The
 * caller picks that row with setIndex; index starts at 0, so the first row is highlighted until
 * setIndex is called.
 */
package com.zenravio.navku.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ContentItem;

/**
 * ListView adapter for ContentItem names. It reuses convertView and keeps the child views in the row's
 * tag.
 */
public class MovieTableAdapter extends JAdapter
{
    private CacheView cacheView;
    private int  index;
    public MovieTableAdapter()
    {
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View item = convertView;
        if(item==null)
        {
            item = activity.getLayoutInflater().inflate(R.layout.item_emoje_type_ui, null);
            cacheView = new CacheView();
            cacheView.textview1 = (TextView) item.findViewById(R.id.title);
            cacheView.L1 = (LinearLayout) item.findViewById(R.id.l1);
            item.setTag(cacheView);
        }
        else
        {
            cacheView = (CacheView) item.getTag();
        }


        // Both branches set the colors because a reused row may still carry the other state's
        // look. The selected row gets the accent background with white text; the others get white
        // with black text and no text background.
        if(index==position){
            cacheView.L1.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorAccent));
            cacheView.textview1.setTextColor(ContextCompat.getColor(activity,R.color.white));
        }else{
            cacheView.L1.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
            cacheView.textview1.setTextColor(ContextCompat.getColor(activity,R.color.black));
            cacheView.textview1.setBackground(null);
        }

        ContentItem contentItem = (ContentItem) data.get(position);
        cacheView.textview1.setText(contentItem.name);
        return item;
    }
    /**
     * Only stores the index; the new highlight appears when the list is next redrawn.
     */
    public void setIndex(int mindex){
        index = mindex;
    }
}
