/*
 * Fetches a paged headline list and a single headline's detail for the attached view. Both methods
 * take the same path. getSign turns the module into a sign and a timestamp, and RetrofitHelper
 * builds the request with them. rxSchedulerHelper is then applied, and a BaseSubscriber built with
 * the view hands on the response's data field. Subscriptions go to RxPresenter through
 * addSubscribe, and any failure reaches the view as showErrorMsg with its code and message.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class EduHeadlinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<EduHeadlineContract.View>(), EduHeadlineContract.Presenter<EduHeadlineContract.View> {

    /**
     * relateid, pagesize and page may be null and are passed on unchanged, so RetrofitHelper
     * decides how to handle them.
     */
    override fun getAppTouTiaoNewsLists(module: String, passport: String, classcode: String, relateid: String?, pagesize: Int?, page: Int?) {

        val sign = retrofitHelper.getSign(module)

        addSubscribe(retrofitHelper.getAppTouTiaoNewsLists(module, sign.sign, sign.timestamp, passport, classcode, relateid, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<HeadlineData>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<HeadlineData>) {
                        mView?.getAppTouTiaoNewsListsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))

    }


    override fun getAppTouTiaoNewsDetail(module: String,passport: String,id:String) {

        val sign = retrofitHelper.getSign(module)

        addSubscribe(retrofitHelper.getAppTouTiaoNewsDetail(module, sign.sign, sign.timestamp, passport,id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<HeadlineBean2>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<HeadlineBean2>) {
                        // A view that keeps the contract's empty default ignores this result.
                        mView?.getAppTouTiaoNewsDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))

    }

}
