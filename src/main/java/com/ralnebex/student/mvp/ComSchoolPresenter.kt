/*
 * Requests school lists, two variants of Com lists and a correction post, and reports each outcome
 * to the attached view. Every call follows one path. A sign and timestamp are built from the
 * module name and sent with the call's arguments through RetrofitHelper. The result is scheduled
 * by rxSchedulerHelper and consumed by a BaseSubscriber bound to mView. On success the unwrapped
 * data field goes to a view callback and on error a fail or error callback runs. Each subscription
 * is then handed to addSubscribe on the RxPresenter base.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import java.util.ArrayList

import javax.inject.Inject

class ComSchoolPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    :RxPresenter<ComSchoolContract.View>(), ComSchoolContract.Presenter<ComSchoolContract.View> {


    /**
     * On error only the view's parameterless fail callback runs, so the server's code and message
     * never reach the view from this request.
     */
    override fun getComSchoolList(
        module: String,
        comename: String,
        classename: String?,
        productid: String?,
        ip: String?,
        coordinate: String?,
        length: String?
    ) {
        // The sign is computed per call from the module name, and its sign and timestamp must
        // travel together as arguments of this same request.
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getComSchoolList(
            module,sign.sign, sign.timestamp, comename, classename,ip, coordinate, length
        ).compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(
            mView){
            override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                // The safe call drops the result when no view is attached by the time the response
                // arrives.
                mView?.getComSchoolListSuccess(data.data)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.getComSchoolListFail()
            }

        })
        // Registering the subscription keeps it with the presenter's other requests in the
        // RxPresenter base.
        addSubscribe(subscriber)
    }

    override fun getComLists(
        module: String,
        pagesize: Int?,
        page: Int?,
        cityename: String?,
        classename: String?,
        order: String?,
        parameterename: String?,
        comename: String?,
        length: Long?,
        coordinate: String?,
        keywords: String?,
        labelename: String?
    ) {
        val sign = retrofitHelper.getSign(module)
        // Arguments are forwarded in declaration order, with null as the final one where
        // getComLists2 passes 2.
        val subscriber = retrofitHelper.getComLists(
            module,sign.sign, sign.timestamp, pagesize, page,cityename, classename,
            order, parameterename, comename, length, coordinate, keywords, labelename,null
        ).compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComListBean>>>(
                mView){
                override fun onSuccess(data: BaseResponseBean<List<ComListBean>>) {
                    mView?.getComListsSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // Unlike getComSchoolList, the code and message are forwarded to the view's
                    // shared showErrorMsg.
                    mView?.showErrorMsg(code,message)
                }

            })
        addSubscribe(subscriber)

    }

    override fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?,
                              classename: String?, order: String?, parameterename: String?,
                              comename: String?, length: Long?, coordinate: String?,
                              keywords: String?, labelename: String?) {
        val sign = retrofitHelper.getSign(module)
        // Same request shape as getComLists, but the last argument is 2 and the items are parsed
        // as ComListBean2.
        val subscriber = retrofitHelper.getComLists2(
            module,sign.sign, sign.timestamp, pagesize, page,cityename, classename,
            order, parameterename, comename, length, coordinate, keywords, labelename,
            2
        ).compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComListBean2>>>(
                mView){
                override fun onSuccess(data: BaseResponseBean<List<ComListBean2>>) {
                    mView?.getComLists2Success(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }

            })
        addSubscribe(subscriber)
    }

    override fun postCorrectWrong(
        module: String,
        phone: String,
        type: String,
        content: String,
        ip: String
    ) {
        val sign = retrofitHelper.getSign(module)
        // A fixed Chinese label is appended after the ip, so callers cannot choose that last
        // field.
        val subscriber = retrofitHelper.postCorrectWrong(
            module,sign.sign, sign.timestamp, phone, type, content, ip,
            "机构纠错").compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<String>>(
                mView){
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The returned string is ignored, because success only signals the view.
                    mView?.postFeedBackSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // This is the only failure handler here that runs BaseSubscriber's own
                    // onFailure before notifying the view.
                    super.onFailure(code, message)
                    mView?.postFeedBackFail()

                }

            })
        addSubscribe(subscriber)


    }
}
