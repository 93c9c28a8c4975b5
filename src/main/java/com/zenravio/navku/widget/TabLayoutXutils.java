/*
 * Fills a TabLayout's tabs with custom title views from a list of TitleItem, using the same init
 * then setupTabView order as TabLayoutUtils. init chooses the tab mode by item count, binds the
 * pager, registers a selection listener, and then attaches one inflated view to each existing tab.
 * Unlike TabLayoutUtils, setupTabView applies no initial highlight, so colors change only when
 * selection callbacks run. The listener is added with addOnTabSelectedListener, so it runs
 * alongside any listeners already on the layout instead of replacing them.
 */
package com.zenravio.navku.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenravio.navku.R;
import com.zenravio.navku.model.TitleItem;

import java.util.List;

/**
 * Same pattern as TabLayoutUtils, but titled from TitleItem.titleName, colored white and
 * colorgray, with 16sp text.
 */
public class TabLayoutXutils {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<TitleItem> dataList;

    /**
     * Both colors are resolved once in the constructor and are shared by every tab.
     */
    private int textColorSelect;
    private int textColorUnselect;

    public TabLayoutXutils(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        textColorSelect = ContextCompat.getColor(context, R.color.white);
        textColorUnselect = ContextCompat.getColor(context, R.color.colorgray);
    }

    /**
     * A null list returns with nothing changed. Item i titles tab i, and items with no matching
     * tab are skipped.
     */
    public void init(List<TitleItem> dataList) {
        if (dataList == null)
            return;
        this.dataList = dataList;
        // For example, 8 titles give scrollable tabs and 3 titles give fixed tabs.
        int tabMode = dataList.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
        tabLayout.setTabMode(tabMode);
        // This must come before setupTabView, because it creates the tabs that getTabAt returns.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's page before restyling the tab's view.
                viewPager.setCurrentItem(tab.getPosition());
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }
        });
        // Attaches the custom views once the tabs and the listener are both in place.
        setupTabView();
    }

    private void setupTabView() {
        int dataNum = dataList.size();
        for (int i = 0; i < dataNum; i++) {

            try {
                View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_home, null);
                View indicatorLine = tabView.findViewById(R.id.indicator_line);
                TextView tvTabName = tabView.findViewById(R.id.tab_name);
                // The single-argument setTextSize uses scaled pixels, so this is 16sp.
                tvTabName.setTextSize(16f);
                tvTabName.setText(dataList.get(i).titleName);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Ignores a null tab or one without a custom view. For the others, the title color follows
     * isSelected.
     */
    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null)
            return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTabName = customView.findViewById(R.id.tab_name);
            View indicatorLine = customView.findViewById(R.id.indicator_line);
            tvTabName.setTextColor(isSelected ? textColorSelect : textColorUnselect);
            indicatorLine.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            indicatorLine.setVisibility(View.GONE);
        }
    }
}
