/*
 * Shows each string in data as a menu button and highlights the button at index, which starts at 0
 * and is changed with setindex. Row views are reused through convertView, and the button is kept
 * in the row's tag.
 */
package com.zenravio.navku.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.zenravio.navku.R;

public class MuenAdapter extends JAdapter {

    private CacheView cacheView;
    private int  index;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item  = convertView;
        if(item ==null)
        {
            item = activity.getLayoutInflater().inflate(R.layout.muen_item_ui,null);
            cacheView = new CacheView();
            cacheView.but1 = item.findViewById(R.id.bt_1);
            item.setTag(cacheView);
        }
        else
        {
            cacheView = (CacheView) item.getTag();
        }

        // Colors are set in both branches so a reused button does not keep another row's
        // highlight. The selected button is white with back text, and the others are back_2 with
        // white text.
        if(index==position){
            cacheView.but1.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
            cacheView.but1.setTextColor( ContextCompat.getColor(activity,R.color.back));
        }else{
            cacheView.but1.setBackgroundColor(ContextCompat.getColor(activity,R.color.back_2));
            cacheView.but1.setTextColor( ContextCompat.getColor(activity,R.color.white));
        }
        // If the element is not a String, the cast fails, the stack trace is printed and the
        // button keeps whatever text it already had.
        try {
            cacheView.but1.setText((String) data.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }

        return item;
    }
    public void setindex(int mindex){
        index = mindex;
    }
}
