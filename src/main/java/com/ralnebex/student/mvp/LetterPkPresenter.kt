/*
 * Sends the two contract requests through RetrofitHelper and hands the results to the attached
 * view. Each request is composed with rxSchedulerHelper and wrapped in a BaseSubscriber built with
 * mView. Each is then registered through addSubscribe, so the RxPresenter base keeps track of it.
 * Success passes the response's data list to the view, and failure passes the code and message to
 * showErrorMsg. mView is read with safe calls, so nothing is invoked while no view is set.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class LetterPkPresenter @Inject constructor(val retrofitHelper: RetrofitHelper): RxPresenter<LetterPkContract.View>(), LetterPkContract.Presenter<LetterPkContract.View> {

    override fun getLetterSearchWords(searchKey: String, city: String) {
        addSubscribe(retrofitHelper.getLetterSearchWords(searchKey, city)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<LetterSearchBean>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<LetterSearchBean>>) {
                        // Only the data list reaches the view; the rest of the response envelope
                        // is not passed on.
                        mView?.getLetterSearchSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?,
                                 coordinate: String?, keywords: String?, labelename: String?, version: Int?) {
        // The sign is computed from module alone, before the request is built, and its sign and
        // timestamp go with this same call.
        val signData = retrofitHelper.getSign(module)
        // Argument order must match RetrofitHelper.getComLists2, because many parameters share a
        // type and a swapped pair would still compile.
        addSubscribe(retrofitHelper.getComLists2(module, signData.sign, signData.timestamp, pagesize, page, cityename, classename, order, parameterename, comename, length,
                coordinate, keywords, labelename, version)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>>>(mView){
                    override fun onSuccess(data: BaseResponseBean<List<ComListBean2>>) {
                        // If the view keeps the empty default of this callback, the list is
                        // dropped.
                        mView?.getComLists2Success(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // Same failure path as the search request: the error code and message go
                        // straight to the view.
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
