/*
 * Runs a two-step password reset on one screen. The phone number is checked first, then a code is
 * requested while a countdown runs on the code button. After the code is verified, the screen
 * switches to new-password entry. Clicks call the presenter, and its callbacks move the flow to
 * the next step. The label on tv_ok decides which step a click performs, and count is shared by
 * the countdown runnable and the callbacks that start it.
 */
package com.ralnebex.student.ui.mine

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView

/**
 * @function  忘记密码  **/
class ForgetPwdActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {


    //验证码倒计时
    private var count = 60
    private val timeHandler = Handler()
    /**
     * Each tick lowers count and reposts itself one second later, so the button shows 59s down to
     * 0s. On the tick after 0s, the button is re-enabled, recoloured and count is reset.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                findViewById<TextView>(R.id.tv_getcode)?.text = "获取验证码"
                findViewById<TextView>(R.id.tv_getcode)?.isEnabled = true
                findViewById<TextView>(R.id.tv_getcode)?.setTextColor(resources.getColor(R.color.blue_1a))
                // Resetting count lets the next successful request start again from 60.
                count = 60
            } else {
                count--
                findViewById<TextView>(R.id.tv_getcode)?.text = "已发送" + count.toString() + "s"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)

    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_forgetpwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<TextView>(R.id.text_title)).text = "忘记密码"
        (findViewById<FontIconView>(R.id.ftv_mainmenu)).visibility = View.INVISIBLE
        (findViewById<FontIconView>(R.id.ftv_share)).visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_getcode).setOnClickListener { v ->
            hideKeyboard(findViewById<EditText>(R.id.edt_phone))
            if (RegexUtils.isMobileExact(findViewById<EditText>(R.id.edt_phone).text.toString()))
                // This only checks the number's format. The code itself is requested in
                // checkUserNameSuccess once the presenter reports back.
                mPresenter.checkUserName("CheckUserName", findViewById<EditText>(R.id.edt_phone).text.toString(), Utility.getIpAddress())
            else ToastUtils.showShort("请输入正确的手机号")
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener { v ->
            hideKeyboard(findViewById<EditText>(R.id.edt_phone))
            // The label is "确认" until checksmscodeSuccess changes it to "完成". After that, the else
            // branch submits the new password instead of checking the code.
            if ("确认".equals((v as TextView).text.toString())) {//校验验证码
                mPresenter.checksmscode("CheckSmsCode", findViewById<EditText>(R.id.edt_phone).text.toString(), findViewById<EditText>(R.id.edt_code)?.text.toString())

            } else {
                // The password must pass Utility.isPassword, and both entries must match exactly.
                // Either failure returns before any request is sent.
                if (!Utility.isPassword(findViewById<EditText>(R.id.edt_new_pw1).text.toString())) {
                    findViewById<EditText>(R.id.edt_new_pw1).error = "密码格式不正确"
                    return@setOnClickListener
                }
                if (!findViewById<EditText>(R.id.edt_new_pw1).text.toString().equals(findViewById<EditText>(R.id.edt_new_pw2).text.toString())) {
                    ToastUtils.showShort("两次密码输入的不一致")
                    return@setOnClickListener
                }
                // The phone and code are sent again with both password copies.
                mPresenter.changePwd("UserModifyPwd", null, findViewById<EditText>(R.id.edt_new_pw1).text.toString(), findViewById<EditText>(R.id.edt_new_pw2).text.toString(), findViewById<EditText>(R.id.edt_phone).text.toString(), findViewById<EditText>(R.id.edt_code).text.toString(), Utility.getIpAddress(), 1)

            }

        }
    }

    fun getCode() {
        mPresenter.getCode("SmsVerifyCode", findViewById<EditText>(R.id.edt_phone).text.toString(), Utility.getIpAddress(), 1)

    }

    fun hideKeyboard(edt: View) {
        // Hiding is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN.
        if (activity.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(edt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A result of 200 disables and greys the button, then requests the code. A result of -1 shows
     * the message, and any other value does nothing.
     */
    override fun checkUserNameSuccess(data: Int, msg: String) {
        if (200 == (data)) {
            findViewById<TextView>(R.id.tv_getcode).isEnabled = false
            findViewById<TextView>(R.id.tv_getcode).setTextColor(resources.getColor(R.color.gray_aa))

            findViewById<EditText>(R.id.edt_code).requestFocus()
            getCode()
        } else if (-1 == (data)) {
            ToastUtils.showShort(msg)
            return
        }

    }

    override fun getCodeSuccess() {
        // The first tick runs at once and shows 59s.
        timeHandler.post(runnable) //获取验证码成功      启动倒计时
    }

    /**
     * Re-enables the button disabled in checkUserNameSuccess so the user can retry. Since the
     * countdown never started, count needs no reset.
     */
    override fun getCodeFail() {
        findViewById<TextView>(R.id.tv_getcode)?.isEnabled = true
        findViewById<TextView>(R.id.tv_getcode)?.setTextColor(resources.getColor(R.color.blue_1a))

    }

    override fun checksmscodeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Switches to the password step. The code section becomes INVISIBLE and keeps its space, and
     * tv_ok's new label routes the next click to changePwd.
     */
    override fun checksmscodeSuccess() {
        (findViewById<TextView>(R.id.text_title)).text = "设置密码"
        (findViewById<TextView>(R.id.tv_ok)).text = "完成"
        (findViewById<LinearLayout>(R.id.layout_newpw)).visibility = View.VISIBLE
        (findViewById<LinearLayout>(R.id.layout_code)).visibility = View.INVISIBLE
        findViewById<EditText>(R.id.edt_new_pw1).requestFocus()



    }

    override fun changePwdSuccess() {
        ToastUtils.showShort("密码修改成功，请登录")
        finish()
    }

    override fun onDestroy() {
        // Removes pending ticks so the runnable no longer updates views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable)
        super.onDestroy()
    }


}
