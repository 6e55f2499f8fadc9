/*
 * Serves as a base for fragments whose presenter is injected through a Dagger component built from
 * the application component and a module wrapping this fragment. onViewCreated runs the subclass
 * hooks initInject and initPresenter before the base fragment's setup, and onDestroy detaches the
 * presenter, so injection must have set mPresenter by then. Two network calls go through the
 * component's Retrofit helper, subscribed on the io scheduler and delivered on the main thread.
 * One of them builds a user-tagged URL into landUrl1 and stores the returned web id; a two-button
 * tips dialog is also offered.
 */
package com.ralnebex.student

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.di.component.DaggerFragmentComponent
import com.ralnebex.student.di.component.FragmentComponent
import com.ralnebex.student.di.module.FragmentModule
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.mvp.BaseContract
import com.ralnebex.student.mvp.BaseResponseBean
import com.ralnebex.student.mvp.VerifyJiGugangBean
import com.ralnebex.student.mvp.VerifyJiGugangParm
import com.ralnebex.student.mvp.WebIDBean
import com.ralnebex.student.mvp.param
import com.ralnebex.student.mvp.userParam
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.view.TipsDialog
import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.reactivestreams.Subscription

abstract class BaseInjectFragment<T : BaseContract.BasePresenter<*>> : BaseFragment(), BaseContract.BaseView {

    /**
     * Set by Dagger during initInject; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: T

    override fun stateLoading() {
    }

    override fun stateError(msg: String) {
    }

    override fun stateMain() {
    }


    override fun showErrorMsg(errorType: Int, msg: String) {
        super.showErrorMsg(errorType, msg)
    }

    private var STATE_MAIN = 0 //主页面
    /*记录页面当前状态*/
    private var currentState: Int = STATE_MAIN//默认为主页面

    private val STATE_LOADING = 1 //加载中页面

    private val STATE_ERROR = 2 //错误中页面

    /**
     * 错误视图是否已经被添加到父容器中
     */
    private var isErrorViewAdded: Boolean = false


    protected abstract fun initInject()

    protected abstract fun initPresenter()

    val fragmentModule: FragmentModule
        get() = FragmentModule(this)

    /**
     * Each access builds a new FragmentModule and a new component, so repeated calls never share
     * one component instance.
     */
    val fragmentComponent: FragmentComponent
        get() = DaggerFragmentComponent.builder()
                .appComponent(BaseApplication.instance.appComponent)
                .fragmentModule(fragmentModule)
                .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subclass hooks run before super.onViewCreated, so mPresenter is set before the base
        // fragment's own view setup runs.
        initInject()
        initPresenter()
        super.onViewCreated(view, savedInstanceState)

    }



    fun setUserAccess1(landUrl: String, callback: OnCallbackClickListener<Any?>)  {


        // Reads the login flag from the private user_info preferences; with no attached activity
        // the user counts as logged out.
        val isLogin = activity?.getSharedPreferences("user_info", 0)?.getBoolean("isLogin",false) ?: false

        if (isLogin) {
            if (!landUrl.contains("https:")) {
                if (landUrl.contains("?")) {
                    landUrl1 =
                            "$landUrl&userid=" + ToolsUtil.getInstance().getUser().userid
                } else {
                    landUrl1 =
                            "$landUrl?userid=" + ToolsUtil.getInstance().getUser().userid
                }
            } else {
                landUrl1 = landUrl

            }
        } else {
            landUrl1 = landUrl
        }


        // Sends the built URL with the device id and browser core; the result reaches the caller
        // only through ToolsUtil and the callback.
        fragmentComponent.getRetrofitHelper().userAccess(param(landUrl1, 55, DeviceUtils.getUniqueDeviceId()
            , BaseApplication.instance.browserCore), userParam(DeviceUtils.getUniqueDeviceId(), 5, 55)).subscribeOn(
            Schedulers.io()).unsubscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : FlowableSubscriber<BaseResponseBean<WebIDBean?>> {
            override fun onSubscribe(s: Subscription) {
                // Requesting a single item means onNext is delivered at most once per call.
                s.request(1)
            }

            // The callback runs once the request ends, on a response or on an error; an error
            // leaves the web id as it was.
            override fun onNext(tBaseResponseBean: BaseResponseBean<WebIDBean?>?) {
                // A null response or null data passes a null web id on to setUniqueWebID.
                ToolsUtil.getInstance().setUniqueWebID(tBaseResponseBean?.data?.webId)
                callback.onCallback()

            }

            override fun onError(throwable: Throwable?) {
                callback.onCallback()
            }

            override fun onComplete() {

            }

        })


    }


    fun getVerifyJiGuangn(checkType: String, loginToken: String, ip: String) {
        fragmentComponent.getRetrofitHelper().let {
            // The sign and its timestamp come from one call for the SilenceUserReg action, so the
            // pair sent together belongs together.
            val sign = it.getSign("SilenceUserReg")
            val sign1 = sign.sign
            val timestamp = sign.timestamp
            val deviceId = DeviceUtils.getUniqueDeviceId()

            // The subscriber takes one item and does nothing with it or with an error, so callers
            // get no result back from this method.
            it.verifyJiGuang(VerifyJiGugangParm("SilenceUserReg", sign1, timestamp, checkType, deviceId, loginToken, ip))
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : FlowableSubscriber<BaseResponseBean<VerifyJiGugangBean>> {

                        override fun onSubscribe(s: Subscription) {
                            s.request(1)
                        }
                        override fun onNext(t: BaseResponseBean<VerifyJiGugangBean>?) {
                        }

                        override fun onError(t: Throwable?) {

                        }

                        override fun onComplete() {
                        }
                    })
        }
    }




    /**
     * 确定取消提示弹出框
     */
    protected fun confirmSingleDialog(content: String, confirmStr: String, isTitleVisible:Boolean, listener: OnDialogClickListener?) {
        // The confirm button dismisses the dialog before calling the listener, and a null listener
        // only closes it; cancel and back press just dismiss.
        val dialog = TipsDialog.createTipsDialog(
                activity, R.layout.dialog_message_btn_two)
        val contentTV = dialog.findViewById<TextView>(R.id.tv_dialog_msg_info2)
        val titleTV = dialog.findViewById<TextView>(R.id.tv_dialog_title)
        if(isTitleVisible)
            // A true isTitleVisible hides the title view.
            titleTV.visibility=View.GONE
        contentTV.text = content
        val confirmBtn = dialog.findViewById<Button>(R.id.btnConfirm_exit)
        confirmBtn.text = confirmStr
        val cancelBtn = dialog.findViewById<Button>(R.id.btnCancel_exit)
        confirmBtn.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            listener?.onDialogClick()
        })
        cancelBtn.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun hideCurrentView() {
    }

    override fun onDestroy() {
        // Runs before super.onDestroy and needs mPresenter to have been injected.
        mPresenter.detachView()
        super.onDestroy()

    }

   /**
    * Overwritten by setUserAccess1 on each call and kept afterwards, so it holds the URL of the
    * latest request.
    */
   var landUrl1: String=""








}
