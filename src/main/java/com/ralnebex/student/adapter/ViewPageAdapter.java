/*
 * Pages a ViewPager through a fixed list of ready-made views, adding a position's view on demand
 * and removing it when the pager drops it. Each page view serves as its own key object, and no
 * pager state is saved or restored.
 */
package com.ralnebex.student.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * ViewPage的适配器
 */
public class ViewPageAdapter extends PagerAdapter {

    private ArrayList<View> lisView = null;

    public ViewPageAdapter(ArrayList<View> lisView) {
        this.lisView = lisView;
    }

    @Override
    public int getCount() {
        return lisView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return (view==obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(lisView.get(position));
        // The container must be a ViewPager, and the view itself is returned as the key that
        // isViewFromObject matches by identity.
        return lisView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the list show
        // up.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
