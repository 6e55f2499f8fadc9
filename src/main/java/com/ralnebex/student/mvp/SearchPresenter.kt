/*
 * Runs two keyword queries built the same way: get a sign and timestamp for the module, call the
 * matching RetrofitHelper endpoint with them, switch schedulers via rxSchedulerHelper, and hand
 * the response's data list to the view. Failures in either query reach showErrorMsg with the
 * server code and message, and each disposable goes to addSubscribe.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class SearchPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<SearchContract.View>(),
    SearchContract.Presenter<SearchContract.View> {

    override fun getHotSearchKeywords(module:String) {
        // getSign runs once per request, and its sign and timestamp are sent together as a pair.
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getHotSearchKeywords(module,sign.sign,sign.timestamp)
            .compose(rxSchedulerHelper())
            .subscribeWith(object: BaseSubscriber<BaseResponseBean<List<String>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<String>>) {
                    // data.data is not checked here, so an empty list reaches the view as it is.
                    mView?.getHotSearchKeywordsSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(disposable)
    }

    override fun getRelateWords(
        module:String,
        keyword: String,
        cityename: String?,
        number: Int?
    ) {
        // cityename and number may be null and are forwarded unchanged after sign and timestamp.
        val sign = retrofitHelper.getSign(module)
        val disposable =
            retrofitHelper.getRelateWords(
                module,
                sign.sign,
                sign.timestamp,
                keyword,
                cityename,
                number
            )
                .compose(rxSchedulerHelper())
                .subscribeWith(object: BaseSubscriber<BaseResponseBean<List<String>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<String>>) {
                        mView?.getRelateWordsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(disposable)
    }
}
