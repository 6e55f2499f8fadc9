/*
 * Runs a multi-step flow for changing the user's phone number on one layout, showing or hiding
 * views as each step is reached. The text of tv_ok and text_title holds the current step, and the
 * tv_ok click handler reads it to choose which MinePresenter request to send. The overridden
 * MineContract.View methods react to each result by moving the screen forward, opening
 * VerifyPhoneActivity, or showing a toast. Two Handler runnables count down the resend buttons for
 * the old and new numbers. An EventBus ActivityMessage with code 0 closes the screen.
 */
package com.ralnebex.student.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.evenbus.ActivityMessage
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.ui.VerifyPhoneActivity
import com.ralnebex.student.ui.VerifyPwdActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonMobilePhoneActivity : BaseInjectActivity<MinePresenter>(), MineContract.View {

    override fun getLayout(): Int {
        return R.layout.mine_activity_person_mobilephone
    }

    /**
     * mPresenter is filled by activityComponent.inject here and bound to this view in
     * initPresenter; every presenter call below needs both to have run.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Read once, when the instance is constructed and before onCreate. changePhoneSuccess later
     * overwrites its mobilephone.
     */
    val mUser: UserBean = ToolsUtil.getInstance().getUser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = findViewById(R.id.text_title) as TextView
        title.setText("修改手机号码")
        var btn_right= findViewById(R.id.ftv_mainmenu) as FontIconView
        btn_right.setVisibility(View.INVISIBLE)
        var ll_share= findViewById(R.id.ftv_share) as FontIconView
        ll_share.setVisibility(View.INVISIBLE)
        //setpassword:是否设置过密码
        if (!mUser.setpassword) {
            var tv_verify_psw = findViewById(R.id.tv_verify_psw) as TextView
            tv_verify_psw.visibility = View.GONE
        }
        // Strips the package part from the short class name, e.g.
        // ".ui.mine.PersonMobilePhoneActivity" gives "PersonMobilePhoneActivity". With no dot,
        // lastIndexOf returns -1, index becomes 0, and the whole name is kept.
        val classname = this.getComponentName().getShortClassName()
        val mclassName = this.getComponentName().getShortClassName()
        val index = mclassName.lastIndexOf(".") + 1
        val pName = classname.substring(index)
        setUserAccess1(pName)

        // An empty stored number leaves edt_mobile1 showing whatever text the layout gives it.
        if ("" != mUser.mobilephone) {
            val tv_mobile = findViewById(R.id.edt_mobile1) as TextView
            tv_mobile.text = Utility.formatPhone(mUser.mobilephone)
        }
        //注册EventBus
        EventBus.getDefault().register(this)
        initListener()
    }

    /**
     * Seconds left on each resend countdown. A value is reset to 60 when its countdown reaches
     * zero, for count also in startToPhoneAct, and for count2 also in getCode2Success.
     */
    private var count = 60
    private var count2 = 60
    /**
     * Both countdown runnables are posted on this Handler, so removeCallbacks on it is the only
     * way they are stopped.
     */
    private val timeHandler = Handler()

    private fun initListener() {
        val tv_ok= findViewById(R.id.tv_ok) as TextView
        // Dispatches on tv_ok's current label. "下一步" submits the first code. "验证" checks the new
        // number while edt_mobile2 is visible, or the second code while layout_code2 is visible.
        // "确定" closes the screen. edt_code1 is tested first on every step, so later steps only go
        // on while that hidden field still holds text.
        tv_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard(view)
                val edt_code1= findViewById(R.id.edt_code1) as EditText
                val code = edt_code1.text.toString()
                if ("" != code) {
                    val tv_ok= findViewById(R.id.tv_ok) as TextView
                    if ("下一步" == tv_ok.text.toString()) {
                        // Only the entered code travels with the passport and IP; the remaining
                        // arguments are empty strings.
                        mPresenter.setNewMobilePhone("CheckUserPhoneChange", ToolsUtil.getInstance().getPassport(this@PersonMobilePhoneActivity), "", "", code, "", Utility.getIpAddress())
                    } else {
                        val tv_ok= findViewById(R.id.tv_ok) as TextView
                        if ("验证" == tv_ok.text.toString()) {
                            var edt_mobile2= findViewById(R.id.edt_mobile2) as EditText
                            if (edt_mobile2.visibility == View.VISIBLE) {
                                // Returning here keeps the code-check branch below from also
                                // firing on the same tap.
                                mPresenter.checkUserName("CheckUserName", (findViewById(R.id.edt_mobile2) as EditText).text.toString(), Utility.getIpAddress())
                                return
                            }

                        }
                        val tv_ok1= findViewById(R.id.tv_ok) as TextView
                        if ("验证" == tv_ok1.text.toString()) {
                            val layout_code2= findViewById(R.id.layout_code2) as LinearLayout
                            if (layout_code2.visibility == View.VISIBLE) {
                                mPresenter.checksmscode2("CheckSmsCode", (findViewById(R.id.edt_mobile2) as EditText).text.toString(), findViewById<EditText>(R.id.edt_code2)?.text.toString())
                                return
                            }
                        }
                        val tv_ok2= findViewById(R.id.tv_ok) as TextView
                        if ("确定" == tv_ok2.text.toString()) {
                            finish()
                        }
                    }
                } else {
                    showToast("请填写验证码", Gravity.CENTER)
                }
            }
        })

        // Validates the stored number, not any typed input. The button stays disabled until
        // getCodeFail runs or the countdown ends.
        val tv_getcode11= findViewById(R.id.tv_getcode1) as TextView
        tv_getcode11.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (RegexUtils.isMobileSimple(mUser.mobilephone)) {
                    (view as TextView).isEnabled = false
                    view.setTextColor(resources.getColor(R.color.gray_aa))
                    val edt_code1= findViewById(R.id.edt_code1) as EditText
                    edt_code1.requestFocus()
                    getCode()
                } else {
                    ToastUtils.showShort("请输入正确的手机号")
                }
            }
        })

        val  tv_verify_psw= findViewById(R.id.tv_verify_psw) as TextView
        tv_verify_psw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@PersonMobilePhoneActivity, VerifyPwdActivity::class.java)
                startActivity(intent)
            }
        })

        // Validates the typed new number. The countdown for this button starts only in
        // getCode2Success, not here.
        val tv_getcode22= findViewById(R.id.tv_getcode2) as TextView
        tv_getcode22.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val edt_mobile2= findViewById(R.id.edt_mobile2) as EditText
                if (RegexUtils.isMobileSimple(edt_mobile2.text.toString())) {
                    (view as TextView).isEnabled = false
                    view.setTextColor(resources.getColor(R.color.gray_aa))
                    val edt_code2= findViewById(R.id.edt_code2) as EditText
                    edt_code2.requestFocus()
                    mPresenter.getCode2("SmsVerifyCode", (findViewById(R.id.edt_mobile2) as EditText).text.toString(), Utility.getIpAddress())
                } else {
                    ToastUtils.showShort("请输入正确的手机号")
                }
            }
        })

        val btn_back= findViewById(R.id.btn_back) as FontIconView
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                customBack()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishCurAct(actMsg: ActivityMessage) {
        if (actMsg.code == 0) {
            finishAct()
            setResult(Activity.RESULT_OK); //关闭当前Activity
            finish()
        }
    }

    /**
     * On the new-number code step (that title, with layout_code2 visible), goes back to the number
     * entry and stops runnable2 instead of closing. count2 is left as it is, because
     * getCode2Success sets it to 60 before the next countdown. Every other state finishes the
     * activity.
     */
    private fun customBack() {
        val title = findViewById(R.id.text_title) as TextView
        if ("验证新手机号码" == title.text.toString()) {
            val layout_code2= findViewById(R.id.layout_code2) as LinearLayout
            if (layout_code2.visibility == View.VISIBLE) {
                (findViewById(R.id.edt_mobile2) as EditText).visibility = View.VISIBLE
                (findViewById(R.id.layout_code2) as LinearLayout).visibility = View.INVISIBLE
                val edt_mobile1= findViewById(R.id.edt_mobile1) as TextView
                edt_mobile1.visibility = View.INVISIBLE
                (findViewById(R.id.layout_code1) as LinearLayout).visibility = View.INVISIBLE
                timeHandler.removeCallbacks(runnable2)
                return
            }
        }
        finish()
    }

    fun getCode() {
        // Falls back to an empty string when no number is stored.
        val mobile = mUser.mobilephone ?: ""
        mPresenter.getCode("SmsVerifyCode", mobile, Utility.getIpAddress(), 4)

    }

    /**
     * Uses the window token of the given view, so any view attached to this window works.
     */
    fun hideKeyboard(edt: View) {
        val window = activity.window
        if (window.getAttributes().softInputMode != 2) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(edt.getWindowToken(), 2)
        }
    }

    /**
     * Starts the first countdown at once. The first run turns count 60 into 59 and shows "已发送59s".
     */
    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    /**
     * Re-enables tv_getcode1 as the countdown's end would. Its text is not touched here.
     */
    override fun getCodeFail() {
        val tv_getcode1= findViewById(R.id.tv_getcode1) as TextView?
        tv_getcode1?.isEnabled = true
        tv_getcode1?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    override fun checksmscodeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun checksmscodeSuccess() {
        startToPhoneAct()
    }

    override fun setNewMobilePhoneSuccess(data: Int, msg: String) {
        startToPhoneAct()
    }

    override fun respResultFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Both the code check and setNewMobilePhone continue to VerifyPhoneActivity with mobile_code =
     * 1. The first countdown is stopped there and its button reset.
     */
    fun startToPhoneAct() {
        var intent= Intent(this, VerifyPhoneActivity::class.java)
        intent.putExtra("mobile_code",1)
        startActivity(intent)
        // Resets count so a later getCodeSuccess starts again from 60.
        timeHandler.removeCallbacks(runnable)
        count = 60
        val tv_getcode1= findViewById(R.id.tv_getcode1) as TextView?
        tv_getcode1?.text = "获取验证码"
        tv_getcode1?.isEnabled = true
        tv_getcode1?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    /**
     * Trace: each run while count > 0 decrements it, shows the new value and reposts itself after
     * 1000 ms. Starting from 60, the 60th run leaves count at 0. The 61st run restores the label
     * and colour, re-enables the button, and does not repost.
     */
    private var runnable = object : Runnable {
        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                val tv_getcode1= findViewById(R.id.tv_getcode1) as TextView?
                tv_getcode1?.text = "获取验证码"
                val tv_getcode2= findViewById(R.id.tv_getcode1) as TextView?
                tv_getcode2?.isEnabled = true
                val tv_getcode3= findViewById(R.id.tv_getcode1) as TextView?
                tv_getcode3?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                val tv_getcode1= findViewById(R.id.tv_getcode1) as TextView?
                tv_getcode1?.text = "已发送" + count.toString() + "s"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Same countdown as runnable, driving tv_getcode2 for the new number. It is started by
     * getCode2Success and stopped by customBack, checksmscode2Success and finishAct.
     */
    private var runnable2 = object : Runnable {
        override fun run() {
            if (count2 == 0) {
                timeHandler.removeCallbacks(this)
                val tv_getcode2= findViewById(R.id.tv_getcode2) as TextView?
                tv_getcode2?.text = "获取验证码"
                val tv_getcode2_2= findViewById(R.id.tv_getcode2) as TextView?
                tv_getcode2_2?.isEnabled = true
                val tv_getcode3= findViewById(R.id.tv_getcode2) as TextView?
                tv_getcode3?.setTextColor(resources.getColor(R.color.blue_1a))
                count2 = 60
            } else {
                count2--
                val tv_getcode2= findViewById(R.id.tv_getcode2) as TextView?
                tv_getcode2?.text = "已发送" + count2.toString() + "s"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Switches to the code step for the new number. customBack recognises this step by the title
     * set here. It hides both number views and layout_code1, disables tv_getcode2, and restarts
     * its countdown from 60.
     */
    override fun getCode2Success() {
        val title = findViewById(R.id.text_title) as TextView
        title.setText("验证新手机号码")
        (findViewById(R.id.layout_code2) as LinearLayout).visibility = View.VISIBLE
        (findViewById(R.id.edt_code2) as EditText).requestFocus()
        (findViewById(R.id.edt_mobile2) as EditText).visibility = View.INVISIBLE
        val edt_mobile1= findViewById(R.id.edt_mobile1) as TextView
        edt_mobile1.visibility = View.INVISIBLE
        (findViewById(R.id.layout_code1) as LinearLayout).visibility = View.INVISIBLE
        val tv_getcode2= findViewById(R.id.tv_getcode2) as TextView?
        tv_getcode2?.setTextColor(resources.getColor(R.color.gray_aa))
        val tv_getcode2_2= findViewById(R.id.tv_getcode2) as TextView
        tv_getcode2_2.isEnabled = false
        count2 = 60
        timeHandler.post(runnable2)
    }

    override fun getCode2Fail() {
        ToastUtils.showShort("新手机号验证失败")
    }

    /**
     * Only stops the second countdown. tv_getcode2 keeps its last countdown text and stays
     * disabled.
     */
    override fun checksmscode2Success() {
        timeHandler.removeCallbacks(runnable2)
    }

    /**
     * A data value of 200 only shows msg. Any other value requests a code for the number in
     * edt_mobile2, the same call tv_getcode2 makes.
     */
    override fun checkUserNameSuccess(data: Int, msg: String) {
        if (200 == data) {
            ToastUtils.showShort(msg)
        } else {
            mPresenter.getCode2("SmsVerifyCode", (findViewById(R.id.edt_mobile2) as EditText).text.toString(), Utility.getIpAddress())
        }
    }

    /**
     * Final step. Changing tv_ok to "确定" makes the next tap finish the screen, as long as
     * edt_code1 still has text. The new number is written into mUser from edt_mobile2 before that
     * view is hidden.
     */
    override fun changePhoneSuccess() {
        hideKeyboard(findViewById(R.id.edt_mobile2) as EditText)
        val title = findViewById(R.id.text_title) as TextView
        title.setText("绑定结果")
        val tv_ok= findViewById(R.id.tv_ok) as TextView
        tv_ok.text = "确定"
        mUser.mobilephone = (findViewById(R.id.edt_mobile2) as EditText).text.toString()
        val layout_success= findViewById(R.id.layout_success) as LinearLayout
        layout_success.visibility = View.VISIBLE
        (findViewById(R.id.layout_bg) as LinearLayout).setBackgroundColor(resources.getColor(R.color.white))
        (findViewById(R.id.layout_code2) as LinearLayout).visibility = View.INVISIBLE
        (findViewById(R.id.edt_mobile2) as EditText).visibility = View.INVISIBLE
        val edt_mobile1= findViewById(R.id.edt_mobile1) as TextView
        edt_mobile1.visibility = View.INVISIBLE
        (findViewById(R.id.layout_code1) as LinearLayout).visibility = View.INVISIBLE
    }

    /**
     * Routes the back key through customBack and returns true, so the default back handling never
     * runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            customBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Stops both countdowns so neither runs again on this screen, then unregisters from EventBus.
     */
    fun finishAct() {
        timeHandler.removeCallbacks(runnable)
        timeHandler.removeCallbacks(runnable2)
        //反注册
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so cleanup also happens when the screen closes without an
        // ActivityMessage.
        finishAct()
    }

}
