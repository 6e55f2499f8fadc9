/*
 * Each method follows the same path: it takes a sign and timestamp for the module from
 * RetrofitHelper, sends them with its arguments through the matching RetrofitHelper request,
 * applies rxSchedulerHelper, and subscribes with a BaseSubscriber built on the current view. The
 * resulting subscriber is handed to addSubscribe so the presenter keeps it. Success and failure
 * are turned into view callbacks. On failure, one method forwards both code and message, two
 * forward only the message, and the rest forward nothing.
 */
package com.ralnebex.student.mvp

import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * RetrofitHelper is the only source of requests and signatures. The view is read through getMView
 * when subscribing and through mView inside the callbacks, so results that arrive while mView is
 * null are dropped.
 */
class ComTruePricePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComTruePriceContract.View>(),
    ComTruePriceContract.Presenter<ComTruePriceContract.View> {

    override fun getViewFinalPrice(module: String, comename: String) {
        // A new sign and timestamp pair is taken for each request, and both are sent together.
        val sign = retrofitHelper.getSign(module)
        val subscribeWith = retrofitHelper.getViewFinalPrice(module, sign.sign, sign.timestamp, comename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComFinalPriceBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<ComFinalPriceBean>>) {
                    // The list is passed to the view as it arrives, with no null or empty check
                    // here.
                    mView?.getViewFinalPriceSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // This is the only failure path in the class that forwards both the error code
                    // and the message.
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     * The nullable filter arguments are passed to the request unchanged, so this method does not
     * replace nulls with defaults.
     */
    override fun getComCourseIsDealList(
        module: String, comename: String, classename: String?,
        parameterename: String?, number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?
    ) {
        val sign = retrofitHelper.getSign(module)
        val subscribeWith = retrofitHelper.getComCourseIsDealList(
            module, sign.sign, sign.timestamp, comename, classename,
            parameterename, number, progroupid, serviceid, sergroupid
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseListBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>>) {
                    mView?.getComCourseListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // The error code and message are discarded, so the view learns only that the
                    // request failed.
                    mView?.getComCourseListFail()
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     * The call goes to getComTruePriceListByIDs. The response is typed Any, so the view gets
     * untyped data and must interpret it itself.
     */
    override fun getComTruePriceList(
        module: String, comid: String?, comename: String?, cityename: String?, classename: String?,
        parameterename: String?, serviceid: String?, productsid: String?, progroupid: Int?, pagesize: Int?, page: Int?
    ) {
        val sign = retrofitHelper.getSign(module)
        val subscribeWith = retrofitHelper.getComTruePriceListByIDs(
            module, sign.sign, sign.timestamp, comid, comename, cityename, classename, parameterename, serviceid, productsid,
            progroupid, pagesize, page
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<Any>) {
                    // data.data is forwarded unchecked as Any.
                    mView?.getComTruePriceListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getComTruePriceListFail()
                }
            })
        addSubscribe(subscribeWith)
    }

    override fun getCode(module: String, phone: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // The trailing 1 is fixed for every call made from this presenter, and callers cannot
        // change it.
        val subscribeWith = retrofitHelper.getCode(module, sign.sign, sign.timestamp, phone, ip, 1)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The returned string body is ignored, and only the fact of success reaches
                    // the view.
                    mView?.getCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }
            })
        addSubscribe(subscribeWith)
    }

    override fun checksmscode(module: String, phone: String, code: String) {
        val sign = retrofitHelper.getSign(module)
        val subscribeWith = retrofitHelper.checksmscode(module, sign.sign, sign.timestamp, phone, code)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.checksmscodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // Only the message is passed on, which lets the view display the server's
                    // reason while the code is dropped.
                    mView?.checksmscodeFail(message)
                }
            })
        addSubscribe(subscribeWith)
    }

    override fun checkViewFinalPrice(module: String, phone: String, ip: String, comename: String) {
        val sign = retrofitHelper.getSign(module)
        // Unlike the other methods, the arguments are bundled into a single comCheckViewFinalParm
        // object before the request is made.
        val comCheckViewFinalParm =
            comCheckViewFinalParm(module, sign.sign, sign.timestamp, phone, ip, comename)
        val subscribeWith = retrofitHelper.checkViewFinalPrice(comCheckViewFinalParm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.checkViewFinalPriceSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // Any toast already showing is cancelled before the view handles the failure,
                    // so a toast that the view then shows is not cancelled.
                    ToastUtils.cancel()
                    mView?.checkViewFinalPriceFail(message)
                }
            })
        addSubscribe(subscribeWith)
    }
}
