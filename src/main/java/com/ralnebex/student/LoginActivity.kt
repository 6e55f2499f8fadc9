/*
 * Runs the phone login screen and hands the presenter's results back to the app. onCreate sets up
 * the bars, the title and the agreement links, then initListener wires the buttons, which check
 * the input and ask the presenter for an SMS code or a code/password login. Each reply comes back
 * through a LoginContract.View callback. A passport from the code/password login goes to
 * LoginSubmitServer through LoginClaInner. A passport from getVerifyJiGuangSuccess goes through
 * getUserInfo, getUserInfoSuccess and getOnlineLoginSuccess, which stores the authentication,
 * posts login events and closes the screen.
 */
package com.ralnebex.student

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.bean.LoginToolsCla
import com.ralnebex.student.di.component.ActivityComponent
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.evenbus.LoginMessage
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.LoginContract
import com.ralnebex.student.mvp.LoginPresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.mvp.VerifyJiGugangBean
import com.ralnebex.student.ui.SetPasswordActivity
import com.ralnebex.student.ui.mine.ForgetPwdActivity
import com.ralnebex.student.utils.EventBusUtil
import com.ralnebex.student.utils.LoginSubmitServer
import com.ralnebex.student.utils.SpFileUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {


    override fun getOnlineLoginFail() {
        super.getOnlineLoginFail()
    }

    override fun setUserSubjectSuccess() {
        super.setUserSubjectSuccess()
    }

    /**
     * Runs the injection that fills mPresenter, so it has to come before initPresenter attaches
     * this view.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout() = R.layout.activity_login

    private var savedLoginState: Bundle? = null
    /**
     * The preferences file is opened only the first time this property is read.
     */
    val share: SharedPreferences by lazy {
        getSharedPreferences("user_info", MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPermissions()
        // When this activity is not the task root and the launcher started it with ACTION_MAIN, it
        // closes at once and returns before any view setup. This stops the launcher icon from
        // stacking a second login screen on an existing task.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (action != null && action == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        ImmersionBar.with(this).barAlpha(0.2f) //状态栏透明度
            .statusBarDarkFont(true, 0.2f) //状态栏字体为深色
            .transparentBar() //透明状态栏和透明导航栏
            .init()

        tv_private_policy.text =
            Html.fromHtml("未注册手机号登录后自动注册账号成为会员，注册即为同意<font color=\"#FE8A00\">《知学园服务协议》</font>，如有问题可致电400-000-0000")

        btn_back.visibility = View.GONE
        img_left.visibility = View.VISIBLE
        img_left.setImageResource(R.drawable.nav_return_icon)
        text_title.text = "登录"
        text_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        ftv_share.visibility = View.GONE
        ftv_mainmenu.visibility = View.INVISIBLE

        // The span offsets below are character positions in this exact sentence. The first
        // bracketed title runs from index 26 to 34 and the second from 36 to 41, so the end
        // indices 35 and 42 are exclusive. Any edit to the text before or inside those titles
        // moves them and misplaces the links.
        val builder = SpannableStringBuilder()
        builder.append("未注册手机号登录后自动注册账号成为会员，注册即为同意《知学园服务协议》和《隐私政策》，如有问题可致电400-000-0000")

        // Opens the user agreement page in CommonWebActivity. updateDrawState draws the link
        // orange without an underline, and the highlight colour is cleared so the tap leaves no
        // background.
        val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).highlightColor =
                    resources.getColor(R.color.transparent);//此处设置点击后的背景颜色
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color=Color.parseColor("#FE8A00");
                ds.isUnderlineText = false
            }
        }
        // Same as the agreement link, but it opens the privacy policy URI with the localized
        // title.
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).highlightColor =
                    resources.getColor(R.color.transparent);//此处设置点击后的背景颜色
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", getString(R.string.set_private_policy))
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().privacyPolicyURI)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color=Color.parseColor("#FE8A00");
                ds.isUnderlineText = false
            }
        }
        val colorSpan=ForegroundColorSpan(Color.parseColor("#FE8A00"))
        builder.setSpan(userAgreementSpan, 26, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyPolicySpan, 36, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed, or taps on tv_info2 never reach the ClickableSpans.
        tv_info2.movementMethod = LinkMovementMethod.getInstance()
        tv_info2.text = builder
        initListener()
    }

    var permissionsList: ArrayList<String> = ArrayList()
    private val PERMISSION_REQUEST = 1001

    /**
     * The list is cleared before the check, so a permission request goes out only if something
     * adds entries between these two steps.
     */
    private fun initPermissions() {
        permissionsList.clear()
        if (!permissionsList.isEmpty()) {//未授予的权限为空，表示都授予了
            val ss = permissionsList.toTypedArray()
            ActivityCompat.requestPermissions(this, ss, PERMISSION_REQUEST)
        }
    }

    /**
     * 获取极光认证成功
     */
    override fun getVerifyJiGuangSuccess(bean: VerifyJiGugangBean) {
        BaseApplication.instance.savePassport(bean.passport)
        mPresenter.getUserInfo("UserDefaultInfo", bean.passport, Utility.getIpAddress())
    }

    /**
     * 跳转用户协议界面
     */
    fun startUriAct() {
        val intent =
            Intent(this@LoginActivity, CommonWebActivity::class.java)
        intent.putExtra("title", "用户协议")
        intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
        startActivity(intent)
    }

    private val TAG = "OneKeyLoginActivity"
    private val LOGIN_CODE = "login_code"
    private val LOGIN_CONTENT = "login_content"
    private val LOGIN_OPERATOR = "login_operator"
    /**
     * Seconds left on the resend countdown; the runnable sets it back to 60 when the countdown
     * ends.
     */
    private var count = 60

    private val timeHandler = Handler()
    /**
     * Ticks once a second on timeHandler. Starting from 60, the first run shows "59秒重新发送" and
     * later runs count down to "0秒重新发送". The run after that sees 0, restores the label, enables
     * the button again and resets count, so the countdown lasts about 61 seconds.
     */
    private val runnable: Runnable = object : Runnable {

        override fun run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                tv_getcode?.text = "获取验证码"
                tv_getcode?.isEnabled = true
                tv_getcode?.setTextColor(resources.getColor(R.color.blue_1a))
                count = 60
            } else {
                count--
                tv_getcode?.text = "${count.toString()}"+"秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * 设置监听
     */
    fun initListener() {
        tv_private_policy.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                val intent= Intent(activity, CommonWebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().userAgreementURI)
                startActivity(intent)
            }
        })
        // The button is disabled here, before the request is sent. It becomes usable again in
        // getCodeFail, or through the countdown once getCodeSuccess starts it.
        tv_getcode.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                if (RegexUtils.isMobileSimple(edt_phone?.text)) {
                    val tv = p0 as TextView
                    tv.isEnabled = false
                    tv.setTextColor(resources.getColor(R.color.gray_aa))
                    edt_pw.requestFocus()
                    getCode()
                } else {
                    showToast("请输入正确的手机号", Gravity.CENTER)
                }
            }
        })

        // tv_forget being visible marks password mode; that same test is also used in btn_ok. The
        // field is cleared on each switch. Password mode allows up to 20 characters of masked
        // input, and code mode allows 4 characters of plain text.
        tv_switch.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                edt_pw.setText("")
                if (tv_forget.visibility == View.GONE) {
                    edt_pw.hint = "请输入密码"
                    tv_switch.text = "验证码登录"
                    val filter = InputFilter.LengthFilter(20)
                    edt_pw.filters = arrayOf(filter)
                    tv_forget.visibility = View.VISIBLE
                    tv_getcode.visibility = View.GONE
                    edt_pw.inputType =
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD // 设置文本模式，表现为密码形式
                } else {
                    edt_pw.hint = "请输入验证码"
                    tv_getcode.visibility = View.VISIBLE
                    tv_switch.text = "使用密码登录"
                    val filter = InputFilter.LengthFilter(4)
                    edt_pw.filters = arrayOf(filter)
                    tv_forget.visibility = View.GONE
                    edt_pw.inputType =
                        EditorInfo.TYPE_CLASS_TEXT // 设置普通文本模式，用于输入验证码
                }
            }
        })

        // Checks run in this order: agreement checkbox, then phone format, then a non-empty field.
        // The first failure shows a toast and returns before any dialog or request. The
        // empty-field message names whichever mode is active.
        btn_ok.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyboard(edt_phone)
                if (!cb_child.isChecked) {
                    showToast("请先阅读并同意协议", Gravity.CENTER)
                    return
                }
                if (!RegexUtils.isMobileSimple(edt_phone?.text)) {
                    showToast("请输入正确的手机号", Gravity.CENTER)
                    return
                }
                if ("" == edt_pw.text.toString()) {
                    if (tv_forget.visibility == View.GONE) {
                        showToast("请输入验证码", Gravity.CENTER)
                    } else {
                        showToast("请输入密码", Gravity.CENTER)
                    }
                    return
                }
                showProgressDialog2("加载中...", true)
                hideKeyboard(edt_phone)
                // Login type 1 sends the SMS code in the fifth argument, and type 2 sends the
                // password in the sixth. The unused argument is null.
                if (tv_forget.visibility == View.GONE) {//验证码登录
                    mPresenter.getLoginAuthCode(
                        "UserLoginAuthCode", edt_phone.text.toString(),
                        1, Utility.getIpAddress(), edt_pw.text.toString(), null
                    )
                } else {//密码登录
                    mPresenter.getLoginAuthCode(
                        "UserLoginAuthCode", edt_phone.text.toString(),
                        2, Utility.getIpAddress(), null, edt_pw.text.toString()
                    )
                }
            }
        })

        tv_forget.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@LoginActivity, ForgetPwdActivity::class.java)
                startActivity(intent)
            }
        })
        img_left.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }


    /**
     * Reads the phone number again at send time; tv_getcode's listener has already checked it.
     */
    fun getCode() {
        mPresenter.getCode(
            "SmsVerifyCode", edt_phone?.text.toString(), Utility.getIpAddress()
        )
    }

    /**
     * 保存登录用户信息
     */
    fun saveLoginData(data: UserBean) {
        ToolsUtil.getInstance().user = data
        BaseApplication.instance.saveUser(data)
    }

    /**
     * 隐藏输入法
     */
    fun hideKeyboard(edt: View) {
        val itl = activity.getWindow()
        if (itl.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(edt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 获取本地用户信息成功
     */
    override fun getUserInfoSuccess(data: UserBean) {
        // Saves the user before the online login request. The success handler of that request
        // reads this same user from ToolsUtil.
        saveLoginData(data)
        mPresenter.getOnlineLogin(ToolsUtil.getInstance().getPassport(this))
    }

    /**
     * 获取在线用户信息成功
     */
    override fun getOnlineLoginSuccess(authentication: String) {
        SpFileUtil.getInstance().saveAuthentication(context, authentication)
        EventBus.getDefault().post(EventMessage(6))
        EventBus.getDefault().post(LoginMessage(1))
        EventBus.getDefault().post(EventBusUtil(273,BaseApplication.instance.silencesubjectcode))
        val user = ToolsUtil.getInstance().user
        setJpushAlias(user.alias,2)
        // 取当前页面的短类名（最后一个"."之后的部分）
        val shortClassName = componentName.shortClassName
        // Keeps the text after the last dot, so ".LoginActivity" becomes "LoginActivity". With no
        // dot, lastIndexOf gives -1, and -1 + 1 = 0 keeps the whole name.
        val activityName = shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)
        setUserAccess1(activityName.toString())
        dismissProgressDialog2()
        if (!user.setpassword) {
            startActivity(Intent(activity, SetPasswordActivity::class.java))
        }
        finish()
    }

    /**
     * 获取验证码
     */
    override fun getCodeSuccess() {
        // Starts the countdown only after the server confirms that the SMS was sent.
        timeHandler.post(runnable)
    }

    /**
     * Puts tv_getcode back to its enabled blue state without a countdown, so the user can ask
     * again right away.
     */
    override fun getCodeFail() {
        tv_getcode?.isEnabled = true
        tv_getcode?.setTextColor(resources.getColor(R.color.blue_1a))
    }

    /**
     * The passport is saved before LoginSubmitServer continues the login with it.
     */
    override fun getLoginAuthCodeSuccess(passport: String) {
        BaseApplication.instance.savePassport(passport)
        LoginSubmitServer.getInstance()
            .submitNormalLogin(LoginClaInner(), passport)
    }

    /**
     * Closes the dialog that btn_ok opened and shows the server message.
     */
    override fun getLoginAuthCodeFail(msg: String) {
        dismissProgressDialog2()
        showToast(msg, Gravity.CENTER)
    }



    /**
     * Gives LoginSubmitServer this activity, its injection component and its progress-dialog
     * hooks. Its one-key listener closes the login screen when that path reports a login.
     */
    inner class LoginClaInner : LoginToolsCla() {

        override fun getActComponent(): ActivityComponent {
            return activityComponent
        }

        override fun getActivity(): Activity {
            return this@LoginActivity
        }

        override fun getOneKeyListener(): OneKeyLoginListener {
            return object : OneKeyLoginListener {
                override fun oneKeyLogin(passport: String?) {
                    finish()
                }
            }
        }

        override fun dismissProgressDialog() {
            dismissProgressDialog2()
        }

        override fun showProgressDialog() {
            showMsgProgressDialog()
        }

    }

    /**
     * 接口调用失败
     */
    override fun showErrorMsg(code: Int, msg: String) {
        // The qualifier selects BaseInjectActivity's version. The dialog is then closed so that a
        // failed call does not leave the spinner showing.
        super<BaseInjectActivity>.showErrorMsg(code, msg)
        dismissProgressDialog2()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending countdown tick so the runnable no longer touches tv_getcode after
        // the screen is destroyed.
        timeHandler.removeCallbacks(runnable)
    }
}
