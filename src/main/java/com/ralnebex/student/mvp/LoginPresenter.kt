/*
 * Turns LoginContract requests into RetrofitHelper calls and forwards the results to the attached
 * view. Every method takes the same path: build a request, run it through rxSchedulerHelper,
 * subscribe with a BaseSubscriber given the current view, and register the subscription with
 * addSubscribe. All but getOnlineLogin and verifyJiGuang11 first call getSign for the module and
 * put its sign and timestamp into the request. Callbacks reach the view through getMView()?., so a
 * result that arrives when no view is attached is dropped.
 */
package com.ralnebex.student.mvp

import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<LoginContract.View>(), LoginContract.Presenter<LoginContract.View> {

    /**
     * Like verifyJiGuang11, this request is not signed; only the passport is sent.
     */
    override fun getOnlineLogin(passport: String) {
        val subscriber = retrofitHelper.getOnlineUserInfo(passport)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // The response's data string is handed to the view as the authentication
                        // value.
                        getMView()?.getOnlineLoginSuccess(data.data)
                    }

                    // The error code and message are discarded; the view only learns that the call
                    // failed.
                    override fun onFailure(code: Int, message: String) {
                        getMView()?.getOnlineLoginFail()
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getCode(module:String, phone:String, ip:String) {
        val signResult = retrofitHelper.getSign(module)
        // The sign and timestamp come from the same getSign result, and a fixed 2 is passed as the
        // last argument instead of a caller value.
        val subscriber = retrofitHelper.getCode(module, signResult.sign, signResult.timestamp, phone, ip, 2)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        getMView()?.getCodeSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        getMView()?.getCodeFail()
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * The nullable code and password go to getLoginAuthParm as given, null included, together with
     * type.
     */
    override fun getLoginAuthCode(module:String, phone:String, type:Int, ip:String, code:String?, password:String?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getLoginAuthCode(
            getLoginAuthParm(
                module,
                sign.sign,
                sign.timestamp,
                phone,
                type,
                ip,
                code,
                password
            )
        ).compose(rxSchedulerHelper())
                .subscribeWith(object: BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        getMView()?.getLoginAuthCodeSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // Unlike the other failure handlers here, this one passes the message on
                        // to the view.
                        getMView()?.getLoginAuthCodeFail(message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getUserInfo(module:String, passport:String, ip:String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getUserInfo(getUserInfoParm(module, sign.sign, sign.timestamp,
            passport, ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object: BaseSubscriber<BaseResponseBean<UserBean>>(getMView()) {
                    // There is no onFailure override, so failures get only BaseSubscriber's own
                    // handling and no View callback.
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        getMView()?.getUserInfoSuccess(data.data)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun setUserSubject(module:String, passport:String, subjectcode:String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.setUserSubject(setUserSubjectParm(module, sign.sign, sign.timestamp, passport, subjectcode))
                .compose(rxSchedulerHelper())
                .subscribeWith(object: BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                    // The response body is ignored; the view is told only that the call succeeded.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        getMView()?.setUserSubjectSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    override fun verifyJiGuang11(loginToken: String, exID: String) {
        // Only the login token and exID are sent, with no module or signature.
        val subscriber = retrofitHelper.verifyJiGuang11(VerifyJiGugangParm11(loginToken, exID))
                .compose(rxSchedulerHelper())
                .subscribeWith(object: BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                    }
                })
        addSubscribe(subscriber)
    }

    override fun verifyJiGuang(module: String, checkType: String, loginToken: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        val signResult = retrofitHelper
        // The request adds the device id from DeviceUtils.getUniqueDeviceId() to the signed module
        // fields, check type, token and ip.
        val subscriber = signResult.verifyJiGuang(VerifyJiGugangParm(module, sign.sign, sign.timestamp, checkType, DeviceUtils.getUniqueDeviceId(), loginToken, ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<VerifyJiGugangBean>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<VerifyJiGugangBean>) {
                            getMView()?.getVerifyJiGuangSuccess(data.data)
                    }
                })
        addSubscribe(subscriber)
    }

}
