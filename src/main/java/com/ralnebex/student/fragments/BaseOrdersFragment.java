/*
 * Base screen for a paged list of the user's orders. It reuses the consult list layout, swaps the
 * empty-state icon and text for orders, and requests pages through the injected YzxjgPresenter.
 * getData sends the order query, and the presenter answers in getUserLoadCourseSuccess or
 * getUserLoadCourseFail; these clear the cached list on page 1 and close the refresh header or the
 * load-more footer. Row taps go to an inner OnOrdersClickListener, which routes by order status to
 * booking, payment, refund request or refund progress, or opens the company page. mList, curPage
 * and pageAllSize are protected state shared with subclasses.
 */
package com.ralnebex.student.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.MyOrdersFragAdapter;
import com.ralnebex.student.listener.OnOrdersClickListener;
import com.ralnebex.student.mvp.ActivityBean;
import com.ralnebex.student.mvp.Activityinfo;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.OrderRefundBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.ui.ApplyRefundActivity;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.ui.RefundProgressActivity;
import com.ralnebex.student.ui.company.ComAcDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BaseOrdersFragment extends BaseInjectFragment<YzxjgPresenter> implements YzxjgContract.View {

    private static final String             ARG_PARAM1       = "param1";
    private static final String             ARG_PARAM2       = "param2";
    protected            SmartRefreshLayout refreshLayout_consult;
    protected            RecyclerView       recycler_consult;
    protected            LinearLayout       linear_data_empty;
    protected            MyOrdersFragAdapter myOrdersFragAdapter;
    /**
     * Orders loaded so far. It is cleared when a page-1 response arrives, and its size is the
     * starting count for the load-more decision.
     */
    protected            List<YzxjgBean>    mList   = new ArrayList<>();
    /**
     * Rows requested per page, ten.
     */
    private              int                pagesize = 10;
    /**
     * The pagecount from the last response, compared with loaded plus received rows to decide
     * whether another page exists.
     */
    protected int pageAllSize;
    /**
     * Page being loaded. getData and the success callback both read this field, not a page
     * argument, to detect page 1.
     */
    protected int            curPage = 1;
    private TextView         tv_empty_alert, tv_go_firstpage;
    private String mParam1;
    private String mParam2;

    public static BaseOrdersFragment newInstance(String param1, String param2) {
        BaseOrdersFragment fragment = new BaseOrdersFragment();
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
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_consult, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout_consult = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_consult);
        recycler_consult = (RecyclerView) view.findViewById(R.id.recycler_consult);
        linear_data_empty = (LinearLayout) view.findViewById(R.id.linear_data_empty);
        tv_empty_alert = (TextView) view.findViewById(R.id.tv_empty_alert);
        tv_go_firstpage = (TextView) view.findViewById(R.id.tv_go_firstpage);

        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setEnableLastTime(false);
        header.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_consult.setRefreshHeader(header);
        refreshLayout_consult.setEnableRefresh(true);
        refreshLayout_consult.setEnableLoadMoreWhenContentNotFull(false);
        FooterRreshLayout footerView = new FooterRreshLayout(getActivity(), "没有更多了");
        refreshLayout_consult.setRefreshFooter(footerView);

        // Clicks go to the inner onOrdersClickListener rather than to the fragment. That field is
        // set at construction, so it already exists here.
        myOrdersFragAdapter = new MyOrdersFragAdapter(getActivity(), onOrdersClickListener);
        recycler_consult.setAdapter(myOrdersFragAdapter);

        // 用 setCompoundDrawables 显示图片前需先设置边界
        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_order_empty);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_empty_alert.setCompoundDrawables(null, drawable, null, null);
        tv_empty_alert.setText("暂无订单");

        initListener();
    }

    /**
     * Shows a non-cancelable progress dialog only on page 1, and only when no pull-refresh is
     * running, because the refresh header already shows progress. Both currentpage and curPage are
     * sent to the presenter. Set curPage before calling, since the dialog check reads it. Example:
     * curPage 1 from a button shows the dialog, while curPage 1 from a pull shows none.
     */
    protected void getData(int type, int currentpage){
        if (curPage == 1){
            if (!refreshLayout_consult.isRefreshing()){
                showProgressDialogCancelNo();
            }
        }
        mPresenter.getUserOrders("UserLoadCourse", ToolsUtil.getInstance().getPassport(getActivity()),
                Utility.getIpAddress(), type, currentpage, pagesize, curPage);
    }

    private OnOrdersClickListener onOrdersClickListener = new OnOrdersClickListener() {

        @Override
        public void ordersClick(YzxjgBean yzxjgBean, int status) {
            // The status picks the action; any value other than -1, 0, 1 or 2 falls through and
            // does nothing.
            switch (status){
                case -1:// 去预约
                    // A null activity info ignores the tap. Otherwise the detail screen gets the
                    // activity id, the company name, the current coordinate and both call fields.
                    Activityinfo activityinfo = yzxjgBean.getActivityinfo();
                    if (activityinfo != null){
                        Intent intent = new Intent(getActivity(), ComAcDetailActivity.class);
                        intent.putExtra("activityid", activityinfo.getId());
                        intent.putExtra("comename", yzxjgBean.getCompanyename());
                        intent.putExtra("coordinate", ToolsUtil.getInstance().getCur_coordinate());
                        intent.putExtra("call400", yzxjgBean.getCall400());
                        intent.putExtra("callcode",yzxjgBean.getCallcode());
                        startActivity(intent);
                    }

                    break;

                case 0: // 去付款
                    goAlipay(yzxjgBean);
                    break;

                case 1: // 申请退款
                    // The refund request screen gets the payment info, the activity info and the
                    // order code.
                    Intent intent = new Intent(getActivity(), ApplyRefundActivity.class);
                    intent.putExtra("payInfo", yzxjgBean.getPayinfo());
                    intent.putExtra("activityinfo", yzxjgBean.getActivityinfo());
                    intent.putExtra("ordercode", yzxjgBean.getOrdercode());
                    startActivity(intent);
                    break;

                case 2: // 查看退款进度
                    // Opens a progress screen for each refund entry whose pay order code equals
                    // the order's own, so several matches open several screens and none opens
                    // nothing. The order's pay info and each entry's pay order code are
                    // dereferenced, so both must be present.
                    ArrayList<OrderRefundBean> refundinfo = yzxjgBean.getRefundinfo();
                    if (refundinfo != null && refundinfo.size() > 0){
                        for (int i=0; i<refundinfo.size(); i++){
                            OrderRefundBean orderRefundBean = refundinfo.get(i);
                            if (orderRefundBean.getPayordercode().equals(yzxjgBean.getPayinfo().getPayordercode())){
                                Intent intent1 = new Intent(getActivity(), RefundProgressActivity.class);
                                intent1.putExtra("data", orderRefundBean);
                                startActivity(intent1);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void goComDetail(YzxjgBean yzxjgBean) {
            // Same rule as the course list: the company page opens only when companystate is 1.
            if (yzxjgBean.getCompanystate() == 1) {
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("comename", yzxjgBean.getCompanyename());
                startActivity(intent);
            }
        }
    };

    private void initListener(){

        tv_go_firstpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags the application to show its main view, then closes the host activity.
                BaseApplication.instance.setToMainView(true);
                getActivity().finish();
            }
        });
    }

    /**
     * The contract callbacks from here down are no-ops for orders, except the paged success
     * callback and the load failure.
     */
    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int position) {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int position, CountDownLatch cdl) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getComSchoolListFail(CountDownLatch cdl) {

    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> courtesyBeanList) {

    }

    @Override
    public void getUserCourtesyListFail() {

    }

    @Override
    public void getReceiveUseCourtesySuccess(String orderno) {

    }

    @Override
    public void getReceiveUseCourtesyFail() {

    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {

    }

    @Override
    public void getUserRightsFail() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list) {

    }

    /**
     * Handles one order page. Page 1 clears mList before counting. A running pull-refresh is just
     * finished; otherwise loaded plus received rows are compared with pagecount. Example: 10
     * loaded and 10 received with pagecount 25 gives 20 < 25, so load-more stays open; 20 loaded
     * and 5 received gives 25, so the footer shows no more data. A null or empty list adds zero
     * rows, and the received rows are not appended to mList here.
     */
    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list, int pagecount) {
        dismissProgressDialog();
        if (curPage == 1) {
            mList.clear();
        }
        pageAllSize = pagecount;
        if (refreshLayout_consult != null && refreshLayout_consult.isRefreshing()) {
            refreshLayout_consult.finishRefresh();
        } else {
            int loadedCount = mList.size();
            int count = loadedCount;
            if (list != null && list.size() > 0) {
                count = loadedCount + list.size();
            }

            if (count < pageAllSize) {
                refreshLayout_consult.finishLoadMore();
            } else {
                refreshLayout_consult.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getUserLoadCourseFail() {
        dismissProgressDialog();
        // On failure both a running pull-refresh header and the load-more footer are finished.
        refreshLayout_consult.finishRefresh();
        refreshLayout_consult.finishLoadMore();
    }

    @Override
    public void delCourseSuccess() {

    }

    /**
     * Appraisal results do nothing in the orders list.
     */
    @Override
    public void respResultSuccess(CollectResult collectResult) {

    }

    /**
     * 跳转到alipay支付
     */
    private void goAlipay(YzxjgBean yzxjgBean) {

        // activityinfo is dereferenced for every field, so an order in status 0 must carry
        // activity info.
        Activityinfo activityinfo = yzxjgBean.getActivityinfo();
        ActivityBean activityBean = new ActivityBean(
                yzxjgBean.getOrdercode(), yzxjgBean.getPhone(), yzxjgBean.getCompanyname(), activityinfo.getId(),
                activityinfo.getComid(), activityinfo.getActivitycode(), activityinfo.getActivityname(), activityinfo.getDiscount(),
                activityinfo.getActivityremark(), activityinfo.getOriginalprice(), activityinfo.getSaleprice(), activityinfo.getHotquantity(),
                activityinfo.getDealquantity()
        );
        Intent intent = new Intent(getActivity(), OrderAlipayActivity.class);
        // The payment screen gets the order bean under the key "activityBean", and its result
        // comes back tagged with request code 19.
        intent.putExtra("activityBean", yzxjgBean);
        startActivityForResult(intent, 19);
    }

    @Override
    protected void initInject() {
        // Injection fills mPresenter, which initPresenter dereferences in attachView, so injection
        // has to run first.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
