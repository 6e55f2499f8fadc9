/*
 * Runs a multi-step screen for binding or changing the user's email address, where the current
 * step is encoded in the confirm button's label, the title text and which views are visible. When
 * a mailbox already exists, the user first verifies an SMS code sent to their phone, then enters a
 * new address, requests an email code and submits both codes. When none exists, the SMS step is
 * skipped and mode 1 is sent instead of 0. Presenter callbacks advance or roll back the steps. One
 * Handler drives two 60-second resend countdowns, which customBack and onDestroy cancel.
 */
package com.ralnebex.student.ui.mine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import kotlinx.android.synthetic.main.mine_activity_person_mailbox.*

class PersonMailboxActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {

    // Captured once when the activity is constructed; changeEmailSuccess later writes the new
    // address back onto this same object.
    val mUser = ToolsUtil.getInstance().user
    // Seconds left on the SMS resend countdown; runnable decrements it and resets it to 60 when it
    // reaches 0.
    private var count = 60
    // Seconds left on the email resend countdown; reset to 60 by runnable2 at 0 or by customBack
    // when leaving the email-code step.
    private var count2 = 60
    // Created at construction, so it posts to the thread that built the activity; both countdown
    // runnables share it.
    private val timeHandler = Handler()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "邮箱账号"
        ftv_mainmenu.visibility = View.INVISIBLE
        ftv_share.visibility = View.GONE

        // Keeps only the text after the last dot of the short class name, e.g.
        // ".ui.mine.PersonMailboxActivity" becomes "PersonMailboxActivity".
        val classPute = componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1(classPute)

        // An empty mailbox means a first-time bind, so the phone-verification views are hidden and
        // the new-address field is shown at once.
        if ("" != mUser.mailbox) {
            tv_mailbox1.text = Utility.formatMailbox(mUser.mailbox)
            tv_ok.text = "验证"
        } else {
            text_title.text = "绑定邮箱"
            tv_ok.text = "验证"
            edt_mailbox2.visibility = View.VISIBLE
            edt_mailbox2.requestFocus()
            tv_mailbox1.visibility = View.INVISIBLE
            layout_code1.visibility = View.INVISIBLE
            tv_helptip.visibility = View.INVISIBLE
            tv_servicephone.visibility = View.INVISIBLE
        }

