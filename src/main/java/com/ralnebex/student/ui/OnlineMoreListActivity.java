/*
 * Lists online courses split into category tabs, with a horizontal tab strip (a RecyclerView) kept
 * in step with a ViewPager of fragments. onCreate reads courseType from the intent to choose free
 * or popular mode and asks the presenter for categories. The presenter answers through
 * getOnlineCategoriesSuccess, which puts an "all" tab in front of the received tabs, refreshes the
 * strip and builds one OnlineOtherFragment per tab. Tab taps reach updateViewPager through
 * SubItemClickImpl, and page swipes reach selectCurTab through the page listener, so both paths
 * leave one tab flagged as selected.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineMainTabAdapter;
import com.ralnebex.student.adapter.OnlineTabFragAdapter;
import com.ralnebex.student.fragments.OnlineOtherFragment;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineMoreListActivity extends BaseInjectActivity<OnlineMainPresenter> implements OnlineMainContract.View {

    private TextView tv_online_more_title;

    private RecyclerView rv_online_more_tab;

    private ViewPager online_more_view_pager;

    private OnlineMainTabAdapter onlineMainTabAdapter;

    private SubItemClickImpl subItemClick;

    private List<OnlineMainTabBean> onlineMainTabList = new ArrayList<>();

    private List<Fragment> mFragsList = new ArrayList<>();

    /**
     * Read from the "courseType" intent extra, defaulting to 1 (free mode); it is also handed to
     * every fragment built in initViewPageList.
     */
    private int courseType = 1;

    private boolean isFree = true;

    private boolean isPopular = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_more_list);
        initView();
        initListener();
        // A missing extra gives 1 (free: isFree true, isPopular false); any other value, for
        // example 2, switches to popular mode and changes the title.
        courseType = getIntent().getIntExtra("courseType", 1);
        if (courseType == 1) {
            isFree = true;
            isPopular = false;
        } else {
            isFree = false;
            isPopular = true;
            tv_online_more_title.setText("人气好课");
        }
        // The two mode flags pick the category set, and the last argument is the current epoch
        // time in milliseconds as a string.
        mPresenter.getOnlineDivideCategories(isFree, isPopular, false, System.currentTimeMillis() + "");
    }

    private void initView() {
        tv_online_more_title = findViewById(R.id.tv_online_more_title);
        rv_online_more_tab = findViewById(R.id.rv_online_more_tab);
        online_more_view_pager = findViewById(R.id.online_more_view_pager);
        // The adapter is given this same list instance, so the in-place changes made in
        // getOnlineCategoriesSuccess and selectCurTab appear after notifyDataSetChanged.
        onlineMainTabAdapter = new OnlineMainTabAdapter(this, onlineMainTabList, getSubItemClick());
        rv_online_more_tab.setAdapter(onlineMainTabAdapter);
    }

    private void initListener() {
        // Swipe path: both branches call selectCurTab, so the strip follows the pager whatever
        // page is shown.
        online_more_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position > 0) {
                    selectCurTab(position);
                }else{
                    selectCurTab(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the tab at position gets the selected flag, and all others are cleared. With 4 tabs and
     * position 2, tabs 0, 1 and 3 become false and tab 2 true, then the strip scrolls to show it.
     * An empty list does nothing.
     */
    private void selectCurTab(int position) {
        if (onlineMainTabList.size() > 0) {
            for (int i = 0; i < onlineMainTabList.size(); i++) {
                if (i == position) {
                    onlineMainTabList.get(i).setHasSelected(true);
                } else {
                    onlineMainTabList.get(i).setHasSelected(false);
                }
            }
            onlineMainTabAdapter.notifyDataSetChanged();
            rv_online_more_tab.smoothScrollToPosition(position);
        }
    }

    /**
     * Lazily creates one click handler, shared by the adapter built in initView.
     */
    private SubItemClickImpl getSubItemClick() {
        if (subItemClick == null) {
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    /**
     * Tap path: the tab is flagged first, then the pager moves; the page change may fire
     * onPageSelected and run selectCurTab again with the same position, which gives the same
     * result.
     */
    private void updateViewPager(int position) {
        selectCurTab(position);
        online_more_view_pager.setCurrentItem(position);
    }

    /**
     * Fragment i is built from tab i, so pager pages line up with strip positions; index 0 is the
     * "all" tab with id "0".
     */
    private void initViewPageList(int size) {
        for (int i = 0; i < size; i++) {
            OnlineOtherFragment otherFragment = OnlineOtherFragment.newInstance(onlineMainTabList.get(i).getId(), onlineMainTabList.get(i).getChildren(), courseType);
            mFragsList.add(otherFragment);
        }
        online_more_view_pager.setAdapter(new OnlineTabFragAdapter(getSupportFragmentManager(), mFragsList));
    }

    private class SubItemClickImpl extends ItemClickImpl {

        @Override
        public void onItemClick(Object object, int position, int type) {
            // Only type 1 shows a toast; other types are ignored.
            if (type == 1) {
                showToast("新课上线", Gravity.CENTER);
            }
        }

        @Override
        public void onItemTabClick(int position) {
            updateViewPager(position);
        }
    }

    @Override
    protected void initInject() {
        // Fills the injected fields, including mPresenter, through the activity component.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching this view lets the presenter deliver its results to the callbacks below.
        mPresenter.attachView(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_online_more_list;
    }

    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> onlineBannerList) {

    }

    @Override
    public void getOnlineBannerFail() {

    }

    @Override
    public void getOnlineNewCourseSuccess(int position, List<OnlineCourseBean> onlineCourseList) {

    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> onlineFreeCourseList, int actionType) {

    }

    @Override
    public void getOnlineFreeCourseFail() {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> onlinePopularList, int actionType) {

    }

    @Override
    public void getOnlinePopularCourseFail() {

    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> onlineSearchList) {

    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> onlineListCourseList, int actionType) {

    }

    @Override
    public void getOnlineListCourseFail() {

    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> onlineMainTabList) {
        // A null or empty response leaves the current tabs and pages as they are.
        if (onlineMainTabList != null && onlineMainTabList.size() > 0) {
            if (this.onlineMainTabList.size() > 0) {
                this.onlineMainTabList.clear();
            }
            // The local "all" tab (id "0", preselected) goes in at index 0, so received tab k ends
            // at position k+1. For example, 3 received categories give 4 tabs and 4 fragments.
            this.onlineMainTabList.add(0, ToolsUtil.getInstance().getInitOnlineTabBean("0", "全部", true));
            this.onlineMainTabList.addAll(onlineMainTabList);
            onlineMainTabAdapter.notifyDataSetChanged();
            initViewPageList(this.onlineMainTabList.size());
        }
    }

    @Override
    public void getOnlineNewCourseFail() {

    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean onlineShopBean, List<OnlineBannerBean> onlineShopDetailBannerList) {

    }

}
