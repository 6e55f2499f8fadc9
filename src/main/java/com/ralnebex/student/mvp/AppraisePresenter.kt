/*
 * Fetches appraisal details through RetrofitHelper and passes the outcome to the attached view.
 * getAppraiseDetail gets a sign and timestamp for the module and sends them with the ids in the
 * request. It applies the shared scheduler transformer and registers the subscription with
 * addSubscribe. BaseSubscriber then routes the response to onSuccess or onFailure, and each
 * forwards to the matching view callback.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class AppraisePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<AppraiseContract.View>(), AppraiseContract.Presenter<AppraiseContract.View> {
    override fun getAppraiseDetail(module: String, memberid: String, giftid: String) {
        // getSign runs on every call rather than being cached, and both its sign and timestamp
        // fields go into the request.
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getAppraiseDetail(module, sign.sign, sign.timestamp, memberid, giftid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<UserEvaluateBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<UserEvaluateBean>>) {
                        // mView is nullable, so the safe call drops the result if no view is
                        // attached when the response arrives.
                        mView?.getAppraiseDetailSuccess(data.data)
                    }

                    // The code and message are not passed on, so the view learns only that the
                    // request failed.
                    override fun onFailure(code: Int, message: String) {
                        mView?.getAppraiseDetailFail()
                    }
                }))
    }

}
