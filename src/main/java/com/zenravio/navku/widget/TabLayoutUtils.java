/*
 * Fills a TabLayout's tabs with custom title views from a list of ContentItem. init links the
 * layout to the pager, chooses fixed or scrollable mode by item count, registers a selection
 * listener, and then calls setupTabView. setupTabView puts one inflated view on each existing tab
 * and highlights the pager's current page. The selection listener later recolors those same custom
 * views through setTabSelected, using the two color fields resolved in the constructor.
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
import com.zenravio.navku.model.ContentItem;

import java.util.List;

/**
 * Binds a TabLayout to a ViewPager and gives each tab a custom item_tab_home view titled with
 * ContentItem.name. The selected tab gets the primary color and a visible indicator line.
 */
public class TabLayoutUtils {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<ContentItem> dataList;

    /**
     * Both colors are resolved once in the constructor and are reused by every tab.
     */
    private int textColorSelect;
    private int textColorUnselect;

    public TabLayoutUtils(Context context, ViewPager viewPager, TabLayout tabLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        textColorSelect = ContextCompat.getColor(context, R.color.primary);
        textColorUnselect = ContextCompat.getColor(context, R.color.back_1);
    }

    /**
     * A null list returns with nothing changed. Item i titles tab i, and items past the tab count
     * get no view because getTabAt returns null for them.
     */
    public void init(List<ContentItem> dataList) {
        if (dataList == null)
            return;
        this.dataList = dataList;
        // For example, 6 items give scrollable tabs and 5 items give fixed tabs.
        int tabMode = dataList.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
        tabLayout.setTabMode(tabMode);
        // This must run before setupTabView, because it creates the tabs that setupTabView looks
        // up by index.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the page of the tapped tab, then restyles the tab's custom
                // view.
                viewPager.setCurrentItem(tab.getPosition());
                setTabSelected(tab, true);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }
        });
        // Custom views are attached only after the tabs exist and the listener is registered.
        setupTabView();
    }

    private void setupTabView() {
        int dataNum = dataList.size();
        for (int i = 0; i < dataNum; i++) {

            try {
                // Inflated with no parent, so the view gets no layout params from a container
                // before it becomes the tab's custom view.
                View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_home, null);
                View indicatorLine = tabView.findViewById(R.id.indicator_line);
                TextView tvTabName = tabView.findViewById(R.id.tab_name);
                tvTabName.setText(dataList.get(i).name);
                // Only the tab at the pager's current page starts highlighted. The others keep the
                // layout's own text color until setTabSelected first runs for them.
                if (i == viewPager.getCurrentItem()) {
                    indicatorLine.setVisibility(View.VISIBLE);
                    tvTabName.setTextColor(textColorSelect);
                } else {
                    indicatorLine.setVisibility(View.GONE);
                }
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Does nothing for a null tab or a tab without a custom view, such as one that setupTabView
     * skipped.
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
        }
    }
}
