/*
 * Lists the user's consultation course bookings in pages, with pull-to-refresh and load-more. It
 * uses the refresh layout, empty view, list and adapter inherited from BaseConsultFragment.
 * onViewCreated wires the listeners and loads page 1 through the base class's getData;
 * getUserLoadCourseSuccess then replaces or appends to mList, which later clicks and handler
 * messages index by position. page and pageAllSize are shared between listeners and callbacks:
 * load-more only advances while fewer items are held than the reported total, and a failed load
 * steps page back.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnebex.student.R;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.ui.company.ComSchoolActivity;
import com.ralnebex.student.ui.company.MapActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SignedBeforeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignedBeforeFragment extends BaseConsultFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Total count reported by the last successful response; load-more compares the size of mList
     * with it.
     */
    private int pageAllSize;
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * All pages loaded so far, in order. Positions from item clicks and from handler messages
     * index into it.
     */
    private List<YzxjgBean> mList = new ArrayList<>();
    private int pagesize = 15;
    /**
     * Number of the last page requested. Refresh sets it to 1, load-more increments it and a
     * failed load decrements it.
     */
    private int page = 1;

    public static SignedBeforeFragment newInstance(String param1, String param2) {
        SignedBeforeFragment fragment = new SignedBeforeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SignedBeforeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout_consult.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {


                // Refresh restarts from page 1 and passes true as the last argument, where
                // load-more and the first load pass false.
                page = 1;
                getData(-1, -1, 0, 1, page, true);
            }
        });

        refreshLayout_consult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only while fewer items are held than the total. For
                // example, 30 held of 40 advances page, while 40 of 40 requests nothing.
                if (mList.size() < pageAllSize) {
                    page++;
                    getData(-1, -1, 0, 1, page, false);
                }
            }
        });


        // First load of page 1, with the same filter values as the listeners.
        super.getData(-1, -1, 0, 1, page, false);

    }

    /**
     * 获取咨询课程预约列表
     */
    private void getData() {
        showProgressDialogCancelNo();
        mPresenter.getUserLoadCourse("UserLoadCourse",
                ToolsUtil.getInstance().getPassport(getActivity()), Utility.getIpAddress(),
                -1, -1, 0, 1, pagesize, page);
    }

    /**
     * 获取咨询课程预约信息成功
     * @param yzxjgBeanList 课程预约信息列表
     * @param pageAllSize 课程总数
     */
    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> yzxjgBeanList, int pageAllSize) {
        // Page 1 replaces rather than appends, so the list is emptied before anything is counted
        // below.
        if (page == 1) {
            mList.clear();
        }
        this.pageAllSize = pageAllSize;
        // Ends whichever gesture is pending. An active refresh is simply finished; otherwise
        // load-more is finished, or marked exhausted once held plus received reaches the total.
        // For example, 30 held plus 10 received against a total of 40 gives 40, which disables
        // further load-more.
        if (null != refreshLayout_consult && refreshLayout_consult.isRefreshing()) {
            refreshLayout_consult.finishRefresh();
        } else {
            int totalLen = mList.size();
            if (yzxjgBeanList != null && yzxjgBeanList.size() > 0) {
                totalLen += yzxjgBeanList.size();
            }
            if (totalLen < this.pageAllSize) {
                refreshLayout_consult.finishLoadMore();
            } else {
                refreshLayout_consult.finishLoadMoreWithNoMoreData();
            }
        }

        dismissProgressDialog();

        // A null or empty response with nothing held shows the empty layout and hides the list.
        if ((yzxjgBeanList == null || yzxjgBeanList.size() <= 0) && mList.isEmpty()) {
            linear_data_empty.setVisibility(View.VISIBLE);
            recycler_consult.setVisibility(View.GONE);
        }
        if (yzxjgBeanList != null && yzxjgBeanList.size() > 0) {
            // After this block, mList holds all loaded pages, and the adapter receives that list.
            linear_data_empty.setVisibility(View.GONE);
            recycler_consult.setVisibility(View.VISIBLE);
            if (page == 1 && mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(yzxjgBeanList);
            // The adapter is given the whole accumulated list each time, not just the new page.
            consultFragAdapter.addMoreData(mList);
        }
    }

    @Override
    public void getUserLoadCourseFail() {
        super.getUserLoadCourseFail();
        dismissProgressDialog();
        // Stepping back lets the next load-more ask for the same page again: a failed page 3
        // leaves page at 2, and the next load-more requests 3. A failed refresh leaves page at 0,
        // so the next load-more asks for page 1.
        if (page > 0) {
            page--;
        }
        showToastGravity("数据加载失败", Gravity.CENTER);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * These contract callbacks have no effect on this list.
     */
    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int allSize) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {

    }

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }


    /**
     * 线下实地去监听，打开校区地图导航
     * @param position
     */
    @Override
    public void navigateClick(int position) {
        super.navigateClick(position);
        // The current school of the clicked booking supplies the destination. map_y is sent as
        // latitude and map_x as longitude, and the address is the area name followed by the point
        // address.
        ComSchoolListBean comSchoolListBean = mList.get(position).getCurSchool();

        Intent mIntent = new Intent(getActivity(), MapActivity.class);
        mIntent.putExtra("target_lat", comSchoolListBean.getMap_y());
        mIntent.putExtra("target_lon", comSchoolListBean.getMap_x());
        mIntent.putExtra("addr", comSchoolListBean.getAreaname() + comSchoolListBean.getPointaddress());
        mIntent.putExtra("comname", comSchoolListBean.getPointname());
        startActivity(mIntent);
    }

    /**
     * 校区点击监听，打开校区列表
     * @param position
     */
    @Override
    public void schoolClick(int position) {
        super.schoolClick(position);
        // Opens the school list with the clicked booking's schools, its getSafeCall400 value and
        // its call code.
        YzxjgBean yzxjgBean = mList.get(position);
        Intent intent = new Intent(getActivity(), ComSchoolActivity.class);
        intent.putExtra("list", mList.get(position).getSchoolList());
        intent.putExtra("call400", yzxjgBean.getSafeCall400());
        intent.putExtra("callcode", yzxjgBean.getCallcode());
        startActivity(intent);
    }

    /**
     * 更新预计公交/驾车时间
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // arg2 carries the booking's position in mList and arg1 a duration in seconds, which
            // Utility.secToTime turns into text. what 1 sets the transit time, what 2 sets the
            // driving time, and any other value changes nothing; the adapter is not notified here.
            YzxjgBean yzxjgBean = mList.get(msg.arg2);
            if(1 == msg.what){
                yzxjgBean.setTransitTime(Utility.secToTime(msg.arg1));
            }
            if(2 == msg.what){
                yzxjgBean.setDrivingTime(Utility.secToTime(msg.arg1));
            }
        }
    };

}
