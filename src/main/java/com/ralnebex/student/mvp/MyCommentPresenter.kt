/*
 * Loads the user's evaluations and hands them to the view. A signature is built for the module,
 * put into a request with the caller's arguments and sent through retrofitHelper. The result goes
 * through the scheduler helper, and its payload then reaches the view.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class MyCommentPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<MyCommentContract.View>(),
    MyCommentContract.Presenter<MyCommentContract.View> {


    override fun getUserLoadEvaluate(
        module: String,
        passport: String,
        ip: String,
        pagesize: Int?,
        page: Int?,
        coordinate: String?
    ) {
        // getSign supplies the sign and timestamp that go into the parameter object next to the
        // caller's own values.
        var common = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getUserLoadEvaluate(userLoadEvaluateParm(
            module,
            common.sign,
            common.timestamp,
            passport,
            ip,
            pagesize,page,
            coordinate
        ))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserEvaluateData>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserEvaluateData>) {
                    // mView is nullable, so if no view is attached the payload is dropped and
                    // nothing is delivered.
                    mView?.getUserLoadEvaluateSuccess(data.data)
                }
            })
        // Registers the subscription with the RxPresenter base, so it is tracked along with the
        // presenter's other requests.
        addSubscribe(disposable)
    }


}
