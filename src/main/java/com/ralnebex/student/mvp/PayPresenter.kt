/*
 * Turns each pay-related request into an Rx call on the injected RetrofitHelper and reports the
 * result back to the attached view. Every method follows the same path: fetch a sign and timestamp
 * for the module where the endpoint needs one, call the endpoint, apply rxSchedulerHelper, and
 * subscribe with a BaseSubscriber that maps onSuccess and onFailure to view callbacks. The
 * subscription is then registered with addSubscribe. Callbacks go through mView?., so they are
 * skipped when no view is attached.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class PayPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<PayContract.View>(), PayContract.Presenter<PayContract.View> {
    /**
     * A fixed type of 2 is sent to getCode; use the four-argument overload to choose another type.
     * The sign and timestamp come from getSign(module) just before the call and are sent with it.
     */
    override fun getCode(module: String, phone: String, ip: String) {
        val mMap = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper
            .getCode(module, mMap.sign, mMap.timestamp, phone, ip, 2)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }
            })
        // Registering with the base presenter's addSubscribe keeps this subscription tracked
        // alongside the presenter's others.
        addSubscribe(subscriber)
    }

    /**
     * Same as the three-argument overload, except the caller's type is forwarded instead of 2.
     * Success and failure reach the same view callbacks, so the view cannot tell the two overloads
     * apart.
     */
    override fun getCode(module: String, phone: String, ip: String, type: Int) {
        val mMap = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper
            .getCode(module, mMap.sign, mMap.timestamp, phone, ip, type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Unsigned call with no getSign step. On success the payload in data.o is handed to the view;
     * on failure the server code and message are passed through unchanged.
     */
    override fun getWechatPayField(ordercode: String, price: String, name: String) {
        val subscriber = retrofitHelper
            .getWechatPayField(ordercode, price, name)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<WechatPayFieldBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<WechatPayFieldBean>) {
                    mView?.getWechatPaySuccess(data.o)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getWechatPayFailed(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Unsigned; reports only success or failure, dropping the response body and the error details.
     */
    override fun payorderhandler(outTradeNo: String, isPay: Boolean) {
        val subscriber = retrofitHelper
            .payorderhandler(outTradeNo, isPay)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.payorderhandlerSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.payorderhandlerFail()
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Signed like getCode; the error message is forwarded so the view can show why the code was
     * rejected.
     */
    override fun checksmscode(module: String, phone: String, code: String) {
        val mMap = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper
            .checksmscode(module, mMap.sign, mMap.timestamp, phone, code)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.checksmscodeSuccess()
                }

                // Here code is the failure code from BaseSubscriber, shadowing the SMS code
                // parameter of checksmscode.
                override fun onFailure(code: Int, message: String) {
                    mView?.checksmscodeFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Sends the caller-built order parameters unsigned; the response body is ignored, and the view
     * only learns success or failure.
     */
    override fun getWechatPayOrder(orderParam: getOrderParm) {
        val subscriber = retrofitHelper
            .getWechatPayOrder(orderParam)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getOrderSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getOrderFail()
                }
            })
        addSubscribe(subscriber)
    }

    override fun sendOrderSMS(mobile: String, msg: String) {
        val subscriber = retrofitHelper
            .sendOrderSMS(mobile, msg)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.sendOrderSMSSuccess()
                }

                // PayContract.View has no failure callback for this request, so errors go to
                // showErrorMsg, inherited from the base view.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun modifyOrderCode(
        module: String,
        memberid: String,
        oldpayordercode: String,
        newpayordercode: String
    ) {
        // Signed with this module's sign and timestamp, which are placed between module and
        // memberid in the request.
        val mMap = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper
            .modifyOrderCode(
                module,
                mMap.sign,
                mMap.timestamp,
                memberid,
                oldpayordercode,
                newpayordercode
            )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // Only the response's msg text is passed on; a failure gives the view no code
                    // or message.
                    mView?.modifyOrderCodeSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.modifyOrderCodeFail()
                }
            })
        addSubscribe(subscriber)
    }
}
