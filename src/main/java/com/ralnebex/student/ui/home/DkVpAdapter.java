/*
 * Pages a ViewPager over DKVpBean groups, and each page is a five-column GridView filled by a new
 * DkGvAdapter over that group's list. A tap on a grid cell goes first to DkGvAdapter's layoutClick
 * and then on to this adapter's gvItemClick callback with the same type, title and param. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all the pages.
 */
package com.ralnebex.student.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.DKVpBean;

import java.util.List;

public class DkVpAdapter extends PagerAdapter {
    private List<DKVpBean> list;
    private Context mCtx;
    public gvItemClick click;
    /**
     * Replaced on each instantiateItem, so it only refers to the adapter of the page created last.
     */
    private DkGvAdapter gvAdapter;

    public DkVpAdapter(Context ctx, List<DKVpBean> list) {
        this.list = list;
        this.mCtx = ctx;
    }

    // 返回viewpager中资源的数目
    @Override
    public int getCount() {
        return list.size();
    }

    // 判断是否由对象生成相应的视图，一般写法都是下面1行代码
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    // 在给定的位置上添加项
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo keeps the index within the list. Since getCount equals the list size,
        // positions 0..size-1 map to themselves.
        final int pos = position % list.size();
        GridView gv = new GridView(mCtx);
        gv.setFocusable(true);
        // 去除GridView选中黑色背景
        gv.setSelector(R.color.transparent);
        gv.setNumColumns(5);
        gv.setVerticalScrollBarEnabled(false);
        gv.setHorizontalScrollBarEnabled(false);
        // The row gap is 6 dp converted to pixels for the current screen density.
        gv.setVerticalSpacing(ConvertUtils.dp2px(6));
        gvAdapter = new DkGvAdapter(mCtx, list.get(pos).getList());
        gv.setAdapter(gvAdapter);
        gvAdapter.setLayoutClickListener(new DkGvAdapter.layoutClick() {
            @Override
            public void onLayoutClicked(int type, String title, String param) {
                // click must be set through setGvClickListener before any page can be tapped,
                // because it is only read when a tap happens.
                click.onItemClicked(type, title, param);
            }
        });
        // The GridView itself is the page key that is returned, so isViewFromObject can compare by
        // identity and destroyItem can remove it directly.
        container.addView(gv);
        return gv;
    }

    // 移除一个给定位置的页面，适配器有义务将此容器移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, which makes the ViewPager destroy and re-create each
        // page whenever the data changes.
        return POSITION_NONE;
    }

    /**
     * 定义gridView的点击的回调方法
     */
    public interface gvItemClick{
        void onItemClicked(int type, String title, String param);
    }

    public void setGvClickListener(gvItemClick mCallBack){
        this.click = mCallBack;
    }

}
