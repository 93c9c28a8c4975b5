package com.zenravio.navku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenravio.navku.activity.fragment.VideoDetailFragment;
import com.zenravio.navku.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One VideoDetailFragment per FeedItem, built in setData.
 */
public class ResPagerAdapter extends FragmentPagerAdapter {
    private List<FeedItem> data;
    private List<Fragment> fragments = new ArrayList();

    /**
     * setData must run before the pager asks for getCount. The list only grows, so the pages already
     * built are kept (the pager shows those) and only the new items get a fragment.
     */
    public void setData(List<FeedItem> list) {
        data = list;
        for (int i = fragments.size(); i < list.size(); i++) {
            fragments.add(VideoDetailFragment.newInstance(list.get(i)));
        }
    }

    public ResPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }



}
