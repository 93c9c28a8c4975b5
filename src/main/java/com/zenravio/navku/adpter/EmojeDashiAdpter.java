/*
 * Builds a list row for each P_vbean, showing its name, alias, area and playactor in four text
 * views. A tap on the view found by R.id.l1 reaches onClick, which reads the row's bean back from
 * that view's tag.
 */
package com.zenravio.navku.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.zenravio.navku.R;
import com.zenravio.navku.bean.P_vbean;

public class EmojeDashiAdpter extends JAdapter implements View.OnClickListener{
    private CacheView cacheview;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and looks up a fresh row instead of
        // reusing one that has scrolled off.
        LinearLayout item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.emoje_dashi_item_ui, null);
        cacheview = new CacheView();
        cacheview.TOne = item.findViewById(R.id.textView1);
        cacheview.TTwo = item.findViewById(R.id.textView2);
        cacheview.T1 = item.findViewById(R.id.textView3);
        cacheview.T2 = item.findViewById(R.id.textView4);
        cacheview.Image1 = item.findViewById(R.id.imageView1);
        cacheview.L1 = item.findViewById(R.id.l1);
        item.setTag(cacheview);

        P_vbean vbean = (P_vbean) data.get(position);
        cacheview.TOne.setText(vbean.name);
        cacheview.TTwo.setText(vbean.alias);
        cacheview.T1.setText(vbean.area);
        cacheview.T2.setText(vbean.playactor);

        // Storing the bean as the tag lets the shared onClick tell which row was tapped without
        // keeping a position.
        cacheview.L1.setTag(vbean);
        cacheview.L1.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.l1:
                P_vbean vbean = (P_vbean) v.getTag();
                break;
        }
    }
}
