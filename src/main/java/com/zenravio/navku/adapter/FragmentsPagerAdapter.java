/*
 * Backs a ViewPager with a fixed list of Fragment instances given by the caller. The page count
 * and page order come straight from that list.
 */
package com.zenravio.navku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter{

    /**
     * Held by reference, so changes the caller makes to this list change the pages the adapter
     * reports.
     */
    private ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Uses FragmentPagerAdapter's default, which treats every page as unchanged, so
        // notifyDataSetChanged does not replace pages that already exist.
        return super.getItemPosition(object);
    }
}
