/*
 * Takes one order for a company activity from form to result. submit() checks the agreement and
 * phone, and for a phone other than the account's runs checksmscode first; submitOrder() then
 * builds a signed order under a fresh paycode. getOrderSuccess splits the flow: a free booking
 * sends the confirmation SMS and opens PayResultActivity, and a paid one fetches WeChat Pay fields
 * and launches payment. The pay outcome returns as an EventMessage on EventBus and is reported
 * with payorderhandler. paycode, phone and paid carry the state between these callbacks.
 */
package com.ralnebex.student.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.RegexUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.mvp.ComAcBean
import com.ralnebex.student.mvp.PayContract
import com.ralnebex.student.mvp.PayPresenter
import com.ralnebex.student.mvp.WechatPayFieldBean
import com.ralnebex.student.mvp.getOrderParm
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Random

import kotlinx.android.synthetic.main.activity_submit_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Order for a company activity (actDetail). A phone other than the account's is verified by SMS
 * code first. A free booking ends on the result page; a paid one goes to WeChat Pay and is marked
 * paid when the pay result arrives. Either way the screen returns RESULT_OK.
 */
class SubmitOrderActivity : BaseInjectActivity<PayPresenter>(), PayContract.View {

    /**
     * The extra is required: if it is missing or of another type, the cast throws on first use.
     */
    private val actDetail: ComAcBean by lazy { intent.getSerializableExtra("actDetail") as ComAcBean }
    /**
     * Read once when the activity is constructed; its mobilephone decides whether SMS verification
     * is needed.
     */
    private val userBean = ToolsUtil.getInstance().user
    private var msgApi: IWXAPI? = null
    /**
     * Empty until submitOrder runs, and onPayResult ignores events while it is empty.
     */
    private var paycode = ""
    /**
     * Set by submit() to the trimmed number, then reused for the order, its sign and the
     * confirmation SMS.
     */
    private var phone = ""
    /**
     * Records the last pay result so payorderhandlerSuccess knows whether to send the SMS.
     */
    private var paid = false

    /**
     * Without online payment, or at no price, the activity is booked without paying.
     */
    private val isFree: Boolean by lazy {
        // This test is broader than the price label in initView: with onlinepay false and
        // saleprice "50" the label shows "￥50", yet the button reads "提交预约" and the order is sent
        // with price "0".
        !actDetail.onlinepay || actDetail.saleprice == "0" || actDetail.activitycode == "012001002003"
    }

    /**
     * Seconds left before the code can be requested again; reset to 60 at the end of the countdown
     * or after a failed send.
     */
    private var count = 60
    private val timeHandler = Handler()
    //验证码重发倒计时
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // post(runnable) runs at once, so the label first shows "59秒重新发送", then one second
            // less per tick; the tick after 1 re-enables the button about a minute after the tap.
            if (count == 0) {
                tv_submit_getcode.text = "获取验证码"
                tv_submit_getcode.isEnabled = true
                count = 60
            } else {
                count -= 1
                tv_submit_getcode.text = "" + count + "秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_submit_order

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sendReq on this instance later launches the payment request.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Registration is what lets onPayResult receive the pay result.
        EventBus.getDefault().register(this)
        ToolsUtil.getInstance().setOnlineActPay(false)
        initView()
        initListener()
        val UserAccess = componentName.shortClassName
        setUserAccess1(UserAccess.substring(UserAccess.lastIndexOf(".") + 1))
    }

    private fun initView() {
        GlideUtils.roundLoad(this, actDetail.banner.firstOrNull()?.safeBannerimage, R.drawable.icon_img_no, img_submit_logo)
        tv_submit_com_name.text = actDetail.cominfo.name
        tv_submit_act_name.text = actDetail.activityname
        if (actDetail.saleprice == "0" || actDetail.activitycode == "012001002003") {
            tv_submit_price.text = "免费"
        } else {
            tv_submit_price.text = "￥${actDetail.saleprice}"
        }
        tv_submit_order.text = if (isFree) "提交预约" else "￥${actDetail.saleprice}  提交订单"
        edt_submit_phone.setText(userBean.mobilephone)
        // The tag mirrors the shown icon, starting as agreed, and submit() reads it rather than
        // the image.
        img_submit_agree.tag = R.drawable.icon_agreen_flag
    }