        this.initListener()
    }

    private fun initListener() {
        // Branch order matters: the label "验证" means two different steps, told apart only by
        // whether tv_mailbox1 or edt_mailbox2 is visible, so each of those branches also checks
        // visibility.
        tv_ok.setOnClickListener {
            if ("验证" == tv_ok.text.toString() &&
                    tv_mailbox1.visibility == View.VISIBLE) {
                tv_ok.text = "下一步"
                text_title.text = "修改邮箱验证"
                tv_mailbox1.visibility = View.INVISIBLE
                layout_code1.visibility = View.VISIBLE
                edt_code1.requestFocus()
                tv_helptip.text = "验证码收不到？联系客服人工更换手机号码"
            } else if ("下一步" == tv_ok.text.toString()) {
                // The outcome arrives in checksmscodeSuccess or checksmscodeFail; the screen does
                // not move on until then.
                mPresenter.checksmscode("CheckSmsCode",
                        mUser?.mobilephone ?: "",
                        edt_code1?.text.toString())
            } else if ("验证" == tv_ok.text.toString() &&
                    edt_mailbox2.visibility == View.VISIBLE) {
                // The address is checked before the code field appears, so the email-code step is
                // only reached with a well-formed address.
                if (RegexUtils.isEmail(edt_mailbox2.text.toString())) {
                    text_title.text = "验证新邮箱"
                    layout_code2.visibility = View.VISIBLE
                    edt_code2.requestFocus()
                    tv_ok.text = "完成"
                    edt_mailbox2.visibility = View.INVISIBLE
                    tv_mailbox1.visibility = View.INVISIBLE
                    layout_code1.visibility = View.INVISIBLE
                } else {
                    ToastUtils.showShort("请输入有效的邮箱地址")
                }

            } else if ("完成" == tv_ok.text.toString() &&
                    layout_code2.visibility == View.VISIBLE) {
                // With an existing mailbox, the SMS code from edt_code1 is sent with mode 0; on a
                // first bind, that code is null and the mode is 1.
                if ("" != mUser.mailbox) {
                    mPresenter.changeEmail("UserModifyEmail",
                            ToolsUtil.getInstance().getPassport(this),
                            Utility.getIpAddress(),
                            edt_mailbox2.text.toString(),
                            edt_code1.text.toString(),
                            edt_code2.text.toString(),
                            0)
                } else {
                    mPresenter.changeEmail("UserModifyEmail",
                            ToolsUtil.getInstance().getPassport(this),
                            Utility.getIpAddress(),
                            edt_mailbox2.text.toString(),
                            null,
                            edt_code2.text.toString(),
                            1)
                }
            } else if ("确定" == tv_ok.text.toString()) {
                // "确定" is set only by changeEmailSuccess, so this closes the result screen.
                finish()
            }
        }

        tv_getcode1.setOnClickListener {
            // The button is disabled before the request so it cannot be tapped twice; it is
            // re-enabled by getCodeFail or when the countdown ends, and the countdown starts only
            // in getCodeSuccess.
            if (RegexUtils.isMobileSimple(mUser?.mobilephone)) {
                (it as TextView).isEnabled = false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                edt_code1.requestFocus()
                getCode()
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }

        tv_getcode2.setOnClickListener {
            if (RegexUtils.isEmail(edt_mailbox2.text.toString())) {
                (it as TextView).isEnabled = false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                edt_code2.requestFocus()
                // As with the SMS button, the countdown starts only in sendEmailCodeSuccess, and
                // sendEmailCodeFail re-enables the button.
                mPresenter.sendEmailCode("UserSendEmailCode",
                        ToolsUtil.getInstance().getPassport(this),
                        Utility.getIpAddress(),
                        edt_mailbox2.text.toString())
            } else {
                ToastUtils.showShort("请输入正确的邮箱地址")
            }
        }

        btn_back.setOnClickListener {
            customBack()
        }
    }

    // Only the email-code step, recognised by its title, steps back to address entry; every other
    // state closes the activity.
    private fun customBack() {
        // 返回邮箱验证界面
        if ("验证新邮箱" == text_title.text.toString()) {
            edt_mailbox2.visibility = View.VISIBLE
            layout_code2.visibility = View.INVISIBLE
            tv_mailbox1.visibility = View.INVISIBLE
            layout_code1.visibility = View.INVISIBLE
            tv_ok.text = "验证"
            text_title.text = "绑定新邮箱"
            // Stopping the email countdown and restoring the button lets a corrected address
            // request a fresh code immediately.
            timeHandler.removeCallbacks(runnable2)
            tv_getcode2?.text = "获取验证码"
            tv_getcode2?.isEnabled = true
            tv_getcode2?.setTextColor(resources.getColor(R.color.blue_1a))
            count2 = 60
        } else {
            finish()
        }
    }

    fun getCode() {
        mPresenter.getCode("SmsVerifyCode",
                mUser?.mobilephone ?: "",
                Utility.getIpAddress(),
                1)
    }

    fun hideKeyboard(edt: View) {
        val windowToken = edt.windowToken
        // Skips the hide call when the window's soft input mode is already
        // SOFT_INPUT_STATE_HIDDEN.
        if (activity!!.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // Posting without delay runs the first tick at once, so the label shows 59s straight away.
    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        tv_getcode1?.isEnabled = true
        tv_getcode1?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    // Moves to new-address entry and stops the SMS countdown, since the phone code is no longer
    // needed.
    override fun checksmscodeSuccess() {
        text_title.text = "绑定新邮箱"
        tv_ok.text = "验证"
        edt_mailbox2.visibility = View.VISIBLE
        edt_mailbox2.requestFocus()
        tv_mailbox1.visibility = View.INVISIBLE
        layout_code1.visibility = View.INVISIBLE
        tv_helptip.visibility = View.INVISIBLE
        tv_servicephone.visibility = View.INVISIBLE
        timeHandler.removeCallbacks(runnable)
    }

    override fun checksmscodeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun sendEmailCodeSuccess() {
        timeHandler.post(runnable2)
    }

    override fun sendEmailCodeFail() {
        tv_getcode2?.isEnabled = true
        tv_getcode2?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    // Shows the result layout on a white background, hides every input step and leaves "确定" as the
    // only action.
    override fun changeEmailSuccess() {
        hideKeyboard(edt_mailbox2)
        text_title.text = "绑定结果"
        tv_ok.text = "确定"

        mUser.mailbox = edt_mailbox2.text.toString()
        layout_success.visibility = View.VISIBLE
        layout_bg.setBackgroundColor(resources.getColor(R.color.white))
        layout_code2.visibility = View.INVISIBLE
        edt_mailbox2.visibility = View.INVISIBLE
        tv_mailbox1.visibility = View.INVISIBLE
        layout_code1.visibility = View.INVISIBLE
    }

    // Routes the hardware back key through the same step logic as the on-screen back button;
    // returning true consumes the event.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            customBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Each tick decrements and reposts itself one second later: 60 becomes 59 and shows "已发送59s".
    // After 60 ticks count is 0, and the next tick restores the label and colour, re-enables the
    // button and resets the count, so the lockout lasts about 60 seconds.
    private val runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                tv_getcode1?.text = "获取验证码"
                tv_getcode1?.isEnabled = true
                tv_getcode1?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                tv_getcode1?.text = "已发送" + count + "s"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    // Same countdown as runnable, but for the email-code button and count2.
    private val runnable2 = object : Runnable {
        override fun run() {
            if (count2 == 0) {
                timeHandler.removeCallbacks(this)
                tv_getcode2?.text = "获取验证码"
                tv_getcode2?.isEnabled = true
                tv_getcode2?.setTextColor(resources.getColor(R.color.blue_1a))
                count2 = 60
            } else {
                count2--
                tv_getcode2?.text = "已发送" + count2 + "s"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    // Removing pending ticks prevents the runnables from updating views after the activity is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        timeHandler.removeCallbacks(runnable)
        timeHandler.removeCallbacks(runnable2)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_person_mailbox
    }

}
