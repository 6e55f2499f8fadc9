/*
 * Serves a fixed list of fragments to a ViewPager: getCount gives the list's size and getItem
 * returns the fragment stored at that index.
 */
package com.ralnebex.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter whose pages are the given fragments, in list order.
 */
public class OnlineTabFragAdapter extends FragmentPagerAdapter {

    /**
     * Held as passed, not copied, so both methods read the list's contents at call time.
     */
    private List<Fragment> mFragments;

    public OnlineTabFragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
