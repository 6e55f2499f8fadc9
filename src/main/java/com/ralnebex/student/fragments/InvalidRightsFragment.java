/*
 * Shows expired rights using the list, adapter and presenter callbacks inherited from
 * BaseRightsFragment. It requests data with the type field set to 2, then groups expired beans by
 * company id and appends the groups to rightsFragAdapter. The fragment subscribes to EventBus from
 * view creation until onDestroy, and a message with code 11 triggers a reload. The empty view
 * appears only when the courtesy list is empty and no expired group was built. The teacher WeChat
 * dialog is fed from mListTemp, which each load refills.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

/**
 * Shows the user's expired rights.
 * Use the {@link InvalidRightsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvalidRightsFragment extends BaseRightsFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    private String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private SmartRefreshLayout refreshLayout_consult;
    private RecyclerView recycler_consult;
    private LinearLayout linear_data_empty;
    private static int curPos;

    private MyOrdersFragAdapter myOrdersFragAdapter;
    /**
     * Each inner list is one group, holding every bean that shares a company id with an expired
     * bean.
     */
    private List<List<MyRightsBean>> mList = new ArrayList<>();
    private int pagesize = 15;
    private int page = 1;

    private String mParam1;
    private String mParam2;

    public InvalidRightsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InvalidRightsFragment.
     */
    public static InvalidRightsFragment newInstance(String param1, String param2) {
        InvalidRightsFragment fragment = new InvalidRightsFragment();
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
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check matters because onViewCreated can run again on the same instance,
        // and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        getListData();
        initListener();
    }

    /**
     * Called from onViewCreated and again on event code 11. It sets the inherited type field to 2
     * before calling the base getData.
     */
    private void getListData() {
        type = 2;
        super.getData();
    }

    private void initListener() {
        //添加老师微信
        tv_add_teacher_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load, mListTemp is empty, so the dialog receives an
                // empty list.
                showRightsDialog(mListTemp);
            }
        });
    }

    ArrayList<MyRightsBean> mListTemp = new ArrayList<>();

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> mList2) {
        super.getUserRightsSuccess(mList2);
        dismissProgressDialog();
        // Both lists are reset on each load, so groups from an earlier load are never sent to the
        // adapter again.
        mListTemp.clear();
        mList.clear();
        //已过期的数据按机构分组，显示在RecyclerView中
        if (mList2 != null && mList2.size() > 0) {
            // mListTemp keeps the beans of the latest load. The teacher WeChat dialog is fed from it.
            mListTemp.addAll(mList2);
            // The loop iterates mListTemp while removing from mList2. Because removal happens on a
            // different list, it does not disturb this iteration.
            for (MyRightsBean rightsBean : mListTemp) {
                List<MyRightsBean> tempList = new ArrayList<>();
                long times = System.currentTimeMillis();
                long num = Utility.getStringToDate(rightsBean.getValidity_dt_to());
                //有效期为"0001-01-01"的数据不作为过期处理
                if (!rightsBean.getValidity_dt_to().equals("0001-01-01") && num < times) {
                    for (Iterator<MyRightsBean> i = mList2.iterator(); i.hasNext(); ) {
                        MyRightsBean bean = i.next();
                        // Every bean still in mList2 with the same company id joins the group,
                        // whatever its own date. For example, with beans X (expired), Y, and a
                        // second X, the first X collects both X beans. When the loop reaches the
                        // second X, no X beans remain in mList2, so its tempList stays empty and
                        // no duplicate group is made.
                        if (rightsBean.getComId().equals(bean.getComId())) {
                            tempList.add(bean);
                            i.remove();
                        }
                    }
                }
                // tempList is empty when the bean is not expired or its company's beans were
                // already taken, and such empty lists are skipped.
                if (tempList.size() > 0) {
                    mList.add(tempList);
                }
            }
            if (mList.size() > 0) {
                // The adapter receives mList, which holds only the groups built by this call.
                rightsFragAdapter.addMoreData(mList);
            }
        }
    }

    @Subscribe
    public void onReceiveMsg(EventMessage event) {
        // Code 11 reloads the expired rights through getListData.
        if (event.getCode() == 11) {
            getListData();
        }
    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> myRightsComCourtesyBeans) {
        super.getUserCourtesyListSuccess(myRightsComCourtesyBeans);
        // The empty view appears only when both the courtesy list and the expired groups built by
        // the last rights load are empty.
        if (myRightsComCourtesyBeans.size() <= 0) {
            if (mList.size() <= 0)
                showEmptyUI();
        }
    }

    private void goAlipay() {
        Intent intent = new Intent(getActivity(), OrderAlipayActivity.class);
        // Opens OrderAlipayActivity for a result with request code 19.
        startActivityForResult(intent, 19);
    }

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> mEntitis, int flag) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> mList) {

    }

    @Override
    public void getUserLoadCourseFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGranted() {
        call();
    }

    @Override
    public void onDenied() {

    }

    private OnOrdersClickListener onOrdersClickListener = new OnOrdersClickListener() {

        @Override
        public void ordersClick(YzxjgBean bean, int position) {
            // Only position 0 has an action, which starts the Alipay order screen. Other positions
            // are ignored.
            switch (position) {
                case 0:
                    goAlipay();
                    break;
            }
        }

        @Override
        public void goComDetail(YzxjgBean bean) {
        }
    };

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
        return R.layout.fragment_consult;
    }
}
