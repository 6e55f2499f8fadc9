/*
 * Shows one shop's courses for a given shop and category, loading them through the injected
 * presenter the first time the page is both built and visible, and again each time it becomes
 * visible. newInstance stores the two IDs as arguments and onCreate reads them back. onViewCreated
 * binds an adapter to mNewCourseList, which the success callback refills and the click handler
 * indexes by position. Two flags, set in onCreateView and onViewCreated, keep setUserVisibleHint
 * from requesting data before the view and adapter exist.
 */
package com.ralnebex.student.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineNewCourseAdapter;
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

/**
 * 线上店铺课程列表
 */
public class OnlineShopGridFragment extends BaseInjectFragment<OnlineMainPresenter> implements OnlineMainContract.View {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings or the IDs
     * come back null.
     */
    private static final String ARG_PARAM1 = "shopID";
    private static final String ARG_PARAM2 = "categoryID";

    private String shopID;
    private String categoryID;

    private OnlineNewCourseAdapter onlineCourseAdapter;
    /**
     * Shared by reference with the adapter and the click handler. It is cleared and refilled in
     * place, never replaced, so the adapter always sees the current items.
     */
    private List<OnlineCourseBean> mNewCourseList = new ArrayList<>();
    private RecyclerView rv_online_shop_course;
    private boolean isPagePrepared = false;// 标识该视图是否准备加载
    private boolean isPageInitial = false;// 标识该视图是否初始化

    /**
     * Created lazily by getSubItemClick, so the adapter gets a single handler instance.
     */
    private SubItemClickImpl subItemClick;

    public OnlineShopGridFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnlineShopGridFragment.
     */
    public static OnlineShopGridFragment newInstance(String param1, String param2) {
        OnlineShopGridFragment fragment = new OnlineShopGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopID = getArguments().getString(ARG_PARAM1);
            categoryID = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Marks the page prepared before returning the view; the layout is inflated here directly
     * rather than through getLayoutId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        isPagePrepared = true;
        return inflater.inflate(R.layout.inflater_online_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPageInitial = true;

        initMainPageView(view);

        // Covers a page that is already visible when its view is built. An earlier
        // setUserVisibleHint call found the flags still false and loaded nothing.
        if (getUserVisibleHint()) {
            getShopCourseList();
        }
    }

    /**
     * 设置可见或不可见见调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both flags are true only once onViewCreated has run, so a hint that arrives earlier is
        // ignored and onViewCreated does the first load instead. After that, every switch to
        // visible reloads page 1.
        if (isPagePrepared && isPageInitial) {
            if (isVisibleToUser) {
                getShopCourseList();
            }
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inflater_online_shop;
    }

    private void initMainPageView(View view) {
        rv_online_shop_course = view.findViewById(R.id.rv_online_shop_course);

        onlineCourseAdapter = new OnlineNewCourseAdapter(getContext(),
                mNewCourseList, getSubItemClick());
        rv_online_shop_course.setAdapter(onlineCourseAdapter);
    }

    private SubItemClickImpl getSubItemClick() {
        if (subItemClick == null) {
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    private void getShopCourseList() {
        // Always asks for page 1 of up to 100 courses with list type 0, so no paging follows; the
        // current time in milliseconds goes as a string in the last argument. The dialog is
        // dismissed in getOnlineNewCourseSuccess and getOnlineNewCourseFail.
        showProgressDialog();
        int listType = 0, pagesize = 100;
        int pageNO = 1;
        mPresenter.getOnlineShopCourse(categoryID, shopID, pageNO, listType, pagesize, "" + System.currentTimeMillis());
    }

    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemTabClick(int position) {

        }

        @Override
        public void onItemSubTabClick(int position) {

        }

        @Override
        public void onItemClick(Object obj, int position, int type) {
            // Only type 1 clicks open course details. position indexes mNewCourseList directly, so
            // it must match the adapter's item order.
            if (type == 1) {
                ToolsUtil.getInstance().courseListToDetail(getActivity(), mNewCourseList.get(position));
            }
        }
    }

    /**
     * Apart from the new-course pair, the contract callbacks leave this page unchanged.
     */
    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> onlineBannerBeanList) {

    }

    @Override
    public void getOnlineBannerFail() {

    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> mainTabList) {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> popularCourseList, int pageAllSize) {

    }

    @Override
    public void getOnlinePopularCourseFail() {

    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> freeCourseList, int pageAllSize) {

    }

    @Override
    public void getOnlineFreeCourseFail() {

    }

    @Override
    public void getOnlineNewCourseSuccess(int pageAllSize, List<OnlineCourseBean> list) {
        dismissProgressDialog();
        // A null or empty result keeps whatever is already shown. A non-empty one replaces the
        // held courses: with 3 held and 5 received, exactly those 5 remain.
        if (list != null && list.size() > 0) {
            if (mNewCourseList.size() > 0) {
                mNewCourseList.clear();
            }
            mNewCourseList.addAll(list);
            onlineCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getOnlineNewCourseFail() {

        // Only closes the dialog; the list keeps its previous contents.
        dismissProgressDialog();
    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean onlineShop, List<OnlineBannerBean> shopBannerList) {

    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> courseList, int pageAllSize) {

    }

    @Override
    public void getOnlineListCourseFail() {

    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> searchCourseList) {

    }
}
