/*
 * Sends signed requests for activity details and lists, course lists, school lists, SMS codes,
 * coupon claims and activity counters, and reports each outcome to the attached view. Every method
 * follows the same path: it asks retrofitHelper for a sign and timestamp for the module, calls the
 * matching request, applies rxSchedulerHelper, subscribes with a BaseSubscriber and hands the
 * subscription to addSubscribe from RxPresenter. The callbacks read mView with safe calls, so
 * nothing is delivered when the view is null at that moment.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Built by the injector; the single RetrofitHelper both produces the signature and runs every
 * request.
 */
class ComAcDetailPresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<ComAcDetailContract.View>(), ComAcDetailContract.Presenter<ComAcDetailContract.View> {

    override fun getComActivityDetail(module: String, activityid: String) {
        // getSign is called again on each method call, so the sign and timestamp belong to this
        // request alone rather than being cached on the presenter.
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getComActivityDetail(module,
                sign.sign, sign.timestamp, activityid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComAcBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComAcBean>) {
                        // Only the inner data payload of the response wrapper reaches the view.
                        mView?.getComActivityDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    // The nullable filters are forwarded to the helper unchanged, including nulls, in the same
    // order as declared here.
    override fun getComCourseList(module: String, comename: String,
                                  classename: String?, parameterename: String?,
                                  number: Int?, progroupid: String?, serviceid: String?,
                                  sergroupid: String?) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getComCourseList(module, sign.sign, sign.timestamp,
                comename, classename, parameterename, number, progroupid, serviceid, sergroupid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>>) {
                        mView?.getComCourseListSuccess(data.data)
                    }

                    // The view receives both the error code and the message here, as in most
                    // methods of this class.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getComActivityList(module: String, comid: String?, comename: String?, serviceid: String?, productid: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getComActivityList(module, sign.sign, sign.timestamp,
                comid, comename, serviceid, productid, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComAcListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComAcListBean>>) {
                        mView?.getComActivityListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getCode(module: String, phone: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // The final argument is fixed at 1 for every code request made through this presenter.
        addSubscribe(retrofitHelper.getCode(module, sign.sign, sign.timestamp, phone, ip, 1)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // The string body of the response is ignored; the view only learns that the
                    // request succeeded.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.getCodeSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        // Unlike most other methods, a failure here drops both code and message
                        // and calls a dedicated failure callback instead of showErrorMsg.
                        mView?.getCodeFail()
                    }
                })
        )
    }

    override fun checksmscode(module: String, phone: String, code: String) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.checksmscode(module, sign.sign, sign.timestamp, phone, code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.checksmscodeSuccess()
                    }

                    // Inside this override, code is the error code from the subscriber and shadows
                    // the SMS code parameter of checksmscode.
                    override fun onFailure(code: Int, message: String) {
                        // Only the message is passed on; the error code is discarded.
                        mView?.checksmscodeFail(message)
                    }
                })
        )
    }

    override fun receiveCoupon(module: String, phone: String, activityid: Int, count: Int, ip: String) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.receiveCoupon(module, sign.sign, sign.timestamp, phone, activityid, count, ip)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // The returned string is not used; success alone is reported.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.receiveCouponSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getComSchoolList(module: String, comename: String, classename: String?,
                                  productid: String?, ip: String?,
                                  coordinate: String?, length: String?) {
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getComSchoolList(module, sign.sign, sign.timestamp, comename, classename, ip, coordinate, length)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                        // The payload is an ArrayList rather than a List, matching the view
                        // callback's type.
                        mView?.getComSchoolListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun getComActivityCount(module: String, type: String, code: String) {
        val sign = retrofitHelper.getSign(module)
        // Instead of separate arguments, module, sign, timestamp, type and code are packed into
        // one ComActCount object and passed as a single request argument.
        val agg = ComActCount(module, sign.sign, sign.timestamp, type, code)
        addSubscribe(retrofitHelper.getComActivityCount(agg)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComActCountResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComActCountResult>) {
                        // type is echoed back with the result so the view can tell which counter
                        // this result is for.
                        mView?.getComActivityCountSuccess(data.data, type)
                    }

                    // code here is the subscriber's error code, shadowing the method parameter of
                    // the same name.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }

    override fun setComActivityCount(module: String, type: String, code: String) {
        val sign = retrofitHelper.getSign(module)
        // The object is built exactly as in getComActivityCount; only the helper call differs.
        val agg = ComActCount(module, sign.sign, sign.timestamp, type, code)
        addSubscribe(retrofitHelper.setComActivityCount(agg)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComActCountResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComActCountResult>) {
                        // The returned ComActCountResult is discarded, and only the type is
                        // reported back.
                        mView?.setComActivityCountSuccess(type)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        )
    }
}
