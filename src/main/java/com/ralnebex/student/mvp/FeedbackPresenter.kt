/*
 * Sends a feedback form to the server and reports the result to the attached view. The request is
 * signed from the module name, runs on the schedulers from rxSchedulerHelper, and its subscription
 * is handed to RxPresenter.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class FeedbackPresenter @Inject constructor(
        val retrofitHelper: RetrofitHelper
) : RxPresenter<FeedbackContract.View>(), FeedbackContract.Presenter<FeedbackContract.View> {
    override fun postFeedBack(module: String, phone: String, type: String, content: String,ip:String) {
        // The signature and its timestamp come from one call, so the pair sent always matches.
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.postFeedBack(module,sign.sign,sign.timestamp,phone,type,content,ip)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // The response body is ignored; any success only notifies the view.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.postFeedBackSuccess()
                    }
                    override fun onFailure(code: Int, message: String) {
                        // The base failure handling runs first, and only then is the view told the
                        // post failed.
                        super.onFailure(code, message)
                        mView?.postFeedBackFail()
                    }
                })
        addSubscribe(subscriber)
    }
}
