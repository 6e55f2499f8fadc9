/*
 * Shows an order summary for the activity passed in the launching intent. When the user submits
 * with the terms box ticked, it swaps the order's payment number on the server and then starts
 * payment. Control runs from the submit click to presenter.modifyOrderCode, then to
 * modifyOrderCodeSuccess. That callback either opens PayResultActivity directly or asks the
 * presenter for WeChat payment fields, which getWechatPaySuccess hands to the WeChat SDK. The
 * outcome returns as an EventMessage over EventBus: code 1 closes this screen with RESULT_OK, and
 * any other code makes the newly generated number the one to replace on the next attempt.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.mvp.Activitybanner;
import com.ralnebex.student.mvp.Activityinfo;
import com.ralnebex.student.mvp.OrderPayBean;
import com.ralnebex.student.mvp.PayContract;
import com.ralnebex.student.mvp.PayPresenter;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.WechatPayFieldBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FontIconView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is injected in initInject and bound in initPresenter; only the order-number and
 * WeChat payment callbacks of PayContract.View do work here.
 */
public class OrderAlipayActivity extends BaseInjectActivity<PayPresenter> implements PayContract.View {
    private ImageView img_order_logo;
    private TextView tv_alipay_company_title;
    private TextView tv_order_name;
    private TextView tv_order_price;
    private TextView tv_order_phone_self;
    private TextView tv_order_agreement_order;
    private TextView tv_order_submit;
    private ImageView img_order_agreen_flag;
    private UserBean userBean;
    /**
     * Payment number the server is expected to hold for this order; it starts as the intent's
     * payordercode and is advanced to paycode after a non-success result.
     */
    private String oldPayCode;
    private String newPayCode;
    private YzxjgBean yzxjgBean;
    private IWXAPI msgApi;
    private TextView tv_real_order_pay_price;
    /**
     * Payment number generated on the latest submit, shared by the click handler,
     * modifyOrderCodeSuccess and the failure branch of onReceiveMsg.
     */
    private String paycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alipay);
        // Handle kept for getWechatPaySuccess, which sends the pay request through it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Must be registered before payment starts so onReceiveMsg gets the result event;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Clears the shared online-payment flag, which PayResultActivity reads to pick its title,
        // button text and button tags.
        ToolsUtil.getInstance().setOnlineActPay(false);
        userBean = ToolsUtil.getInstance().getUser();
        // initView must run first because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ImageView img_edit = findViewById(R.id.img_right1);
        FontIconView tv_finish_back = findViewById(R.id.tv_finish_back);
        img_edit.setVisibility(View.INVISIBLE);
        tv_finish_back.setVisibility(View.INVISIBLE);

        TextView title = findViewById(R.id.tv_title);
        title.setText("提交订单");
        img_order_logo = findViewById(R.id.img_order_logo);
        tv_alipay_company_title = findViewById(R.id.tv_alipay_company_title);
        tv_order_name = findViewById(R.id.tv_order_name);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_real_order_pay_price = findViewById(R.id.tv_real_order_pay_price);
        tv_order_phone_self = findViewById(R.id.tv_order_phone_self);
        tv_order_agreement_order = findViewById(R.id.tv_order_agreement_order);
        tv_order_submit = findViewById(R.id.tv_order_submit);
        img_order_agreen_flag = findViewById(R.id.img_order_agreen_flag);
        // The tag, not the drawable, holds the checkbox state; it starts as the ticked resource
        // id, and both click handlers compare against it.
        img_order_agreen_flag.setTag(R.drawable.icon_agreen_flag);
    }

    private void initData() {
        // Precondition: the intent must carry a YzxjgBean under "activityBean", and its payinfo
        // and activityinfo are read without null checks.
        yzxjgBean = (YzxjgBean) getIntent().getSerializableExtra("activityBean");
        OrderPayBean payinfo = yzxjgBean.getPayinfo();
        oldPayCode = payinfo.getPayordercode();

        tv_alipay_company_title.setText(yzxjgBean.getCompanyname());
        tv_order_name.setText(yzxjgBean.getActivityinfo().getActivitytitle());
        Activityinfo activityinfo = yzxjgBean.getActivityinfo();
        List<Activitybanner> activitybanner = activityinfo.getActivitybanner();
        // The first banner picture becomes the logo; with a null or empty list, a null URL is
        // passed with the same placeholder drawable.
        if (activitybanner != null && activitybanner.size() > 0) {
            GlideUtils.roundLoad(this, activitybanner.get(0).getSafeBannerpic(), R.drawable.icon_img_no, img_order_logo);
        } else {
            GlideUtils.roundLoad(this, null, R.drawable.icon_img_no, img_order_logo);
        }
        // Activity code 012001002003 shows the free label instead of a price; every other code
        // shows payprice after the yuan sign.
        if (activityinfo.getActivitycode().equals("012001002003")) {
            tv_order_price.setText("免费");
        } else if (activityinfo.getActivitycode().equals("012001001001")) {
            tv_order_price.setText("￥" + payinfo.getPayprice());
        } else {
            tv_order_price.setText("￥" + payinfo.getPayprice());
        }
        tv_real_order_pay_price.setText(Utility.getSpotStr(activityinfo.getSaleprice()));
        tv_order_phone_self.setText(userBean.getMobilephone());
        tv_order_submit.setText("￥" + payinfo.getPayprice() + "  提交订单");
    }

    private void initListener() {
        img_order_agreen_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the ticked and cancelled drawables and keeps the tag in step, so
                // the submit handler reads the current state.
                if ((int) img_order_agreen_flag.getTag() == R.drawable.icon_agreen_flag) {
                    img_order_agreen_flag.setImageResource(R.drawable.icon_agree_cancel);
                    img_order_agreen_flag.setTag(R.drawable.icon_agree_cancel);
                } else {
                    img_order_agreen_flag.setImageResource(R.drawable.icon_agreen_flag);
                    img_order_agreen_flag.setTag(R.drawable.icon_agreen_flag);
                }
            }
        });

        tv_order_agreement_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderAlipayActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });

        tv_order_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is refused only when the tag holds the cancelled resource id.
                if ((int) img_order_agreen_flag.getTag() == R.drawable.icon_agree_cancel) {
                    showToast("请勾选服务条款", Gravity.CENTER);
                } else {
                    // The dialog stays up until the free branch, modifyOrderCodeFail or one of the
                    // WeChat callbacks dismisses it.
                    showProgressDialog2("加载中", true);
                    OrderPayBean payinfo = yzxjgBean.getPayinfo();
                    String price = payinfo.getPayprice();
                    String keyFirst = "100000";
                    String pkey = Utility.getMd5("YOUR_FORM_KEY");
                    String orgid = yzxjgBean.getCompanyid() + "";
                    String orderTime = Utility.getTimeStamp();
                    // A new number is generated on every submit and stored in the field, so the
                    // later callbacks and onReceiveMsg use the same value.
                    paycode = orderCode();
                    String ip = Utility.getIpAddress();
                    String businessid = yzxjgBean.getActivityinfo().getId() + "";
                    String mobilephone = ToolsUtil.getInstance().getUser().getMobilephone();
                    // Uses the mobile phone when the real name is the empty string.
                    String usernameg = "".equals(userBean.getRealname()) ? userBean.getMobilephone() : userBean.getRealname();
                    // The fields are joined in a fixed order with the hashed key last, so changing
                    // the order or any value changes the digest logged below.
                    String stringSB = keyFirst + businessid + orgid + ip + usernameg + "YOUR_WECHAT_APP_ID" + "116" + paycode + price + 1 + mobilephone + orderTime + pkey;
                    String md5 = Utility.getMd5(stringSB);
                    Log.e("old支付订单--:"+payinfo.getPayordercode(),md5);
                    // Asks the server to replace oldPayCode with paycode; the answer arrives in
                    // modifyOrderCodeSuccess or modifyOrderCodeFail.
                    mPresenter.modifyOrderCode("ModifyOrderPaymentNo", ToolsUtil.getInstance().getUser().getUserid(), oldPayCode, paycode);
                }
            }
        });
    }

    /**
     * Appends a random 0–9999 to the timestamp without padding, so the suffix has one to four
     * digits; for example, a draw of 42 adds just "42".
     */
    private String orderCode() {
        return Utility.getTimeStamp() + new Random().nextInt(10000);
    }

    @Override
    public void modifyOrderCodeSuccess(String code) {
        // A payprice that is not numeric makes parseDouble throw NumberFormatException here.
        double price = Double.parseDouble(yzxjgBean.getPayinfo().getPayprice());
        // For this code no payment is made: the result screen opens with result_code 0, which
        // PayResultActivity treats as success.
        if (yzxjgBean.getActivityinfo().getActivitycode().equals("012001002003")) {
            dismissProgressDialog2();
            Intent intent1 = new Intent(OrderAlipayActivity.this, PayResultActivity.class);
            intent1.putExtra("result_code", 0);
            startActivity(intent1);
        } else {
            // Paid activities request prepay fields for the new paycode, the price string and the
            // activity title.
            mPresenter.getWechatPayField(paycode, yzxjgBean.getPayinfo().getPayprice(), yzxjgBean.getActivityinfo().getActivitytitle());
        }
    }

    @Override
    public void modifyOrderCodeFail() {
        dismissProgressDialog2();
    }

    @Override
    public void getWechatPaySuccess(WechatPayFieldBean bean) {
        dismissProgressDialog2();
        // Copies each server-supplied field into a PayReq; sendReq does not return the payment
        // result, which reaches onReceiveMsg later as an event.
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        msgApi.sendReq(req);
    }

    @Override
    public void getWechatPayFailed(int code, String err) {
        dismissProgressDialog2();
        Toast.makeText(OrderAlipayActivity.this, "下单失败", Toast.LENGTH_LONG).show();
        dismissProgressDialog2();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_alipay;
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Code 1 is posted by PayResultActivity on success; this screen then posts
        // ActivityMessage(9) and closes with RESULT_OK.
        if (msg.getCode() == 1) {
            EventBus.getDefault().post(new ActivityMessage(9));
            finishAct();
        } else {
            Log.e("订单失败", "" + msg.getCode());
            // The server now holds paycode, so the next submit must replace that number rather
            // than the intent's original one.
            oldPayCode = paycode;
        }
    }

    private void finishAct() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the following empty callbacks satisfy PayContract.View; this screen triggers none
     * of them.
     */
    @Override
    public void sendOrderSMSSuccess() {

    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFail() {

    }

    @Override
    public void checksmscodeSuccess() {

    }

    @Override
    public void checksmscodeFail(String msg) {

    }

    @Override
    public void getOrderSuccess() {

    }

    @Override
    public void getOrderFail() {

    }

    @Override
    public void payorderhandlerSuccess() {

    }

    @Override
    public void payorderhandlerFail() {

    }

}
