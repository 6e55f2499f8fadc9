/*
 * Shows an institution's introduction page with a trial-class request form under it. onCreate
 * reads the institution keys from the launching Intent, builds a page address from them, sets up
 * the WebView and asks the presenter for the introduction. The result comes back through
 * getComIntroductionSuccess or getComIntroductionFail. The phone field has two modes, set by
 * showPhoneState and stored in the toggle view's tag; the tag is chosen at start from the stored
 * user id and changed later by login messages and toggle clicks. Call buttons check the runtime
 * permission before dialing, and the WebView follows the activity's pause, resume and destroy.
 */
package com.ralnebex.student.ui.company

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.evenbus.LoginMessage
import com.ralnebex.student.mvp.ComBriefContract
import com.ralnebex.student.mvp.ComBriefPresenter
import com.ralnebex.student.mvp.ComIntroductionBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop
import com.umeng.analytics.MobclickAgent

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.company_activity_brief.*
import org.greenrobot.eventbus.EventBus

class ComBriefActivity : BaseInjectActivity<ComBriefPresenter>(), ComBriefContract.View, PermissionUtils.SimpleCallback {
    /**
     * Null unless the launching Intent carries "schoollist". The near-school click reads element
     * 0, so that click needs a non-empty list.
     */
    var schoollist: ArrayList<ComSchoolListBean>? = null
    /**
     * One-element array, spread into PermissionUtils both for the check and for the request.
     */
    private val PERMISSIONS_CALL = arrayOf("android.permission.CALL_PHONE")
    /**
     * Each extra is read from the Intent on first access and then cached; a missing extra gives
     * null.
     */
    val call400: String? by lazy { intent.getStringExtra("call400") }
    val callcode: String? by lazy { intent.getStringExtra("callcode") }
    val comename: String? by lazy { intent.getStringExtra("comename") }
    val cityename: String? by lazy { intent.getStringExtra("cityename") }
    val nickname: String? by lazy { intent.getStringExtra("nickname") }
    val comid: String? by lazy { intent.getStringExtra("comid") }
    /**
     * Replaced in onCreate by an address whose path holds cityename and comename. A null extra
     * appears in it as the text "null" through string templating.
     */
    var url:String = "https://www.ralnebex.cn/"

    override fun getLayout(): Int {
        return R.layout.company_activity_brief
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        text_title.text = "机构简介"
        val pointname = intent.getStringExtra("pointname")
        val minlength = intent.getFloatExtra("minlength", 0f)
        // The cast is unchecked, so the element type is not verified when the list is read.
        if(intent.hasExtra("schoollist")){
            var serializableExtra = intent.getSerializableExtra("schoollist")
            schoollist = serializableExtra as ArrayList<ComSchoolListBean>
        }
        // With pointname "X" and minlength 1.5 the row reads "X(距您1.5km)". A null or empty name
        // hides the row, and a missing distance defaults to 0.
        if (pointname != null && pointname.isNotEmpty()){
            tv_nearschool.text = pointname + "(距您" + minlength + "km)"
        }else{
            layout_nearschool.visibility = View.GONE
        }
        // A user with a non-empty userid gets the phone field locked to their stored number;
        // everyone else starts with an editable field.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getUser().userid)){
            showPhoneState(true)
        }else{
            showPhoneState(false)
        }
        tv_companyname.text = "免费领取"+nickname+"试听课程"
        // Used only for the access record and the share tag; the WebView shows fetched HTML, not
        // this address.
        url = "https://m.ralnebex.cn/${cityename}/edu/${comename}/appabout.html"

