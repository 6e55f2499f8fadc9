/*
 * Sends four signed requests (subject classes, silent user registration, setting a user's subject,
 * reading a user's subjects) and reports each outcome to the attached view. Every method follows
 * the same path: get a sign from RetrofitHelper, build the request, apply rxSchedulerHelper, wrap
 * the result in a BaseSubscriber registered through addSubscribe, then call back mView. Only
 * getSubjectClass and silenceUserReg override onFailure.
 */
package com.ralnebex.student.mvp

import android.annotation.SuppressLint
import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.Utility
import javax.inject.Inject

class InterestPresenter @Inject constructor(retrofitHelper: RetrofitHelper) : RxPresenter<InterestContract.View>(),
        InterestContract.Presenter<InterestContract.View> {

    val retrofitHelper: RetrofitHelper = retrofitHelper

    @SuppressLint("CheckResult")
    override fun getSubjectClass(module: String) {
        // The sign and its timestamp are read from the same object, so the pair sent with the
        // request always matches, and a fresh one is made per call.
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getSubjectClass(baseRequestParm(module, sign.sign, sign.timestamp))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<InterestBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<InterestBean>>) {
                        // mView is nullable, so if no view is attached the result is dropped
                        // without error.
                        mView?.getSubjectClassSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // The server's code and message reach the view unchanged.
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    @SuppressLint("CheckResult")
    override fun silenceUserReg(module: String) {
        val sign = retrofitHelper.getSign(module)
        // Registration also sends the device's unique ID and the local IP address, both read at
        // call time.
        addSubscribe(retrofitHelper.silenceUserReg(silenceParm(module, sign.sign, sign.timestamp, DeviceUtils.getUniqueDeviceId(), Utility.getIpAddress()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<SilenceUserBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<SilenceUserBean>) {
                        mView?.silenceUserRegSuccess(data.data)
                    }

                    // The code and message are discarded here, so the view learns only that
                    // registration failed.
                    override fun onFailure(code: Int, message: String) {
                        //注册失败
                        mView?.silenceUserRegFail()
                    }
                }))
    }

    @SuppressLint("CheckResult")
    override fun setUserSubject(module: String, passport: String, subjectcode: String) {
        val sign = retrofitHelper.getSign(module)
        // With no onFailure override, errors from this call are left to BaseSubscriber's own
        // handling.
        addSubscribe(retrofitHelper.setUserSubject(setUserSubjectParm(module, sign.sign, sign.timestamp, passport, subjectcode))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // The String payload of the response is ignored; only success is
                        // signalled.
                        mView?.setUserSubjectSuccess()
                    }
                }))
    }

    @SuppressLint("CheckResult")
    override fun getUserSubject(module: String, passport: String) {
        val sign = retrofitHelper.getSign(module)
        // Unlike the other calls, the fields go in as separate arguments rather than a built
        // parameter object.
        addSubscribe(retrofitHelper.getUserSubject(module,sign.sign,sign.timestamp,passport)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SubjectBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<SubjectBean>>) {
                        // As with setUserSubject, failures fall to BaseSubscriber's default
                        // handling.
                        mView?.getUserSubjectSuccess(data.data)
                    }
                }))
    }
}
