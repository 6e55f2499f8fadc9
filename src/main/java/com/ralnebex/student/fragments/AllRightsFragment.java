/*
 * Lists the user's rights grouped by company id, on top of the screen shared through
 * BaseRightsFragment. Once the view exists it asks the base class to load data, then wires the
 * add-teacher button to open a dialog over every right received so far. Each successful load folds
 * the new rights into groups kept in mList and passes only the new groups to the adapter; a null
 * or empty result shows the empty state instead.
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
import com.ralnebex.student.listener.OnOrdersClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全部 权益
 */
public class AllRightsFragment extends BaseRightsFragment{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recycler_consult;
    private MyOrdersFragAdapter myOrdersFragAdapter;
    private LinearLayout linear_data_empty;
    private static int curPos;
    private SmartRefreshLayout refreshLayout_consult;
    private String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE,
    };
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Groups of rights, one inner list per company id, kept across loads so the index where a load
     * starts marks which groups are new.
     */
    private List<List<MyRightsBean>> mList = new ArrayList<>();
    private int pagesize = 15;
    private int page = 1;

    private String mParam1;
    private String mParam2;

    public AllRightsFragment() {
        // Required empty public constructor
    }

    public static AllRightsFragment newInstance(String param1, String param2) {
        AllRightsFragment fragment = new AllRightsFragment();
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
        // Loading starts before the listener is attached; the dialog reads mListTemp when clicked,
        // so a click before the first response shows an empty list.
        super.getData();
        initListener();
    }

    private void initListener() {
        tv_add_teacher_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightsDialog(mListTemp);
            }
        });
    }

    /**
     * Every right from every successful load, in arrival order; it seeds the grouping loop and
     * backs the dialog.
     */
    ArrayList<MyRightsBean> mListTemp = new ArrayList<>();

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> obj) {
        dismissProgressDialog();
        if (obj != null && obj.size() > 0) {
            //先进行分类
            mListTemp.addAll(obj);
            int start = mList.size();
            // For each known right, this pulls out every item of obj with the same comId. Example:
            // on a first load obj [A1, B1, A2] with comIds A, B, A gives groups [A1, A2] and [B1];
            // the pass for A2 finds nothing and adds no group. Rights from earlier loads also seed
            // passes, so an A item arriving in a later load forms a fresh group rather than
            // joining the old one.
            for (MyRightsBean bean : mListTemp) {
                ArrayList<MyRightsBean> list = new ArrayList<>();
                Iterator<MyRightsBean> it = obj.iterator();
                while (it.hasNext()) {
                    MyRightsBean item = it.next();
                    // The seeding right's comId must not be null, or equals throws a
                    // NullPointerException.
                    if (bean.getComId().equals(item.getComId())) {
                        list.add(item);
                        // Removal stops a later pass, such as A2's above, from grouping the same
                        // item twice; obj must therefore support Iterator.remove, and the caller's
                        // list is empty afterwards.
                        it.remove();
                    }
                }
                if (list.size() > 0) {
                    mList.add(list);
                }
            }
            // Hands the adapter only the groups added in this call.
            rightsFragAdapter.addMoreData(new ArrayList<>(mList.subList(start, mList.size())));
        } else {
            showEmptyUI();
        }
    }

    private OnOrdersClickListener onOrdersClickListener = new OnOrdersClickListener() {
        @Override
        public void ordersClick(YzxjgBean bean, int pos) {
            // Only position 0 acts, opening OrderAlipayActivity with request code 19; other
            // positions and goComDetail do nothing.
            if (pos == 0) {
                //确认订单
                goAlipay();
            }
        }

        @Override
        public void goComDetail(YzxjgBean bean) {

        }
    };

    private void goAlipay() {
        Intent intent = new Intent(getActivity(), OrderAlipayActivity.class);
        startActivityForResult(intent, 19);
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
        return R.layout.fragment_consult;
    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> comSchoolListBeans, int pos) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void onGranted() {
        // Runs once the CALL_PHONE request succeeds and delegates to the inherited call().
        call();
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> obj) {

    }

    @Override
    public void getUserLoadCourseFail() {

    }
}
