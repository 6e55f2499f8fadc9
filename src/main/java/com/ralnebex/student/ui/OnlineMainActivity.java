package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineMainTabAdapter;
import com.ralnebex.student.adapter.OnlineTabFragAdapter;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.fragments.OnlineMainFragment;
import com.ralnebex.student.fragments.OnlineOtherFragment;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.utils.ToolsUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Online course home screen. A tab strip is kept in step with a ViewPager that has one fragment
 * per tab. Tab 0 is a "首页" tab added here; the other tabs come from the presenter's categories.
 */
public class OnlineMainActivity extends BaseInjectActivity<OnlineMainPresenter> implements OnlineMainContract.View {

    private RecyclerView rv_online_main_tab;

    private ViewPager guide_online_view_pager;

    private TextView tv_main_to_search, tv_unread_msg_count, tv_to_first_tab;

    private TextView tv_click_to_purchase;

    private OnlineMainTabAdapter onlineMainTabAdapter;

    private SubItemClickImpl subItemClick;

    private List<OnlineMainTabBean> onlineMainTabList = new ArrayList<>();

    private List<Fragment> mFragsList = new ArrayList<>();

    private long currentTime = 0;

    /**
     * Set only when a purchase tap has to go through login first. The code-6 event handler reads
     * it to decide whether to open the purchase screen, then clears it.
     */
    private boolean isClickPurchase = false;