    private fun initListener() {
        // The code row shows only while the phone differs from the account's.
        edt_submit_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                layout_submit_code.visibility = if (s.toString() == userBean.mobilephone) View.GONE else View.VISIBLE
            }
        })
        tv_submit_getcode.setOnClickListener {
            val mobile = edt_submit_phone.text.toString().trim()
            if (RegexUtils.isMobileSimple(mobile)) {
                // Disabled until the countdown ends or getCodeFail restores it, so no second
                // request goes out in between.
                tv_submit_getcode.isEnabled = false
                timeHandler.post(runnable)
                mPresenter.getCode("SmsVerifyCode", mobile, Utility.getIpAddress())
            } else {
                showToast("请输入正确的手机号", Gravity.CENTER)
            }
        }
        img_submit_agree.setOnClickListener {
            val agreed = img_submit_agree.tag == R.drawable.icon_agreen_flag
            val res = if (agreed) R.drawable.icon_agree_cancel else R.drawable.icon_agreen_flag
            img_submit_agree.setImageResource(res)
            img_submit_agree.tag = res
        }
        tv_submit_agreement.setOnClickListener {
            startActivity(Intent(this, AgreementActivity::class.java))
        }
        tv_submit_order.setOnClickListener { submit() }
    }

    private fun submit() {
        if (img_submit_agree.tag == R.drawable.icon_agree_cancel) {
            showToast("请勾选服务条款", Gravity.CENTER)
            return
        }
        phone = edt_submit_phone.text.toString().trim()
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号", Gravity.CENTER)
            return
        }
        val code = edt_submit_code.text.toString()
        // Only the length is checked here; the code itself is checked by checksmscode.
        if (phone != userBean.mobilephone && code.length < 4) {
            showToast("请输入4位验证码", Gravity.CENTER)
            return
        }
        Utility.hideKeyboard(this, edt_submit_phone)
        showProgressDialog2("加载中", true)
        // The account's own phone skips verification; any other number reaches submitOrder only
        // through checksmscodeSuccess.
        if (phone == userBean.mobilephone) {
            submitOrder()
        } else {
            mPresenter.checksmscode("CheckSmsCode", phone, code)
        }
    }

    /**
     * The sign covers the order fields in their order, then the md5 of the form key.
     */
    private fun submitOrder() {
        // A timestamp string followed by a random 0 to 9999 with no padding, so its length varies;
        // onPayResult and the pay calls reuse this value.
        paycode = Utility.getTimeStamp() + Random().nextInt(10000)
        val price = if (isFree) "0" else actDetail.saleprice
        // An empty realname falls back to the account phone.
        val name = if ("" == userBean.realname) userBean.mobilephone else userBean.realname
        val ip = Utility.getIpAddress()
        val time = Utility.getTimeStamp()
        val parm = getOrderParm("100000", actDetail.id.toString(), actDetail.comid.toString(), ip, name,
            "YOUR_WECHAT_APP_ID", "116", paycode, price, "1", phone, "", time)
        // The concatenation must follow this exact field order with the md5 of the form key last;
        // the fixed fields are read back from parm so the sign matches what is sent.
        parm.sign = Utility.getMd5(parm.action + parm.activityid + parm.comid + ip + name + parm.openid + parm.os +
                paycode + price + parm.payquantity + phone + time + Utility.getMd5("YOUR_FORM_KEY"))
        mPresenter.getWechatPayOrder(parm)
    }

    override fun checksmscodeSuccess() {
        submitOrder()
    }

    override fun checksmscodeFail(msg: String) {
        // The progress dialog closes and the form stays, so the user can correct the code and
        // submit again.
        dismissProgressDialog2()
        showToast(msg, Gravity.CENTER)
    }

    override fun getCodeSuccess() {
        showToast("验证码已发送", Gravity.CENTER)
    }

    override fun getCodeFail() {
        // A failed send stops the countdown and restores the button at once instead of waiting for
        // the minute to run out.
        timeHandler.removeCallbacks(runnable)
        count = 60
        tv_submit_getcode.text = "获取验证码"
        tv_submit_getcode.isEnabled = true
        showToast("验证码发送失败，请重试", Gravity.CENTER)
    }

    override fun getOrderSuccess() {
        if (isFree) {
            dismissProgressDialog2()
            // The screen stays open after the result page starts; it finishes only when
            // onPayResult later receives code 1.
            mPresenter.sendOrderSMS(phone, orderSmsText())
            startActivity(Intent(this, PayResultActivity::class.java).putExtra("result_code", 1000))
        } else {
            // The dialog stays up until getWechatPaySuccess or getWechatPayFailed.
            mPresenter.getWechatPayField(paycode, actDetail.saleprice, actDetail.activityname)
        }
    }

    override fun getOrderFail() {
        dismissProgressDialog2()
        showToast("下单失败", Gravity.CENTER)
    }

    override fun getWechatPaySuccess(wechatField: WechatPayFieldBean) {
        dismissProgressDialog2()
        val req = PayReq()
        req.appId = wechatField.appId
        req.partnerId = wechatField.partnerId
        req.prepayId = wechatField.prepayId
        req.packageValue = wechatField.packageValue
        req.nonceStr = wechatField.nonceStr
        req.timeStamp = wechatField.timeStamp
        req.sign = wechatField.sign
        // A false or missing result means the request never reached the payment app, so only a
        // toast is shown and the order stays open.
        if (msgApi?.sendReq(req) != true) {
            showToast("调起支付失败，请重试", Gravity.CENTER)
        }
    }

    override fun getWechatPayFailed(code: Int, message: String) {
        dismissProgressDialog2()
        showToast("下单失败", Gravity.CENTER)
    }

    /**
     * Pay result (1 paid, 0 not) from the result page. A booking only waits for the page to close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(msg: EventMessage) {
        // Events arriving before any order was built are ignored.
        if (paycode.isEmpty()) return
        if (isFree) {
            // A free booking closes with RESULT_OK only on code 1; any other code leaves the
            // screen open.
            if (msg.code == 1) finishAct()
            return
        }
        // Stored before the report so payorderhandlerSuccess can tell a paid order from an unpaid
        // one.
        paid = msg.code == 1
        mPresenter.payorderhandler(paycode, paid)
    }

    override fun payorderhandlerSuccess() {
        // An unpaid result sends no SMS, so the screen stays open.
        if (paid) {
            mPresenter.sendOrderSMS(phone, orderSmsText())
        }
    }

    /**
     * A paid order closes once its confirmation SMS is out; the request would be dropped if the
     * screen closed first.
     */
    override fun sendOrderSMSSuccess() {
        if (!isFree) finishAct()
    }

    override fun modifyOrderCodeSuccess(msg: String) {}

    override fun modifyOrderCodeFail() {}

    /**
     * The text names the company and activity and ends with the paycode as the order number.
     */
    private fun orderSmsText(): String =
        "您已成功报名${actDetail.cominfo.name}的活动“${actDetail.activityname}”，订单号$paycode"

    private fun finishAct() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // Removing the pending tick before super keeps the countdown from touching views after the
        // screen is destroyed.
        timeHandler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
