/*
 * Base fragment that inflates the layout from getLayoutId in onCreateView, then calls initWidget
 * once the host activity is created, and reports page start and end to analytics on resume and
 * pause. Its helpers pass progress dialogs on to the host BaseActivity and show toasts and a QR
 * code dialog. call() first sends an access request that describes the call, then dials the
 * company number. Both come from the application's companyBean.
 */
package com.ralnebex.student

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.DeviceUtils
import com.bumptech.glide.Glide
import com.ralnebex.student.mvp.BaseResponseBean
import com.ralnebex.student.mvp.WebIDBean
import com.ralnebex.student.mvp.param
import com.ralnebex.student.mvp.userParam
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.TipsDialog
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

abstract class BaseFragment : RxFragment() {  
  
    /**
     * Set only through onAttachContext. Its string form is used as the analytics page name.
     */
    protected var mContext: Context? = null  
    protected var mActivity: Activity? = null  
    /**
     * Holds the view inflated in onCreateView and stays null before that.
     */
    var mRootView: View? = null  
  
    fun onAttachContext(context: Context?) {
        this.mContext = context
    }
  
    /**
     * Gives the layout resource that onCreateView inflates.
     */
    abstract fun getLayoutId(): Int
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {  
        super.onActivityCreated(savedInstanceState)
        // Runs after the host activity is created, so overrides of initWidget can use both
        // activity and mRootView.
        initWidget()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater!!.inflate(getLayoutId(), container, false)
        return mRootView
    }

    protected open fun initWidget() {

    }

   
    /**
     * This helper and showProgressDialog show the same non-cancelable "loading" dialog. The host
     * must be a BaseActivity for the cast to succeed. Nothing is shown while the fragment is
     * detached.
     */
    fun showProgressDialogCancelNo() {
        if (activity != null) {
            (activity as BaseActivity).showProgressDialog2("加载中...", false)
        }
    }

    fun showProgressDialog() {
        if (activity != null) {
            (activity as BaseActivity).showProgressDialog2("加载中...", false)
        }
    }

    /**
     * The toast is placed by the given gravity with zero offsets; for example, Gravity.CENTER puts
     * it in the middle of the screen.
     */
    fun showToastGravity(msg: String, gravity: Int) {
        if (activity != null) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    fun dismissProgressDialog() {
        if (activity != null) {
            (activity as BaseActivity).dismissProgressDialog2()
        }
    }

    /**
     * Sets the application flag to return to the main view, then finishes the host, which must be
     * attached.
     */
    fun gotoFirstPage() {
        BaseApplication.instance.setToMainView(true)
        activity!!.finish()
    }

    fun call() {
        // The access request is asynchronous, so dialing does not wait for its response.
        setUserAccess2()
        Utility.callFen(activity, BaseApplication.instance.companyBean.safeCall400, BaseApplication.instance.companyBean.callcode)
    }

   

    /**
     * Shows a cancelable dialog that loads the image at url into img_qrcode through Glide. The
     * finish text closes it.
     */
    open fun showWechatDialog(act: Activity, url: String?) {
        val dialog = TipsDialog.createTipsDialog(act, R.layout.dialog_wechat_layout)
        val imgQrcode = dialog.findViewById(R.id.img_qrcode) as ImageView
        val tvDialogFinish = dialog.findViewById(R.id.tv_dialog_finish) as TextView
        Glide.with(act).load(url).into(imgQrcode)
        tvDialogFinish.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    fun setUserAccess2() {
        val call400 = BaseApplication.instance.companyBean.safeCall400
        val callcode = BaseApplication.instance.companyBean.callcode
        var ename = BaseApplication.instance.companyBean.ename
        var stringBuilder = StringBuilder()
        // For example, call400 "4001", callcode "q1" and ename "abc" give
        // "call400?number400=4001&queuename=q1&comename=abc".
        stringBuilder.append( "call400?number400=").append(call400).append("&queuename=").append(callcode).append("&comename=").append(ename)

        val activity1 = activity
        if (activity1 != null) {
            val preferences = activity1.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            // The user id is added only when the user_info preferences mark the user as logged in,
            // and never while the fragment is detached.
            if (preferences != null && preferences.getBoolean("isLogin", false)) {
                var userin = ToolsUtil.getInstance().user
                stringBuilder.append("&userid=").append(userin.userid)
            }
        }

        val appComponent = BaseApplication.instance.appComponent
        val retrofitHelper = appComponent!!.retrofitHelper
        // The same device id goes into both request parameter objects.
        var devDur = DeviceUtils.getUniqueDeviceId()
        var ua = BaseApplication.instance.browserCore
        var param1 = param(stringBuilder.toString(), 55, devDur, ua)
        var params = userParam(devDur, 5, 55)
        var observable = retrofitHelper.userAccess(param1, params)
            .compose(rxSchedulerHelper())
              
        observable.subscribe(object :Subscriber<BaseResponseBean<WebIDBean>>{  
            override fun onComplete() {
               
            }

            override fun onSubscribe(s: Subscription?) {
                 // Asks for a single response. The item, the error and completion are all ignored.
                 s?.request(1L)
            }

            override fun onNext(t: BaseResponseBean<WebIDBean>?) {
                
            }

            override fun onError(t: Throwable?) {
                
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The page name comes from mContext. onPause ends the page under the same string, so the
        // two calls pair up.
        MobclickAgent.onPageStart("$mContext")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("$mContext")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
