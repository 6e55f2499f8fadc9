/*
 * Lists the user's rights that can still be used, grouped by comId, on top of BaseRightsFragment.
 * When the view is created it registers with EventBus and asks the base class for data with type
 * 1, and an EventMessage with code 11 repeats that request. Each non-empty rights response is kept
 * whole in mListTemp. Any bean whose date is the fixed 0001-01-01 or lies in the future then pulls
 * every bean of its comId into one group, and the groups go to rightsFragAdapter. The courtesy
 * response shows the empty view when both it and the groups are empty, and EventBus registration
 * lasts from onViewCreated until onDestroy.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.adapter.MyOrdersFragAdapter;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnOrdersClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AvailableRightsFragment extends BaseRightsFragment{

    private static int curPos;
    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA
    };
    private RecyclerView recycler_consult;
    private MyOrdersFragAdapter myOrdersFragAdapter;
    /**
     * One inner list per comId, in the order each comId's first usable bean appears in the
     * response; every non-empty rights response rebuilds it from scratch.
     */
    private List<List<MyRightsBean>> mList = new ArrayList<>();
    private LinearLayout linear_data_empty;
    //刷新
    private SmartRefreshLayout refreshLayout_consult;
    private int pagesize = 15;
    private int page=1;

    /**
     * Holds every bean from the latest non-empty response, expired ones included. This full set is
     * what the dialog behind tv_add_teacher_wechat receives.
     */
    ArrayList<MyRightsBean> mListTemp = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AvailableRightsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvailableRightsFragment.
     */
    public static AvailableRightsFragment newInstance(String param1, String param2) {
        AvailableRightsFragment fragment = new AvailableRightsFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard keeps a repeated onViewCreated, such as after the view is recreated, from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getListData();
        initListener();
    }

    private void getListData() {
        // type is a base-class field set before every super.getData() call, so each reload,
        // including the one from onReceiveMsg, requests with type 1.
        type = 1;
        super.getData();
    }

    private void initListener() {
        tv_add_teacher_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets mListTemp itself, so a tap before any non-empty rights response
                // passes an empty list.
                showRightsDialog(mListTemp);
            }
        });
    }


    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {
        super.getUserRightsSuccess(list);
        dismissProgressDialog();
        // A null or empty response returns without touching mListTemp, mList or the adapter, so
        // the previous groups stay on screen.
        if (list!=null&&list.size()>0) {
            mListTemp.clear();
            mList.clear();
            mListTemp.addAll(list);
            // The loop walks mListTemp but removes beans from this response's
            // list, which super has already received. Once a comId's beans are taken, later
            // entries with that comId find nothing and add no group.
            for (Iterator<MyRightsBean> itIn = mListTemp.iterator(); itIn.hasNext(); ) {
                ArrayList<MyRightsBean> temp = new ArrayList<>();
                MyRightsBean next = itIn.next();
                // Read once per bean; the date is parsed even for the fixed 0001-01-01 value, but
                // the result is only compared in the else branch.
                long mtime = System.currentTimeMillis();
                long stringToDate = Utility.getStringToDate(next.getValidity_dt_to());
                // The fixed value 0001-01-01 is grouped without looking at the clock; any other
                // date must parse to a time after now.
                if (next.getValidity_dt_to().equals("0001-01-01")) {
                    for (Iterator<MyRightsBean> it = list.iterator(); it.hasNext(); ) {
                        MyRightsBean rightsBean = it.next();
                        // Every bean sharing the comId is taken whatever its own date, so an
                        // expired bean joins the group of a usable bean with the same comId.
                        if (next.getComId().equals(rightsBean.getComId())) {
                            temp.add(rightsBean);
                            it.remove();
                        }
                    }
                }else {
                    if (stringToDate > mtime) {
                        for (Iterator<MyRightsBean> it = list.iterator(); it.hasNext(); ) {
                            MyRightsBean rightsBean = it.next();
                            if (next.getComId().equals(rightsBean.getComId())) {
                                temp.add(rightsBean);
                                it.remove();
                            }
                        }
                    }
                }
                // Example: A (comId 1, future), B (comId 2, past), C (comId 1, future). A takes A
                // and C, B adds nothing, and C finds no match left in list, giving the single
                // group [A, C].
                if (temp.size()>0){
                    mList.add(temp);
                }
            }
            if (mList.size()>0){
                // mList holds only the groups built from this response.
                rightsFragAdapter.addMoreData(mList);
            }
        }
    }

    @Subscribe
    public void onReceiveMsg(EventMessage msg){
        // Only code 11 reloads; every other code is ignored.
        if (msg.getCode() == 11){
            getListData();
        }
    }

    @Override
    public void getUserCourtesyListFail() {
        super.getUserCourtesyListFail();

    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> list) {
        super.getUserCourtesyListSuccess(list);
        // mList reflects only rights responses already handled, so whether the empty view appears
        // depends on which of the two responses arrives first.
        if (list.size()<=0&&mList.size()<=0){
            showEmptyUI();
        }
    }

    private OnOrdersClickListener onOrdersClickListener = new OnOrdersClickListener() {
        @Override
        public void ordersClick(YzxjgBean orderId, int orderState) {
            // Only state 0 starts payment; other states do nothing.
            if (orderState == 0) {//去支付
                goAlipay();
            }
        }

        @Override
        public void goComDetail(YzxjgBean yzxjgBean) {
        }
    };



    private void goAlipay() {
        // Any result for this launch comes back carrying request code 19.
        startActivityForResult(new Intent(getActivity(), OrderAlipayActivity.class), 19);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; after this, code-11 messages no longer
        // reach the fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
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
    public void delCourseSuccess() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> yzxjgBeans) {

    }

    @Override
    public void getUserLoadCourseFail() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> resList, int pageCount) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void onGranted() {
        // Runs once the requested permission is granted; call() is inherited, not defined here.
        call();
    }

    @Override
    public void onDenied() {

    }

}
