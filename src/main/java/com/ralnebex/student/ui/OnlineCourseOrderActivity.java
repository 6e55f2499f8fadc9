/*
 * Shows an order confirmation for one course passed in through the intent, then runs checkout: on
 * confirm it makes sure the user is logged in, creates an order if the course has none, fetches
 * payment parameters and hands them to the WeChat SDK. Login runs outside this screen and reports
 * back over EventBus; code 6 resumes submitOrder and code 1 closes the screen. Presenter callbacks
 * chain the steps: a created order either opens PayResultActivity for a free course or requests
 * payment data, whose success builds a PayReq. Every step reads the course bean that initData
 * loads.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.OnlineAudioUrlBean;
import com.ralnebex.student.mvp.OnlineCatalogBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.mvp.OnlineCourseDetailContract;
import com.ralnebex.student.mvp.OnlineCourseDetailPresenter;
import com.ralnebex.student.mvp.OnlineCoursePayBean;
import com.ralnebex.student.mvp.OnlinePaymentInfoBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.mvp.OnlineVideoUrlBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineCourseOrderActivity extends BaseInjectActivity<OnlineCourseDetailPresenter> implements OnlineCourseDetailContract.View {

    private ImageView img_online_order_bg;
    private TextView tv_online_order_name,tv_online_order_sub_name,tv_online_order_catalog_count,tv_online_order_price,tv_online_order_phone,tv_online_switch_phone,tv_online_course_order_price,tv_online_course_confirm_pay;

    /**
     * Course being bought, read from the intent in initData; whether its orderId is empty decides
     * between creating a new order and paying an existing one.
     */
    private OnlineCoursePayBean onlineCourseDetailBean;

    /**
     * Created in onCreate and used only by callWechatPay to launch the payment.
     */
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_order);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registration lets updateLoginSuccess receive the result of the login flows started from
        // the confirm button.
        EventBus.getDefault().register(this);
        ToolsUtil.getInstance().setOnlineActPay(true);
        // Views must be looked up before initData writes into them, and listeners are attached
        // last.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        img_online_order_bg = findViewById(R.id.img_online_order_bg);
        tv_online_order_name = findViewById(R.id.tv_online_order_name);
        tv_online_order_sub_name = findViewById(R.id.tv_online_order_sub_name);
        tv_online_order_catalog_count = findViewById(R.id.tv_online_order_catalog_count);
        tv_online_order_price = findViewById(R.id.tv_online_order_price);
        tv_online_order_phone = findViewById(R.id.tv_online_order_phone);
        tv_online_switch_phone = findViewById(R.id.tv_online_switch_phone);
        tv_online_course_order_price = findViewById(R.id.tv_online_course_order_price);
        tv_online_course_confirm_pay = findViewById(R.id.tv_online_course_confirm_pay);
    }

    private void initData(){
        // Callers must put an OnlineCoursePayBean under "curOrderCourseBean"; without it the
        // getter calls below throw.
        onlineCourseDetailBean = (OnlineCoursePayBean) getIntent().getSerializableExtra("curOrderCourseBean");
        GlideUtils.roundLoad(this, onlineCourseDetailBean.getImg(),R.drawable.icon_img_no,img_online_order_bg);
        tv_online_order_name.setText(""+onlineCourseDetailBean.getName());
        if (TextUtils.isEmpty(onlineCourseDetailBean.getSellingPoints())){
            tv_online_order_sub_name.setVisibility(View.GONE);
        }else {
            tv_online_order_sub_name.setText(""+onlineCourseDetailBean.getSellingPoints());
        }
        // For example, 12 lessons gives "共12节".
        if (onlineCourseDetailBean.getLessonNum()>0){
            tv_online_order_catalog_count.setText("共"+onlineCourseDetailBean.getLessonNum()+"节");
        }else {
            tv_online_order_catalog_count.setVisibility(View.INVISIBLE);
        }
        tv_online_order_catalog_count.setText("共"+onlineCourseDetailBean.getLessonNum()+"节");
        // The same discount price fills both the course row and the bottom payment bar.
        tv_online_order_price.setText(""+onlineCourseDetailBean.getDiscountPrice());
        tv_online_course_order_price.setText(""+onlineCourseDetailBean.getDiscountPrice());
        tv_online_order_phone.setText(""+ToolsUtil.getInstance().getUser().getMobilephone());
    }

    private void initListener(){
        tv_online_switch_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCurLoginUserAndOnline();
            }
        });
        //确认支付
        tv_online_course_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A three-way choice: no passport starts one-key login; a passport with no
                // authentication token, or with getOnlineOutDate returning true, starts the custom
                // login; otherwise the order is sent straight away.
                if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlineCourseOrderActivity.this))){
                    //一键登录
                    loginUserAndOnline();
                }
                else {
                    if (TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlineCourseOrderActivity.this))||ToolsUtil.getInstance().getOnlineOutDate(OnlineCourseOrderActivity.this)){
                        //在线教育自定义登录方式
                        new OneKeyLogin(OnlineCourseOrderActivity.this,null).customActOnlineLogin(getActivityComponent(),ToolsUtil.getInstance().getPassport(OnlineCourseOrderActivity.this));
                    }else {
                        submitOrder();
                    }
                }
            }
        });
    }

    @Subscribe
    public void updateLoginSuccess(EventMessage event){
        // Login flows report back here, so a successful login continues checkout without a second
        // tap.
        if (event.getCode()==6){
            //登录成功
            submitOrder();
        }else if (event.getCode()==1){
            //关闭当前页面
            finishAct();
        }
    }

    private void finishAct(){
        // RESULT_OK tells the calling screen that this page closed on request.
        setResult(RESULT_OK);
        finish();
    }

    private void submitOrder(){
        // Every later path closes this dialog, whether through callPayFail, the free-course branch
        // or a successful payment-data response.
        showMsgProgressDialog();
        // With no orderId, an order is created from the course id, the user's phone and "1". With
        // an existing orderId, order creation is skipped and WeChat app payment is requested
        // directly. Both calls pass the current time in milliseconds as a string.
        if (TextUtils.isEmpty(onlineCourseDetailBean.getOrderId())){
            mPresenter.getOnlineSubmitOrder(ToolsUtil.getInstance().getAuthentication(this),System.currentTimeMillis()+"",onlineCourseDetailBean.getId(),ToolsUtil.getInstance().getUser().getMobilephone(),"1");
        }else {
            mPresenter.getOnlinePayOrder(ToolsUtil.getInstance().getAuthentication(this),System.currentTimeMillis()+"",onlineCourseDetailBean.getOrderId()+"","wxPayApp","");
        }
    }

    /********************************支付数据回调**************************************/

    @Override
    public void getOnlineSubmitOrderSuccess(int orderId) {
        // A course counts as free if getFree() is true or the discount price string equals "0"
        // exactly. For example, "0" goes to the result page, while "0.00" goes on to payment.
        if (onlineCourseDetailBean.getFree()||onlineCourseDetailBean.getDiscountPrice().equals("0")){
            dismissProgressDialog2();
            Intent it = new Intent(this,PayResultActivity.class);
            // A result_code of 0 is what PayResultActivity receives for a completed free order.
            it.putExtra("result_code",0);
            startActivity(it);
        }else {
            // Uses the orderId the server just returned, turned into a string.
            mPresenter.getOnlinePayOrder(ToolsUtil.getInstance().getAuthentication(this),System.currentTimeMillis()+"",orderId+"","wxPayApp","");
        }
    }

    @Override
    public void getOnlineSubmitOrderFail() {
        callPayFail();
    }

    @Override
    public void getOnlinePayOrderSuccess(int count, Object bean) {
        // The bean comes back as an untyped Object. Gson writes it to JSON and reads it back as
        // OnlinePaymentInfoBean, so its fields are matched by JSON name whatever its runtime class
        // is.
        if (bean!=null){
            dismissProgressDialog2();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(new Gson().toJson(bean)).getAsJsonObject();
            OnlinePaymentInfoBean dataBean = new Gson().fromJson(jsonObject,OnlinePaymentInfoBean.class);
            callWechatPay(dataBean);
        }else {
            callPayFail();
        }
    }

    @Override
    public void getOnlinePayOrderFail() {
        callPayFail();
    }

    /**
     * The shared failure path for both presenter calls, and for empty payment data.
     */
    private void callPayFail(){
        dismissProgressDialog2();
        showToast("调起支付失败，请重试",Gravity.CENTER);
    }

    private void callWechatPay(OnlinePaymentInfoBean dataBean){
        // Each field is copied unchanged from the server response. The sign covers these values,
        // so none of them can be altered here. sendReq only hands the request to WeChat and
        // returns no payment result to this method.
        PayReq req = new PayReq();
        req.appId = dataBean.getAppId();
        req.partnerId = dataBean.getPartnerId();
        req.prepayId = dataBean.getPrepayid();
        req.packageValue = dataBean.getPackageValue();
        req.nonceStr = dataBean.getNonceStr();
        req.timeStamp = dataBean.getTimestamp();
        req.sign = dataBean.getPaySign();
        msgApi.sendReq(req);
    }

    @Override
    protected void initInject() {
        // Injection must run before initPresenter uses mPresenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_online_course_order;
    }

    /**
     * The contract's course-detail, media and collect callbacks have no use on this screen and are
     * left empty.
     */
    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean result, OnlineShopBean onlineShopBean, OnlineCatalogBean onlineCatalogBean) {

    }

    @Override
    public void getOnlineCourseDetailFail() {

    }

    @Override
    public void getOnlineCatalogDetailSuccess(OnlineCourseDetailBean bean) {

    }

    @Override
    public void getOnlineCatalogDetailFail() {

    }

    @Override
    public void getOnlineAudioUrlSuccess(OnlineAudioUrlBean bean) {

    }

    @Override
    public void getPlayInfoSuccess(OnlineVideoUrlBean result) {

    }

    @Override
    public void getOnlineRelateCoursesSuccess(List<OnlineCourseBean> result) {

    }

    @Override
    public void addCollectSuccess(CollectResult result) {

    }

    @Override
    public void addCollectFail() {

    }

    @Override
    public void cancelCollectSuccess(CollectResult result) {

    }

    @Override
    public void cancelCollectFail() {

    }

    @Override
    public void checkCollectSuccess(CollectResult result) {

    }

    @Override
    public void collectFail() {

    }


}
