/*
 * Base RxJava subscriber for HTTP calls that turns each emitted response into a JSON object
 * through Gson and checks whichever status field it carries, then calls the abstract onSuccess or
 * the overridable onFailure. onError maps exception types to messages shown on the view; a 401
 * HttpException also clears user info and opens the login screen. When view is null, neither path
 * calls any callback.
 */
package com.ralnebex.student.retrofit

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.LoginActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.BaseContract
import com.ralnebex.student.retrofit.exception.ApiException
import com.ralnebex.student.utils.Utility
import io.reactivex.subscribers.ResourceSubscriber
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 统一处理HTTP返回结果
 */
abstract class BaseSubscriber<T>(
    private val view: BaseContract.BaseView?
) : ResourceSubscriber<T>() {
    private var hasNext: Boolean = false
    /**
     * When non-empty, onError shows only this text and does not call onFailure.
     */
    private var msg: String? = null

    constructor(view: BaseContract.BaseView?, msg: String?) : this(view){
        this.msg=msg
    }
    /**
     * 请求成功回调
     */
    abstract fun onSuccess(data: T)

    /**
     * No-op by default; both onNext and onError call it with a code and a message, so subclasses
     * override it to react to failures.
     */
    open fun onFailure(code: Int, message: String) {

    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * 根据返回json中的状态字段分发成功或失败回调
     */
    override fun onNext(response: T) {
        if (view != null) {
            view.stateMain()
            // Serialising and re-parsing lets the keys below be checked whatever concrete type T
            // is.
            val result = JsonParser().parse(Gson().toJson(response)).asJsonObject

            // Branches are tried in order, and the first four apply only when "status" is absent;
            // e.g. {"code":500,"msg":"x"} skips the errcode and result branches and calls
            // onFailure(500, "x").
            if (!result.has("status") && result.has("errcode")) {
                if (result.get("errcode").asInt == 1) {
                    onSuccess(response)
                } else {
                    onFailure(result.get("errcode").asInt, result.get("errmsg").asString)
                }
                return
            } else if (!result.has("status") && result.has("result")) {
                if (result.get("result").asInt == 1) {
                    onSuccess(response)
                } else {
                    onFailure(result.get("result").asInt,"address获取错误")
                }
                return
            }else if (!result.has("status") && result.has("code")) {
                if (result.get("code").asInt == 200) {
                    onSuccess(response)
                } else {
                    onFailure(result.get("code").asInt, result.get("msg").asString)
                }
                return
            }else if (!result.has("status") && result.has("errorCode")) {
                if (result.get("errorCode").asInt == 0) {
                    onSuccess(response)
                } else {
                    onFailure(result.get("errorCode").asInt, result.get("errorMsg").asString)
                }
                return
            } else {
                // Reached when "status" exists or none of the four keys do; this local shadows the
                // field and lets code 200 count as success even when status is not 200.
                var hasNext = false
                if (result.has("code")) {
                    hasNext = result.get("code").asInt == 200
                }


                if (result.has("status")) {
                    // Example: status 0 with code 200 gives onSuccess; status 0 with no code gives
                    // onFailure(0, msg).
                    if (result.get("status").asInt == 200 || hasNext) {
                        onSuccess(response)
                    } else {
                        // An absent "msg" yields an empty message rather than a crash.
                        onFailure(result.get("status").asInt, result.get("msg")?.asString ?: "")
                    }
                } else if (result.has("rawResponse")) {
                    // A payload with only "rawResponse" is always treated as success.
                    onSuccess(response)
                } else {
                    onFailure(0, result.get("msg")?.asString ?: "")
                }
            }
        }
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // With no view, errors are only printed and no callback runs.
        view?.let {
            if (!msg.isNullOrEmpty()){
                view.showErrorMsg(0, msg!!)
            }else if (e is ApiException) {
                view.showErrorMsg(0, e.msg)
                onFailure(0, e.msg)         // 失败回调
            } else if (e is SocketTimeoutException) {
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip1))
                onFailure(0, "服务器响应超时")
            } else if (e is HttpException) {
                // A 401 logs the user out before the message is shown, so the screen shown next is
                // the login page.
                if (e.code() == 401) {
                    toRelogin()
                    view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip4))
                    onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip4))
                } else {
                    view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip5))
                    onFailure(e.code(), BaseApplication.instance.resources.getString(R.string.http_tip5))
                }
            } else if (e is retrofit2.adapter.rxjava2.HttpException) {
                try {
                    if (e.message is String) {
                        view.showErrorMsg(0, e.message as String)
                    }

                } catch (e1: IOException) {   // 接口报错
                    e1.printStackTrace()
                }

            } else if (e is UnknownHostException) {
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip6))
            } else if (e.toString().contains("401")) {
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip4))
            } else {
                view.showErrorMsg(0, BaseApplication.instance.resources.getString(R.string.http_tip3))
            }


        }
    }

    /**
     * 清除用户信息，跳转到登录页面
     */
    fun toRelogin() {
        Utility.logE("BaseSubscriber--toRelogin", "BaseSubscriber")
        BaseApplication.instance.clearUserInfo()
        // Closing every activity first leaves the login screen as the only one open.
        BaseApplication.instance.exitAllActivity()

        val loginActivityIntent = Intent(BaseApplication.context, LoginActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        loginActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.context.startActivity(loginActivityIntent)
    }


}
