/*
 * Defines the pay screen's MVP pairing: each Presenter request is answered by a success or failure
 * callback on View. An implementing screen issues a request and then waits for the matching pair.
 */
package com.ralnebex.student.mvp

interface PayContract {
    interface View : BaseContract.BaseView {
        fun getCodeSuccess()
        fun getCodeFail()
        /**
         * Default empty bodies make this pair and the SMS-check pair optional for implementers;
         * the other callbacks must be overridden.
         */
        fun payorderhandlerSuccess() {}
        fun payorderhandlerFail() {}
        fun getWechatPaySuccess(wechatField: WechatPayFieldBean)
        fun getWechatPayFailed(code: Int, message: String)

        fun checksmscodeSuccess() {}
        fun checksmscodeFail(msg: String) {}

        fun getOrderSuccess()
        fun getOrderFail()

        /**
         * There is no failure counterpart here; the shown presenter reports this request's errors
         * through the base view instead.
         */
        fun sendOrderSMSSuccess()

        fun modifyOrderCodeSuccess(msg: String)
        fun modifyOrderCodeFail()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCode(module: String, phone: String, ip: String)
        fun getCode(module: String, phone: String, ip: String, type: Int)
        fun payorderhandler(outTradeNo: String, isPay: Boolean)
        fun getWechatPayField(ordercode: String, price: String, name: String)
        fun checksmscode(module: String, phone: String, code: String)
        fun getWechatPayOrder(orderParam: getOrderParm)
        fun sendOrderSMS(mobile: String, msg: String)
        fun modifyOrderCode(
            module: String,
            memberid: String,
            oldpayordercode: String,
            newpayordercode: String
        )
    }
}
