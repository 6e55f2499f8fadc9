/*
 * Shows the refund progress of the one order passed in the launching Intent under "data": its
 * refund price, a progress list that RefundProgressAdapter builds from the refund state and apply
 * time, and a cancel button. Tapping cancel asks for confirmation, shows a loading dialog and asks
 * the presenter to send a "CancelRefund" request with the current user id and the order's pay
 * order code. delCourseSuccess closes the dialog, posts an ActivityMessage on the default EventBus
 * and finishes the screen, while getUserLoadCourseFail only closes the dialog. The remaining
 * contract callbacks are empty.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.RefundProgressAdapter;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.MyRightsCourtesyBean;
import com.ralnebex.student.mvp.OrderRefundBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.mvp.YzxjgContract;
import com.ralnebex.student.mvp.YzxjgPresenter;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.FontIconView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

public class RefundProgressActivity extends BaseInjectActivity<YzxjgPresenter> implements YzxjgContract.View {
    private TextView tv_refund_process_price;
    private RecyclerView recycler_refund_progress;
    private RefundProgressAdapter refundProgressAdapter;
    private TextView tv_refund_cancel;
    /**
     * Filled from the Intent in initData and read again later by the cancel dialog for the pay
     * order code.
     */
    private OrderRefundBean orderRefundBean;

    @Override
    public int getLayout() {
        return R.layout.activity_refund_progress;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);

    }

    @Override
    protected void initPresenter() {
        // Registers this activity as the presenter's view so the presenter's result callbacks land
        // here.
        mPresenter.attachView(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_progress);
        TextView text_title = (TextView)findViewById(R.id.text_title);
        text_title.setText("退款进度");

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        // With the back button hidden, this screen closes itself through finish() once a cancel
        // succeeds.
        btn_back.setVisibility(View.INVISIBLE);
        FontIconView ftv_share = (FontIconView) findViewById(R.id.ftv_share);
        ftv_share.setVisibility(View.INVISIBLE);
        tv_refund_process_price = (TextView)findViewById(R.id.tv_refund_process_price);
        recycler_refund_progress = (RecyclerView) findViewById(R.id.recycler_refund_progress);
        tv_refund_cancel = (TextView) findViewById(R.id.tv_refund_cancel);
        // The cancel handler reads orderRefundBean only when tapped, so wiring it before initData
        // loads the order still works.
        initListener();
        initData();
    }

    private void initData() {
        // If the Intent has no "data" extra, this is null and the next line fails with a
        // NullPointerException.
        orderRefundBean = (OrderRefundBean) getIntent().getSerializableExtra("data");
        // The price is shown with a yuan sign in front, so a refund price of 50 shows as ￥50.
        tv_refund_process_price.setText("￥"+orderRefundBean.getRefundprice());
        // Refund state 2 hides the cancel button, and every other state leaves it visible.
        if (orderRefundBean.getRefundstate() == 2){
            tv_refund_cancel.setVisibility(View.GONE);
        }
        // The adapter gets the state and apply time to draw the steps, and all three click methods
        // are empty, so tapping rows has no effect.
        refundProgressAdapter = new RefundProgressAdapter(this, orderRefundBean.getRefundstate(), orderRefundBean.getApplytime(), new OnItemOldClickListener() {
            @Override
            public void onItemChecked(Object content, int pos, boolean isChecked) {

            }

            @Override
            public void onItemClick(Object content, int pos) {

            }

            @Override
            public void onPkClick(Object content, int pos) {

            }
        });
        recycler_refund_progress.setAdapter(refundProgressAdapter);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initListener() {
        tv_refund_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts only after the user confirms, and dismissing the dialog sends
                // nothing.
                confirmDialog("确定要取消退款吗?", "确定", true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // The loading dialog opens before the request so the presenter callbacks
                        // below can close it.
                        showProgressDialog2("加载中",true);
                        mPresenter.cancelRefundReq("CancelRefund", ToolsUtil.getInstance().getUser().getUserid(),orderRefundBean.getPayordercode());
                    }
                });
            }
        });
    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> yzxjgBeans) {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> yzxjgBeans, int barrageswitch) {

    }

    @Override
    public void getUserLoadCourseFail() {
        // Closing the dialog here lets the user retry the cancel after a failure.
        dismissProgressDialog2();
    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> myRightsBeans) {

    }

    @Override
    public void getUserRightsFail() {

    }

    @Override
    public void getUserCourtesyListSuccess(List<MyRightsCourtesyBean> myRightsBeans) {

    }

    @Override
    public void getUserCourtesyListFail() {

    }

    @Override
    public void getReceiveUseCourtesySuccess(String message) {

    }

    @Override
    public void getReceiveUseCourtesyFail() {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int schoolcount) {

    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int schoolcount, CountDownLatch barrier) {

    }

    @Override
    public void getComSchoolListFail() {

    }

    @Override
    public void getComSchoolListFail(CountDownLatch barrier) {

    }

    @Override
    public void delCourseSuccess() {
        dismissProgressDialog2();
        ActivityMessage message = new ActivityMessage();
        // Code 34 goes out on the default EventBus so other subscribers hear about it before this
        // screen finishes.
        message.setCode(34);
        EventBus.getDefault().post(message);
        finish();
    }

    @Override
    public void respResultSuccess(CollectResult result) {

    }
}
