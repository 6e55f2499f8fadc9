/*
 * Drives a two-step password change for the stored user. First, the confirm button sends the typed
 * SMS code to the presenter for checking. The presenter's success callback then relabels the
 * button and shows the new-password fields, so the next press submits the change instead. The
 * button's current label is the state that decides which step a click runs. A separate button
 * requests an SMS code, and after a successful request a Handler-driven countdown keeps it
 * disabled until the count runs out.
 */
package com.ralnebex.student.ui.mine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.evenbus.ActivityMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.mine_activity_person_pw.*

import org.greenrobot.eventbus.EventBus

/**
 * 名称:个人信息-修改密码
 */
class PersonPwActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {

    /**
     * Read once when the activity is constructed; every request in this screen uses this user's
     * mobile phone number.
     */
    val mUser: UserBean = ToolsUtil.getInstance().getUser()
    private val verifyCode: String? by lazy { intent.getStringExtra("verify_code") }


    /**
     * Seconds left in the resend countdown; it is set back to 60 when it reaches 0, so the next
     * successful request starts a full count.
     */
    private var count = 60//剩余的时间
    private val timeHandler = Handler()
    /**
     * Ticks once per second. Starting from 60, the first run shows 59s and the run that reaches 0
     * shows 0s. The run after that restores the button's label, enabled state and colour instead
     * of rescheduling itself.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                tv_getcode?.text = "获取验证码"
                tv_getcode?.isEnabled = true
                tv_getcode?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                tv_getcode?.text = "已发送${count.toString()}s"
                timeHandler.postDelayed(this, 1000)
            }

        }
    }


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_person_pw
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.setText("设置新密码")
        ftv_share.visibility = View.GONE
        ftv_mainmenu.visibility = View.INVISIBLE
        var clsName = componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1(clsName)
        initListener()
    }

    private fun initListener() {

        // Only a phone number that passes the exact-mobile check triggers a request. The button is
        // disabled and greyed at once, and is enabled again by getCodeFail or when the countdown
        // ends.
        tv_getcode.setOnClickListener {
            if (RegexUtils.isMobileExact(mUser.mobilephone)) {
                it.isEnabled = false
                (it as TextView).setTextColor(resources.getColor(R.color.gray_aa))
                edt_code.requestFocus()
                getCode()
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }

        tv_ok.setOnClickListener {
            hideKeyboard(tv_ok)
            // Before verification the label is 修改密码 or 设置密码 and a click checks the typed SMS code;
            // an empty code does nothing.
            if ("修改密码" == (it as TextView).text.toString() || "设置密码" == it.text.toString()) {//校验短信验证码
                if ("" != edt_code.text.toString()) {
                    mPresenter.checksmscode("CheckSmsCode", mUser?.mobilephone ?: "", edt_code?.text.toString())
                }
            } else {//设置新密码中 点击的确定,则确定密码修改
                if ("确定" == it.text.toString()) {
                    // Checks the first password, then the second, then that they match, stopping
                    // at the first failure. A bad first password therefore shows only its own
                    // error.
                    if (layout_newpw.visibility == View.VISIBLE) {//新密码输入


                        if (!Utility.isPassword(edt_new_pw1.text.toString())) {
                            edt_new_pw1.error = "密码格式不正确"
                            return@setOnClickListener
                        }

                        if (!Utility.isPassword(edt_new_pw2.text.toString())) {
                            edt_new_pw2.error = "密码格式不正确"
                            return@setOnClickListener
                        }

                        if (edt_new_pw1.text.toString() != edt_new_pw2.text.toString()) {
                            showToast("两次密码输入的不一致", Gravity.CENTER)
                            return@setOnClickListener
                        }


                        // This dialog stays up until changePwdSuccess or changePwdFail dismisses
                        // it.
                        showProgressDialog2("加载中", true)
                        // Uses the "verify_code" intent extra when present, otherwise the code
                        // typed in edt_code.
                        (verifyCode ?: edt_code.text.toString()).let { code ->
                            mPresenter.changePwd("UserModifyPwd",
                                    ToolsUtil.getInstance().getPassport(this),
                                    edt_new_pw1.text.toString(),
                                    edt_new_pw2.text.toString(),
                                    mUser?.mobilephone ?: "", code, Utility.getIpAddress()
                                    , 0)
                        }
                        return@setOnClickListener
                    }

                }
                // Reached for any other label, or for 确定 while the new-password layout is hidden.
                finish()
            }

        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(v: View) {
        var window = activity.window

        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            var imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * 获取验证码
     */
    fun getCode() {
        mPresenter.getCode("SmsVerifyCode", mUser.mobilephone, Utility.getIpAddress(), 1)
    }

    override fun getCodeSuccess() {
        // Starts the countdown immediately, so the first tick runs without delay.
        timeHandler.post(runnable)
    }

    /**
     * Undoes the disabling done in the click handler, so the user can request a code again.
     */
    override fun getCodeFail() {
        tv_getcode?.isEnabled = true
        tv_getcode?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    override fun changePwdFail() {
        dismissProgressDialog2()
    }

    override fun changePwdSuccess() {
        dismissProgressDialog2()
        hideKeyboard(edt_new_pw1)
        showSuccessDialog(object : OnDialogClickListener {
            override fun onDialogClick() {
                //发送finish当前界面(修改密码界面)的通知
                var ac = ActivityMessage()
                ac.code = 1
                EventBus.getDefault().post(ac)
                finish()
            }
        })
    }

    override fun checksmscodeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Moves to step two; relabelling the button to 确定 is what makes the next click submit the new
     * password instead of re-checking the code.
     */
    override fun checksmscodeSuccess() {
        text_title.setText("设置新密码")
        tv_ok.setText("确定")
        layout_newpw.visibility = View.VISIBLE
        tv_helptip.visibility = View.INVISIBLE
        tv_servicephone.visibility = View.INVISIBLE
        edt_new_pw1.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks so the runnable does not update views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable)
    }
}
