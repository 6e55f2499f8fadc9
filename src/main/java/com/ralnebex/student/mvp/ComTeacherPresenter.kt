/*
 * Requests an institution's teacher list, one teacher's detail and a course list over the network,
 * and hands each result to the attached view. Every method follows the same path: it builds a
 * signature for the module, sends the signature and its timestamp with the query values, applies
 * the shared schedulers, and subscribes with a BaseSubscriber. That subscriber forwards the
 * response payload, or an error code and message, to mView. Each subscription is registered with
 * the RxPresenter base through addSubscribe.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class ComTeacherPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComTeacherContract.View>(),
    ComTeacherContract.Presenter<ComTeacherContract.View> {

    //获取机构教师列表
    override fun getComTeacherList(module: String, comid: String?, comename: String?, productid: String?, pagesize: Int?, page: Int?) {
        // A new signature is built on every call, so the sign and timestamp sent always come from
        // the same getSign result for this one request.
        val sign = retrofitHelper.getSign(module)
        // Every argument is positional, so the order must match RetrofitHelper's parameter order.
        val subscriber = retrofitHelper.getComTeacherList(module, sign.sign, sign.timestamp, comid, comename,productid, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComTeacherListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComTeacherListBean>>) {
                        // The label on this makes mView resolve to the presenter's property, not
                        // to any member of the anonymous subscriber. The safe call means nothing
                        // happens if no view is attached.
                        this@ComTeacherPresenter.mView?.getComTeacherListSuccess(data.data)
                    }
                    override fun onFailure(code: Int, message: String) {
                        this@ComTeacherPresenter.mView?.showErrorMsg(code, message)
                    }
                })
        // subscribeWith returns the subscriber itself, which is what gets registered here.
        addSubscribe(subscriber)
    }

    override fun getComTeacherDetail(module: String, teacherid: Int) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getComTeacherDetail(module, sign.sign, sign.timestamp, teacherid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComTeacherDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComTeacherDetailBean>) {
                        this@ComTeacherPresenter.mView?.getComTeacherDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        this@ComTeacherPresenter.mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    // Unlike the teacher list, comename is non-null here, while every filter after it may be null.
    override fun getComCourseList(module: String, comename: String, classename: String?, parameterename: String?, number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getComCourseList(module, sign.sign, sign.timestamp,
                comename,classename,parameterename,number,progroupid,serviceid,sergroupid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>>) {
                        this@ComTeacherPresenter.mView?.getComCourseListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        this@ComTeacherPresenter.mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }
}
