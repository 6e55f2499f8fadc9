/*
 * Lets the user request a refund for a purchased course order. The order, its activity details and
 * the order code arrive as Intent extras. The screen shows the activity's first banner, title,
 * payment time, price and payment status, plus a list of fixed refund reasons. Tapping a reason
 * stores it, and the submit button sends it through the injected presenter. On delCourseSuccess an
 * EventBus message with code 33 is posted and the screen closes; on getUserLoadCourseFail only the
 * progress dialog is dismissed.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.RefundReasonAdapter;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.Activitybanner;
import com.ralnebex.student.mvp.Activityinfo;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.OrderPayBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FontIconView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the shared YzxjgContract view. Only two callbacks do work here; the rest are empty,
 * because this screen makes a single presenter request.
 */
public class ApplyRefundActivity extends BaseInjectActivity<YzxjgPresenter> implements YzxjgContract.View {

    private RecyclerView recycler_refund_reson;
    private ImageView img_refund_com_logo;
    private TextView tv_refund_com_name;
    private TextView tv_refund_pay_time;
    private TextView tv_refund_price;
    private TextView tv_refund_status;
    private TextView tv_submit_refund;

    private OrderPayBean payInfo;
    private Activityinfo activityinfo;
    private String ordercode;
    /**
     * Stays null until the user taps a reason; the submit handler then falls back to the first
     * list entry.
     */
    private String refundReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // initView must run first, because initListener and initData both use view fields it
        // assigns and would throw NullPointerException otherwise.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("申请退款");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);
        FontIconView mFontIconView = (FontIconView) findViewById(R.id.eventbus_refresh);
        mFontIconView.setVisibility(View.INVISIBLE);
        recycler_refund_reson = (RecyclerView) findViewById(R.id.recycler_refund_reson);
        img_refund_com_logo = (ImageView) findViewById(R.id.img_refund_com_logo);
        tv_refund_com_name = (TextView) findViewById(R.id.tv_refund_com_name);
        tv_refund_pay_time = (TextView) findViewById(R.id.tv_refund_pay_time);
        tv_refund_price = (TextView) findViewById(R.id.tv_refund_price);
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);
        tv_submit_refund = (TextView) findViewById(R.id.tv_submit_refund);

        // The reasons are fixed strings, and the chosen entry's text itself is sent in the
        // request, so rewording an entry changes what is submitted.
        List<String> list = new ArrayList<>();
        list.add("已在其他家报名了");
        list.add("时间冲突，无法上课");
        list.add("不想去了");
        list.add("购买了在线课程");

        RefundReasonAdapter refundReasonAdapter = new RefundReasonAdapter(this, list, new OnItemOldClickListener() {
            @Override
            public void onItemChecked(Object data, int index, boolean isChecked) {

            }

            @Override
            public void onPkClick(Object data, int position) {

            }

            @Override
            public void onItemClick(Object data, int index) {
                // The cast relies on the adapter passing back the clicked entry of the String
                // list; a later tap overwrites the earlier choice.
                refundReason = (String) data;
            }
        });

        recycler_refund_reson.setAdapter(refundReasonAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        // Precondition: the starting Intent must carry serializable payInfo and activityinfo
        // extras, since both are dereferenced below without a null check.
        payInfo = (OrderPayBean) intent.getSerializableExtra("payInfo");
        activityinfo = (Activityinfo) intent.getSerializableExtra("activityinfo");
        ordercode = intent.getStringExtra("ordercode");

        List<Activitybanner> activitybanner = activityinfo.getActivitybanner();
        // Only the first banner is used for the logo; a null or empty banner list shows the
        // placeholder drawable instead.
        if (null != activitybanner && activitybanner.size() > 0) {
            GlideUtils.roundLoad(context, activitybanner.get(0).getSafeBannerpic(), R.drawable.icon_img_no, img_refund_com_logo);
        } else {
            img_refund_com_logo.setImageResource(R.drawable.icon_img_no);
        }
        tv_refund_com_name.setText(activityinfo.getActivitytitle());
        tv_refund_pay_time.setText(payInfo.getPaydatetime());
        tv_refund_price.setText("￥" + payInfo.getPayprice());
        // Only ispay values 0 and 1 set the status text; any other value leaves whatever text the
        // layout supplied.
        if (payInfo.getIspay() == 0) {
            tv_refund_status.setText("待付款");
        }
        if (payInfo.getIspay() == 1) {
            tv_refund_status.setText("已购买");
        }
    }

    private void initListener() {
        tv_submit_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until a presenter callback dismisses it.
                showProgressDialog2("加载中", true);
                // An unselected or empty reason defaults to the first list option, so the request
                // never carries an empty reason.
                if (refundReason == null || refundReason.equals("")) {
                    refundReason = "已在其他家报名了";
                }
                // Sends the action name, this order's code, the payment order code, the paid
                // amount, the reason and the device IP address.
                mPresenter.submitRefundReq("SubmitRefund", ordercode, payInfo.getPayordercode(), payInfo.getPayprice(), refundReason, Utility.getIpAddress());
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the activity component; this has to happen before
        // initPresenter, which calls attachView on it.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> beanList, int totalPage) {

    }

    @Override
    public void getComSchoolListFail() {

    }


    @Override
    public void delCourseSuccess() {
        // Success path: dismiss the dialog, broadcast code 33 so EventBus subscribers can react,
        // then close this screen.
        dismissProgressDialog2();
        ActivityMessage activityMessage = new ActivityMessage();
        activityMessage.setCode(33);
        EventBus.getDefault().post(activityMessage);
        finish();
    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> beanList) {

    }

    @Override
    public void getUserCourtesyListFail() {

    }

    @Override
    public void getUserLoadCourseFail() {
        // Failure only dismisses the dialog and keeps the screen open, so the user can tap submit
        // again.
        dismissProgressDialog2();
    }

    @Override
    public void getUserRightsFail() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list) {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list, int totalPage) {

    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> beanList) {

    }

    @Override
    public void getReceiveUseCourtesySuccess(String s) {

    }

    @Override
    public void getComSchoolListFail(CountDownLatch latch) {

    }

    @Override
    public void getReceiveUseCourtesyFail() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> resultList, int totalPage, CountDownLatch doneSignal) {

    }

    @Override
    public void respResultSuccess(CollectResult collectResult) {

    }
}
