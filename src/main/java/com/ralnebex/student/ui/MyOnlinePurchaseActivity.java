/*
 * Shows the signed-in user's purchased online courses in a list. onCreate sets the layout, wires
 * the views and adapter, then asks the injected presenter for purchases. The presenter answers
 * through getOnlineMyPurchasedSuccess, which either refills the list given to the adapter or swaps
 * in the empty layout. Tapping a row opens that course's detail through ToolsUtil. Only the
 * purchased-courses callback does any work; the order callbacks of the contract have empty bodies.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlinePurchasedAdapter;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineOrdersBean;
import com.ralnebex.student.mvp.OnlinePurchaseContract;
import com.ralnebex.student.mvp.OnlinePurchasePresenter;
import com.ralnebex.student.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOnlinePurchaseActivity extends BaseInjectActivity<OnlinePurchasePresenter> implements OnlinePurchaseContract.View {

    private TextView tv_finish_cur_act;
    private RecyclerView rv_online_purchase_course;
    private LinearLayout linear_purchase_empty;

    /**
     * Passed to the adapter's constructor in initView; getOnlineMyPurchasedSuccess clears and
     * refills this same object rather than assigning a new list to the field.
     */
    private List<OnlineCourseBean> mListCourseList = new ArrayList<>();
    private OnlinePurchasedAdapter onlinePurchasedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_online_purchase);
        // initView must run first, because the reply to initData's request lands in
        // onlinePurchasedAdapter and the empty-state views, which stay null until initView has
        // looked them up.
        initView();
        initData();
    }

    private void initView() {
        linear_purchase_empty = findViewById(R.id.linear_purchase_empty);
        tv_finish_cur_act = findViewById(R.id.tv_finish_cur_act);
        rv_online_purchase_course = findViewById(R.id.rv_online_purchase_course);
        onlinePurchasedAdapter = new OnlinePurchasedAdapter(this, mListCourseList, new SubItemClickImpl());

        rv_online_purchase_course.setAdapter(onlinePurchasedAdapter);

        tv_finish_cur_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Row taps arrive with the bound item typed as Object, and it is cast to OnlineCourseBean, so
     * the adapter must hand over course beans.
     */
    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemClick(Object o, int pos) {
            OnlineCourseBean onlineCourseBean = (OnlineCourseBean) o;
            ToolsUtil.getInstance().courseListToDetail(MyOnlinePurchaseActivity.this, onlineCourseBean);
        }
    }

    private void initData() {
        // The presenter is used directly here, so it must already be injected by initInject and
        // attached by initPresenter; the uid and the current time in milliseconds, as a string, go
        // with the request.
        String uid = ToolsUtil.getInstance().getAuthentication(this);
        String timeStamp = System.currentTimeMillis() + "";
        mPresenter.getOnlineMyPurchased(uid, timeStamp);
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
        return R.layout.activity_my_online_purchase;
    }

    @Override
    public void getOnlineMyOrdersSuccess(List<OnlineOrdersBean> mListOnlineOrder, int allCount) {

    }

    @Override
    public void getOnlineMyOrdersFail() {

    }

    @Override
    public void cancelOnlineMyOrderSuccess() {

    }

    @Override
    public void cancelOnlineMyOrderFail() {

    }

    @Override
    public void getOnlineMyPurchasedSuccess(List<OnlineCourseBean> mListCourseList) {
        // A null or empty reply shows the empty layout and hides the list, while a non-empty one
        // replaces the old rows. The parameter shadows the field, so this. marks the field.
        if (mListCourseList != null && mListCourseList.size() > 0) {
            if (this.mListCourseList.size() > 0) this.mListCourseList.clear();
            this.mListCourseList.addAll(mListCourseList);
            onlinePurchasedAdapter.notifyDataSetChanged();
        } else {
            linear_purchase_empty.setVisibility(View.VISIBLE);
            rv_online_purchase_course.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteOnlineOrderSuccess() {

    }

    @Override
    public void deleteOnlineOrderFail() {

    }
}
