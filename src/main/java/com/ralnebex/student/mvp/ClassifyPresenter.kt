/*
 * Fetches the class list for a module. It signs the request through retrofitHelper, applies
 * rxSchedulerHelper, and passes either the data or the error code and message to the attached
 * view.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class ClassifyPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<ClassifyContract.View>(),ClassifyContract.Presenter<ClassifyContract.View> {

    override fun getClassList(module: String) {
        // Sign and timestamp come from the same getSign result, so the pair sent to getClassList
        // belongs together.
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getClassList(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ClassBean>>>(mView) {
                override fun onSuccess(response: BaseResponseBean<List<ClassBean>>) {
                    // mView is nullable here, so a result that arrives with no view attached is
                    // dropped.
                    mView?.getClassListSuccess(response.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView?.showErrorMsg(code,msg)
                }
            })
        // The base RxPresenter's addSubscribe holds this subscription together with the
        // presenter's other subscriptions.
        addSubscribe(disposable)
    }

}
