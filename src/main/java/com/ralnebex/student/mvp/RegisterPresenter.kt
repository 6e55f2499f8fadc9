/*
 * Requests a code through RetrofitHelper on the schedulers set by rxSchedulerHelper and reports
 * only the outcome to the view. The disposable is handed to addSubscribe from the RxPresenter
 * base.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * MVP登录注册模块presenter实现层
 */
class RegisterPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<RegisterContract.View>(), RegisterContract.Presenter<RegisterContract.View> {

    override fun getCode(phone: String, type:Int) {
        val disposable = retrofitHelper.getCode(phone,type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(getMView()){
                // The response body is discarded; the view learns only that the call succeeded.
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    mView?.getCodeSuccess()
                }

                // Code and message are dropped, so the view gets no detail about the failure.
                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }
            })

        addSubscribe(disposable)
    }

}
