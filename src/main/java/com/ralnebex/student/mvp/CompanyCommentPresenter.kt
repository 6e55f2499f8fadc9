/*
 * Fetches a company's detail, evaluation label statistics, authentic evaluations and comment list,
 * and hands each result to the attached view. Every method follows one pattern. It gets a
 * signature for the module from RetrofitHelper and calls the matching RetrofitHelper endpoint with
 * sign.sign and sign.timestamp. It then applies rxSchedulerHelper, subscribes with a
 * BaseSubscriber built on mView, and registers the subscription through addSubscribe from
 * RxPresenter. On success data.data goes to a view callback, and on failure the code and message
 * go to showErrorMsg.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class CompanyCommentPresenter @Inject constructor(val retrofitHelper: RetrofitHelper
) : RxPresenter<CompanyCommentContract.View>(), CompanyCommentContract.Presenter<CompanyCommentContract.View> {
    override fun getComDetail(module: String, comename: String) {
        // The signature is requested on each call just before the request, so the sign and
        // timestamp sent together always come from the same getSign result.
        var sign = retrofitHelper.getSign(module)
        addSubscribe(
            retrofitHelper.getComDetail(module,sign.sign,sign.timestamp,comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComDetailBean>) {
                        mView?.getComDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getEvaluationLabelStatics(module: String, comename: String) {
        var sign = retrofitHelper.getSign(module)
        addSubscribe(
            retrofitHelper.getEvaluationLabelStatics(module,sign.sign,sign.timestamp,comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CommentLabel>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<CommentLabel>>) {
                        mView?.getEvaluationLabelStaticsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    /**
     * Every filter except module is nullable and is passed through unchanged, so callers choose
     * which filters and which page to send; nothing here checks or defaults them.
     */
    override fun getAuthenticEvaluate(module: String, comename: String?, cityename: String?, classename: String?, parameterename: String?, isgood: Int?, ispic: Int?, serviceid: String?, productid: String?, labelcode: String?, pagesize: Int?, page: Int?) {
        var sign = retrofitHelper.getSign(module)
        addSubscribe(
            retrofitHelper.getAuthenticEvaluate(module,sign.sign,sign.timestamp,comename,cityename,classename,parameterename,isgood,ispic,serviceid,productid,labelcode,pagesize,page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCommentListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComCommentListBean>>) {
                        mView?.getAuthenticEvaluateSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getComCommentList(module: String, comename: String, ispic: Int?, isgood: Int?, labelcode: String?, pagesize: Int?, page: Int?) {
        var sign = retrofitHelper.getSign(module)
        addSubscribe(
            retrofitHelper.getComCommentList(module,sign.sign,sign.timestamp,comename,ispic,isgood,labelcode,pagesize,page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        mView?.getComCommentListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