        // initWeb runs before the request, so the settings and clients are in place when the
        // success callback loads HTML.
        initWeb()
        // Both result callbacks dismiss this progress dialog.
        showProgressDialog2("加载中……",false)
        mPresenter.getComIntroduction("ComIntroduction", null, comename)
        // The short class name is cut after its last dot, so ".ui.company.ComBriefActivity"
        // becomes "ComBriefActivity", and then "?url=" and url are appended.
        setUserAccess1(this.componentName.shortClassName.substring(this.componentName.shortClassName.lastIndexOf(".") + 1) + "?url=" + url)
        initListener()
    }

    /**
     * true locks the field to the user's mobile and tags the toggle with icon_phone_edit. false
     * clears and unlocks the field and tags the toggle with rectangle_gray_line. The toggle click
     * reads that tag to choose its action.
     */
    fun showPhoneState(change:Boolean){
        if (change){
            edt_phone?.setText(ToolsUtil.getInstance().getUser().mobilephone)
            edt_phone?.isEnabled = false
            tv_onekey_com_phone?.text = "切换账户"
            tv_onekey_com_phone?.setTextColor(resources.getColor(R.color.gray_ab,null))
            tv_onekey_com_phone?.tag = R.drawable.icon_phone_edit
        }else{
            edt_phone?.setText(null)
            edt_phone?.isEnabled = true
            var drawable = context?.resources?.getDrawable(R.drawable.rectangle_gray_line)
            var minimumWidth = drawable?.minimumWidth
            var minimumHeight = drawable?.minimumHeight
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable?.setBounds(0, 0, minimumWidth!!, minimumHeight!!)
            tv_onekey_com_phone?.setCompoundDrawables(drawable,null,null,null)
            tv_onekey_com_phone?.text = "一键获取"
            tv_onekey_com_phone?.setTextColor(resources.getColor(R.color.blue_1a,null))
            tv_onekey_com_phone?.tag = R.drawable.rectangle_gray_line
        }
    }
    override fun onReceiveMsg(message: LoginMessage) {
        // Only code 1 switches the field to the filled mode; other codes change nothing.
        if(message.code  == 1){
            showPhoneState(true)
        }
    }

    /**
     * Dismisses the dialog, then takes the first content entry whose typebh equals the constant,
     * unescapes its jj text and loads it. If no entry matches, nothing is loaded.
     */
    override fun getComIntroductionSuccess(data: ComIntroductionBean) {
        dismissProgressDialog2()
        for (indexBean in data.content) {
            if (indexBean.typebh.equals("901016002003")) {
                var resultData = indexBean.jj
                // &amp; is decoded first, so double-escaped text also resolves. For example,
                // "&amp;lt;" becomes "&lt;" and then "<".
                if (resultData.contains("&amp;")){
                    resultData = resultData.replace("&amp;","&")
                }
                if (resultData.contains("&lt;")){
                    resultData = resultData.replace("&lt;","<")
                }
                if (resultData.contains("&#39;")){
                    resultData = resultData.replace("&#39;","'")
                }
                if (resultData.contains("&gt;")){
                    resultData = resultData.replace("&gt;",">")
                }
                if (resultData.contains("&nbsp;")){
                    resultData = resultData.replace("&nbsp;"," ")
                }
                // Catches triple-escaped spaces. "&amp;amp;nbsp;" becomes "&amp;nbsp;" at the
                // first step, which the "&nbsp;" check does not match, so only this step turns it
                // into a space.
                if (resultData.contains("&amp;nbsp;")){
                    resultData = resultData.replace("&amp;nbsp;"," ")
                }
                // Loads the text as UTF-8 HTML with no base URL. The prepended script runs on load
                // and sets every img to full width with auto height, so images scale to the view.
                // It needs the JavaScript setting from initWeb.
                web_brief.loadDataWithBaseURL(null, "<script type='text/javascript'> \n" +
                        "window.onload = function()\n" +
                        "{" +
                        "var \$img = document.getElementsByTagName('img');" +
                        "for(var p in  \$img){" +
                        "\$img[p].style.width = '100%';" +
                        " \$img[p].style.height ='auto'" +
                        "}" +
                        "}" +
                        "</script>" + resultData, "text/html", "utf-8", null)
                // Stops at the first match, so later entries with the same typebh are ignored.
                break
            }
        }
    }

    override fun getComIntroductionFail() {
        // Only dismisses the dialog; the WebView stays blank.
        dismissProgressDialog2()
    }
    fun initListener() {
        ftv_share?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picture and name come from the app-wide companyBean, and a missing picture
                // becomes an empty string. The share link uses the city stored in mPreference, not
                // the Intent's cityename. The last argument tags the event with the short class
                // name plus "-Share?url=".
                var pop = SharePop(this@ComBriefActivity, BaseApplication.instance.companyBean?.safePicurl?:"", BaseApplication.instance.companyBean?.name + "简介",BaseApplication.instance.companyBean?.name.toString(), "https://m.ralnebex.cn/" + mPreference.cityename + "/edu/" + comename + "/about.html","packageA/intro/index?city=${mPreference.cityename}&agency=${comename}","#${this@ComBriefActivity.componentName.shortClassName.substring(this@ComBriefActivity.componentName.shortClassName.lastIndexOf(".")+1)}-Share?url=" + url)
                pop.showAsDropDown(v)
            }
        })
        ftv_tel_brief.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Log.e("ftv_tel_brief","ftv_tel_brief")
                MobclickAgent.onEvent(this@ComBriefActivity, "Jigoujianjie_dingbu_bodadianhua")
                // When permission is already held, or once it is granted, this ends in call().
                toCheckCallPermission()
            }
        })
        tv_onekey_com_phone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The tag set in showPhoneState records the mode. rectangle_gray_line means the
                // field is editable, so the click clears and focuses it. Any other tag means the
                // user's phone is filled in, so the click logs the user out and unlocks the
                // field.
                if (v?.tag == R.drawable.rectangle_gray_line){
                    edt_phone?.setText("")
                    edt_phone?.isEnabled = true
                    if (edt_phone?.requestFocus()!! ){
                        val imm = activity?.baseContext?.getSystemService(INPUT_METHOD_SERVICE)
                        (imm as InputMethodManager?)?.showSoftInput(edt_phone, InputMethodManager.SHOW_FORCED)
                    }
                }else{
                    ToolsUtil.getInstance().logoutTempSuccess(activity!!)
                    edt_phone?.isEnabled = false
                    showPhoneState(false)
                }
            }
        })
        // Runs its checks in order: a non-empty course name, then a phone number that passes the
        // simple mobile-format check. Whitespace alone counts as a course name.
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MobclickAgent.onEvent(this@ComBriefActivity, "Jigoujianjie_dibu_yuyueshiting")
                if ("" == edt_course.getText().toString()) {
                    ToastUtils.showShort("请输入要试听的课程名")
                    return
                }
                if (!RegexUtils.isMobileSimple(edt_phone?.getText())) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return
                }
                Utility.hideKeyboard(activity, edt_course)
                Utility.hideKeyboard(activity, edt_phone)
                // The button stays disabled and animated until ReceiveAuditionSuccess restores it.
                btn_ok?.setEnabled(false)
                btn_ok?.startAnim()
                // With a null comid no request is sent.
                comid?.let {
                    // Sends the course name, a null argument, comid, the phone number and the
                    // device IP address.
                    mPresenter.ReceiveAudition("ReceiveAudition", edt_course.text.toString(), null, it, edt_phone.text.toString(), Utility.getIpAddress())
                }
            }
        })
        layout_nearschool.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Forwards the whole list and both call values, and preselects the list's first
                // school by id and area name.
                val it = Intent(this@ComBriefActivity, ComSchoolActivity::class.java)
                it.putExtra("list", schoollist as Serializable?)
                it.putExtra("call400", call400)
                it.putExtra("callcode",callcode)
                it.putExtra("selectschoolid",schoollist!![0].id)
                it.putExtra("selectschoolareaname",schoollist!![0].areaname)
                startActivity(it)
            }
        })
        tv_tel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.e("activity点击", "activity点击")
                MobclickAgent.onEvent(this@ComBriefActivity, "Jigoujianjie_dibu_bodadianhua")
                toCheckCallPermission1(v)
            }
        })
        tv_online_service.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                Log.e("activity在线客服", "activity点击")
                MobclickAgent.onEvent(this@ComBriefActivity, "Jigoujianjie_dibu_zaixianzixun")
                startService(v)
            }
        })
    }

    /**
     * Before Android M, permissions are granted at install, so call() runs directly. Later
     * versions request the permission with this activity as callback: onGranted then calls call(),
     * and onDenied does nothing.
     */
    private fun toCheckCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(*PERMISSIONS_CALL)) {
                call()
            } else {
                PermissionUtils
                        .permission(*PERMISSIONS_CALL)
                        .callback(this)
                        .request()
            }
        } else {
            call()
        }
    }

    fun initWeb() {
        web_brief.getSettings().setJavaScriptEnabled(true)  //启用js
        web_brief.getSettings().setDomStorageEnabled(true)
        web_brief.getSettings().setBuiltInZoomControls(false)  //隐藏缩放按钮
        web_brief.getSettings().setSupportZoom(true)  //支持缩放
        web_brief.getSettings().setPluginState(WebSettings.PluginState.ON)
        // Uses cached content when present, even if expired, and goes to the network otherwise.
        web_brief.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        web_brief.getSettings().setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources in compatibility mode.
            web_brief.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE) //一个https应用页面中的资源请求为http
        }
        web_brief.requestFocus()
        web_brief.setBackgroundColor(0)
        web_brief.setWebViewClient(object : WebViewClient() {
            // Links that are not http or https go to an external app through ACTION_VIEW. If no
            // app can open them, the exception is caught and the link is still consumed. Web links
            // load in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                view.loadUrl(url)
                return true
            }
        })
        web_brief.setWebChromeClient(object : WebChromeClient() {})
    }

    fun showSuccessDialog() {
        // Touching outside does not close it; the txt_ok button does.
        var dialog = Dialog(activity!!, R.style.dialog)
        dialog.setContentView(R.layout.dialog_receiveaudition_success)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val tv = dialog.findViewById<TextView>(R.id.txt_ok)
        tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Undoes the disabling and animation started by the submit click.
     */
    override fun ReceiveAuditionSuccess() {
        btn_ok?.stopAnim()
        btn_ok?.setEnabled(true)
       showSuccessDialog()
    }

    override fun onGranted() {
        call()
    }

    override fun onDenied() {

    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView's processing while the activity is in the background; onResume starts
        // it again.
        if (Build.VERSION.SDK_INT > 14 && web_brief != null) {
            web_brief.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT > 14 && web_brief != null) {
            web_brief.onResume()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the WebView's history; the activity handles back only when no history
        // is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_brief.canGoBack()) {
            web_brief.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears, hides and destroys the WebView so it releases its resources with the activity.
        if (web_brief != null) {
            web_brief.clearView()
            web_brief.setVisibility(View.GONE)
            web_brief.clearCache(true)
            web_brief.destroy()
        }
    }
}
