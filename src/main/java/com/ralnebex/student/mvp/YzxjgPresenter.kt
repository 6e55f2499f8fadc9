/*
 * Runs the personal-center network requests and reports each result to the attached
 * YzxjgContract.View. Every method follows the same path: build the request, switch threads
 * through rxSchedulerHelper, subscribe with a BaseSubscriber bound to mView, then pass the
 * subscription to addSubscribe from RxPresenter. Signed calls first fetch a sign and timestamp
 * from RetrofitHelper for the module. Every callback reaches the view through mView?, so a result
 * that arrives when no view is attached is dropped. The getComSchoolList overload that takes a
 * CountDownLatch lets a caller wait until several school-list requests have finished.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import io.reactivex.Flowable

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

/**
 * @des 个人中心
 */
class YzxjgPresenter @Inject constructor(val retrofitHelper: RetrofitHelper): RxPresenter<YzxjgContract.View>(), YzxjgContract.Presenter<YzxjgContract.View> {

    /**
     * 撤消退款申请
     */
    override fun cancelRefundReq(module: String, memberid: String, payordercode: String) {
        // The sign and the timestamp both come from this one getSign result, so the request
        // carries a matching pair.
        val sign = retrofitHelper.getSign(module)
        val s = retrofitHelper.cancelRefundReq(module, sign.sign, sign.timestamp, memberid, payordercode)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView){
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.delCourseSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserLoadCourseFail()
                }
            })
        // The subscription goes to the RxPresenter base instead of being discarded.
        addSubscribe(s)
    }

    /**
     * 提交退款申请
     */
    override fun submitRefundReq(module: String, ordercode: String, paycode: String, refundprice: String, refundreason: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // The refund price and reason are sent as the strings given, and no parsing or checking
        // happens here.
        val s = retrofitHelper.submitRefundReq(module, sign.sign, sign.timestamp, ordercode, paycode, refundprice, refundreason, ip)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView){
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.delCourseSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserLoadCourseFail()
                }
            })
        addSubscribe(s)
    }



    /**
     * 获取个人权益
     */
    override fun getUserRights(passport: String) {
        // Unlike the refund and order calls, this request takes only the passport and fetches no
        // sign first.
        val s = retrofitHelper.getUserRights(passport)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyRightsBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<MyRightsBean>>) {
                    // data.data is the list taken out of the response envelope and passed to the
                    // view unchanged.
                    mView?.getUserRightsSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserRightsFail()
                }
            })
        addSubscribe(s)
    }

    /**
     * 获取我的优惠券
     */
    override fun getUserCourtesyList(passport: String, type: Int) {
        // This request is also unsigned, and type is forwarded to it unchanged.
        val s = retrofitHelper.getUserCourtesyList(passport, type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyRightsCourtesyBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<MyRightsCourtesyBean>>) {
                    mView?.getUserCourtesyListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserCourtesyListFail()
                }
            })
        addSubscribe(s)
    }


    /**
     * 获取用户订单列表
     */
    override fun getUserOrders(
        module: String,
        passport: String,
        ip: String,
        ispay: Int?,
        isonline: Int?,
        pagesize: Int?,
        page: Int?
    ) {
        val sign = retrofitHelper.getSign(module)
        // iscomment and orderstate are fixed at 0 here, while getUserLoadCourse passes its
        // caller's values in the same two positions. The nullable paging values are passed through
        // as given.
        val parm = userLoadParm(module, sign.sign, sign.timestamp, passport, ip, ispay, isonline, 0, 0, pagesize, page)
        // The explicit type shows that this call returns the same YzxjgData envelope as
        // getUserLoadCourse, so both can use one view callback.
        val flowable: Flowable<BaseResponseBean<YzxjgData>> = retrofitHelper
            .getUserOrder(parm)
            .compose(rxSchedulerHelper())
        val s = flowable
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<YzxjgData>>(mView) {

                override fun onSuccess(data: BaseResponseBean<YzxjgData>) {
                    // data.data.data is the item list inside YzxjgData, and rec is sent with it,
                    // so the view gets both from a single response.
                    mView?.getUserLoadCourseSuccess(data.data.data, data.data.rec)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserLoadCourseFail()
                }
            })
        addSubscribe(s)
    }

    /**
     * 获取用户课程列表
     */
    override fun getUserLoadCourse(
        module: String,
        passport: String,
        ip: String,
        ispay: Int?,
        isonline: Int?,
        iscomment: Int?,
        orderstate: Int?,
        pagesize: Int?,
        page: Int?
    ) {
        val sign = retrofitHelper.getSign(module)
        // This uses the same parameter builder as getUserOrders, but here every filter comes from
        // the caller.
        val parm = userLoadParm(module, sign.sign, sign.timestamp, passport, ip, ispay, isonline, iscomment, orderstate, pagesize, page)
        val s = retrofitHelper.getUserLoadCourse(parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<YzxjgData>>(mView){

                override fun onSuccess(data: BaseResponseBean<YzxjgData>) {
                    mView?.getUserLoadCourseSuccess(data.data.data, data.data.rec)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserLoadCourseFail()
                }
            })
        addSubscribe(s)
    }

    /**
     * 获取课程评价ID
     */
    override fun getUserAppraiseID(
        module: String,
        passport: String,
        usertype: String,
        ip: String,
        useragent: String,
        url: String,
        ordercode: String
    ) {
        val sign = retrofitHelper.getSign(module)
        // Only onSuccess is overridden here, so a failure takes whatever default handling
        // BaseSubscriber provides.
        val s = retrofitHelper.getUserAppraiseID(module, sign.sign, sign.timestamp, passport, usertype, ip, useragent, url, ordercode)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView){
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.respResultSuccess(data.data)
                }
            })
        addSubscribe(s)
    }

    /**
     * 删除订单
     */
    override fun delCourse(module: String, passport: String, ip: String, ordercode: String) {
        val sign = retrofitHelper.getSign(module)
        // delCourseParm bundles the signed values with passport, ip and ordercode into one request
        // object.
        val s = retrofitHelper.delUserCourse(delCourseParm(module, sign.sign, sign.timestamp, passport, ip, ordercode))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView){
                // A refused deletion reaches the view through showErrorMsg.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.delCourseSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(s)
    }



    /**
     *      获取机构列表
     */
    override fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?, length: String?, pos: Int) {
        // pos is not sent with the request. It is handed back to the view with the result so the
        // view can match the result to the slot that asked for it.
        val sign = retrofitHelper.getSign(module)
        val s = retrofitHelper.getComSchoolList(module, sign.sign, sign.timestamp, comename, classename, ip, coordinate, length)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView){

                override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                    mView?.getComSchoolListSuccess(data.data, pos)
                }

                override fun onFailure(code: Int, message: String) {
                    // On failure the view first gets the error message and then the list-specific
                    // failure callback.
                    mView?.showErrorMsg(code, message)
                    mView?.getComSchoolListFail()
                }
            })

        addSubscribe(s)
    }

    /**
     * This makes the same request as the overload above and also takes a latch. The latch goes to
     * the view callbacks, and it is counted down here directly when there is no view, so a waiting
     * thread is not left blocked.
     */
    override fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?, length: String?, pos: Int, countDownLatch: CountDownLatch) {
        val sign = retrofitHelper.getSign(module)
        val s = retrofitHelper.getComSchoolList(module, sign.sign, sign.timestamp, comename, classename, ip, coordinate, length)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView){

                override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                    // If mView is null, or the callback returns null, the elvis branch counts the
                    // latch down here. Otherwise the view's callback receives the latch.
                    mView?.getComSchoolListSuccess(data.data, pos, countDownLatch) ?: countDownLatch.countDown()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                    // This uses the same fallback as onSuccess. For example, a caller awaiting a
                    // latch of 3 still reaches zero after three requests, even if the view has
                    // detached.
                    mView?.getComSchoolListFail(countDownLatch) ?: countDownLatch.countDown()
                }
            })

        addSubscribe(s)
    }
}
