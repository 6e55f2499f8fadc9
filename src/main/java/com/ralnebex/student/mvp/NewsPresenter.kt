/*
 * Fetches a page of push messages, fetches one message's detail, and marks push messages read, for
 * a NewsContract view. Each call first gets a signature for the module from retrofitHelper. It
 * sends that signature's sign and timestamp with the request and subscribes through a
 * BaseSubscriber bound to mView. A success goes to the matching view callback, and any failure
 * goes to showErrorMsg with its code and message.
 */
package com.ralnebex.student.mvp

import android.annotation.SuppressLint

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class NewsPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<NewsContract.View>(), NewsContract.Presenter<NewsContract.View> {
    @SuppressLint("CheckResult")
    override fun getUserPushMessageLists(module: String, passport: String, ip: String, pagesize: Int?, page: Int?) {
        // The sign and timestamp come from one getSign result, and a new one is obtained on every
        // call rather than reused.
        val sign = retrofitHelper.getSign(module)
        // The subscription is passed to addSubscribe from RxPresenter, and the nullable pagesize
        // and page values are passed through unchanged.
        addSubscribe(retrofitHelper.getUserPushMessageLists(module, sign.sign, sign.timestamp, passport, ip, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<NewsData>>(mView) {
                    @SuppressLint("CheckResult")
                    override fun onSuccess(data: BaseResponseBean<NewsData>) {
                        // mView is read through a safe call, so if no view is attached the loaded
                        // data is dropped without error.
                        mView?.getUserPushMessageListsSuccess(data.data)
                    }

                    @SuppressLint("CheckResult")
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    @SuppressLint("CheckResult")
    override fun getUserPushMessageDetail(module: String, passport: String, ip: String, id: String) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getUserPushMessageDetail(module, sign.sign, sign.timestamp, passport, ip, id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<NewsBean2>>(mView) {
                    @SuppressLint("CheckResult")
                    override fun onSuccess(data: BaseResponseBean<NewsBean2>) {
                        mView?.getUserPushMessageDetailSuccess(data.data)
                    }

                    @SuppressLint("CheckResult")
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }

    @SuppressLint("CheckResult")
    override fun setUserPushRead(module: String, passport: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // Unlike the two fetches, this call packs its arguments into a msgParm object instead of
        // passing them one by one.
        addSubscribe(retrofitHelper.setUserPushRead(msgParm(module, sign.sign, sign.timestamp, passport, ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    @SuppressLint("CheckResult")
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // The String payload of the response is ignored, so the view only learns
                        // that the call succeeded.
                        mView?.setUserPushReadSuccess()
                    }

                    @SuppressLint("CheckResult")
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))
    }
}