    private int randomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_main);
        // Needed so updateLoginSuccess receives login events.
        EventBus.getDefault().register(this);
        isOutData();
        initView();
        // Must follow initView, because rv_online_main_tab is null until then.
        onlineMainTabAdapter = new OnlineMainTabAdapter(this, onlineMainTabList, getSubItemClick());
        rv_online_main_tab.setAdapter(onlineMainTabAdapter);
        initListener();
        //监听未读消息数变化，开发者可根据具体情况处理
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        // Shows a progress dialog; the result arrives in getOnlineCategoriesSuccess.
        getOnlineCategories();
    }

    /**
     * Re-logs in with the stored passport only when an authentication is stored and the online
     * session reports out of date. With no authentication, nothing happens.
     */
    private void isOutData() {
        String authentication = ToolsUtil.getInstance().getAuthentication(this);
        Log.e("当前是否过期", "" + ToolsUtil.getInstance().getOnlineOutDate(this));
        if (!TextUtils.isEmpty(authentication)) {
            if (ToolsUtil.getInstance().getOnlineOutDate(this)) {
                new OneKeyLogin(this, null).customActOnlineLogin(getActivityComponent(), ToolsUtil.getInstance().getPassport(this));
            }
        }
    }

    private void initView() {
        rv_online_main_tab = findViewById(R.id.rv_online_main_tab);
        guide_online_view_pager = findViewById(R.id.guide_online_view_pager);
        tv_main_to_search = findViewById(R.id.tv_main_to_search);
        tv_unread_msg_count = findViewById(R.id.tv_unread_msg_count);
        tv_to_first_tab = findViewById(R.id.tv_to_first_tab);
        tv_click_to_purchase = findViewById(R.id.tv_click_to_purchase);
    }

    private void initListener() {
        tv_to_first_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there are no tabs or the first tab is already selected.
                if (onlineMainTabList.size() > 0 && !onlineMainTabList.get(0).getHasSelected()) {
                    updateViewPager(0);
                }
            }
        });
        // Swipes update only the tab highlight. selectCurTab never calls setCurrentItem, so this
        // cannot loop back into the pager.
        guide_online_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectCurTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_main_to_search.setOnClickListener(v -> {
            Intent intent = new Intent(OnlineMainActivity.this, OnlineSearchActivity.class);
            startActivity(intent);
        });
    }

    /**
     * No authentication leads to a full login. A stored but out-of-date one leads to an online
     * re-login. In both cases the flag makes the login-success event continue to the purchase
     * screen. Otherwise the purchase screen opens directly.
     */
    public void onLoginToPurchase(View view) {
        String authentication = ToolsUtil.getInstance().getAuthentication(this);
        if (TextUtils.isEmpty(authentication)) {
            isClickPurchase = true;
            new OneKeyLogin(this, null).customActLogin(getActivityComponent());
        } else {
            if (ToolsUtil.getInstance().getOnlineOutDate(this)) {
                isClickPurchase = true;
                new OneKeyLogin(this, null).customActOnlineLogin(getActivityComponent(), ToolsUtil.getInstance().getPassport(this));
            } else {
                startActivity(new Intent(this, MyOnlinePurchaseActivity.class));
            }
        }
    }

    private void getOnlineCategories() {
        showMsgProgressDialog();
        mPresenter.getOnlineCategories(System.currentTimeMillis() + "");
    }

    private SubItemClickImpl getSubItemClick() {
        if (subItemClick == null) {
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    //监听未读消息数改变
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // Zero or a negative count hides the badge with INVISIBLE, so it keeps its layout
            // space.
            if (count > 0) {
                tv_unread_msg_count.setVisibility(View.VISIBLE);
                tv_unread_msg_count.setText(count + "");
            } else {
                tv_unread_msg_count.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Subscribe
    public void updateLoginSuccess(EventMessage message) {
        // Only code-6 events act here. The flag is cleared on every one, so a login not started
        // from the purchase button opens nothing, and a pending purchase opens at most once.
        if (message.getCode() == 6) {
            if (isClickPurchase) {
                startActivity(new Intent(this, MyOnlinePurchaseActivity.class));
            }
            isClickPurchase = false;
        }
    }

    /**
     * Type-1 item clicks show a toast; other types are ignored. Tab clicks move both the highlight
     * and the pager.
     */
    private class SubItemClickImpl extends ItemClickImpl {

        @Override
        public void onItemClick(Object object, int position, int type) {
            if (type == 1) {
                showToast("新课上线", Gravity.CENTER);
            }
        }

        @Override
        public void onItemTabClick(int position) {
            updateViewPager(position);
        }
    }

    /**
     * When the page actually changes, setCurrentItem triggers onPageSelected, which repeats
     * selectCurTab with the same position.
     */
    private void updateViewPager(int position) {
        selectCurTab(position);
        guide_online_view_pager.setCurrentItem(position);
    }

    /**
     * Leaves exactly one tab selected when position is in range, and none when it is out of range.
     * An empty list changes nothing and does not scroll.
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
            rv_online_main_tab.smoothScrollToPosition(position);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_online_main;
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

    /**
     * A null or empty response leaves the current tabs and pager untouched. Otherwise the list is
     * rebuilt with the local "首页" tab (id "0", selected) at index 0, which shifts the server
     * categories by one. For example, 3 categories give 4 tabs and 4 pages.
     */
    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> onlineMainTabList) {
        if (onlineMainTabList != null && onlineMainTabList.size() > 0) {
            if (this.onlineMainTabList.size() > 0) {
                this.onlineMainTabList.clear();
            }
            this.onlineMainTabList.add(0, ToolsUtil.getInstance().getInitOnlineTabBean("0", "首页", true));
            this.onlineMainTabList.addAll(onlineMainTabList);
            onlineMainTabAdapter.notifyDataSetChanged();
            // Page count equals tab count, so tab i always maps to page i.
            initViewPageList(this.onlineMainTabList.size());
        }
    }

    @Override
    public void getOnlineNewCourseFail() {

    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean onlineShopBean, List<OnlineBannerBean> onlineShopDetailBannerList) {

    }

    /**
     * Page 0 is OnlineMainFragment. Each page i > 0 is built from tab i's id and children, with
     * course type 0.
     */
    private void initViewPageList(int size) {
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                OnlineMainFragment mainFragment = OnlineMainFragment.newInstance("", "");
                mFragsList.add(mainFragment);
            } else {
                OnlineOtherFragment otherFragment = OnlineOtherFragment.newInstance(onlineMainTabList.get(i).getId(), onlineMainTabList.get(i).getChildren(), 0);
                mFragsList.add(otherFragment);
            }
        }
        guide_online_view_pager.setAdapter(new OnlineTabFragAdapter(getSupportFragmentManager(), mFragsList));
    }

    @Override
    public void showErrorMsg(int currentPager, String msg) {
        // Only closes the dialog; msg is not shown.
        dismissProgressDialog2();
    }
}
