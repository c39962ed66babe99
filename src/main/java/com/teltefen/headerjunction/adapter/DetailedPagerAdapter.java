/*
 * Serves a list of DetailedImageFragment pages, built by the caller, to a ViewPager, so page n is
 * entry n of that list.
 */
package com.teltefen.headerjunction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltefen.headerjunction.DetailedImageFragment;

import java.util.ArrayList;

/**
 * One pager page for each header fragment.
 */
public class DetailedPagerAdapter extends FragmentPagerAdapter {
    /**
     * The reference is kept as given, not copied, so later edits to the caller's list change the
     * pages; the pager sees a new count only after notifyDataSetChanged.
     */
    ArrayList<DetailedImageFragment> fragments;

    public DetailedPagerAdapter(FragmentManager fm, ArrayList<DetailedImageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
