/*
 * Defines the calls between a price screen and its presenter: price lists, a final-price view,
 * course lists, and sending and checking an SMS code. Presenter methods return nothing, and
 * results come back only through View callbacks. View callbacks with empty bodies are optional.
 * getComTruePriceListSuccess, getViewFinalPriceSuccess, getComTruePriceListFail, getCodeSuccess
 * and getCodeFail have no body, so every View must implement them.
 */
package com.ralnebex.student.mvp

interface ComTruePriceContract {
    interface View : BaseContract.BaseView {
        /**
         * Typed as Any, so the receiver has to cast the result itself.
         */
        fun getComTruePriceListSuccess(data: Any)
        fun getViewFinalPriceSuccess(list: List<ComFinalPriceBean>)
        /**
         * The list may be null here, unlike getViewFinalPriceSuccess.
         */
        fun getComCourseListSuccess(list: List<ComCourseListBean>?) {}

        fun getComTruePriceListFail()
        fun getComCourseListFail() {}
        fun checkViewFinalPriceSuccess() {}
        fun checkViewFinalPriceFail(msg: String) {}

        fun getCodeSuccess()
        fun getCodeFail()
        fun checksmscodeFail(msg: String) {}
        fun checksmscodeSuccess() {}

    }

    /**
     * progroupid is an Int in getComTruePriceList but a String in getComCourseIsDealList.
     */
    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
        fun getComTruePriceList(
            module: String,
            comid: String?,
            comename: String?,
            cityename: String?,
            classename: String?,
            parameterename: String?,
            serviceid: String?,
            productsid: String?,
            progroupid: Int?,
            pagesize: Int?,
            page: Int?
        )
        fun getViewFinalPrice(module: String, comename: String)
        fun getComCourseIsDealList(
            module: String,
            comename: String,
            classename: String?,
            parameterename: String?,
            number: Int?,
            progroupid: String?,
            serviceid: String?,
            sergroupid: String?
        )
        /**
         * The outcome is reported through checkViewFinalPriceSuccess, or through
         * checkViewFinalPriceFail with a message.
         */
        fun checkViewFinalPrice(module: String, phone: String, ip: String, comename: String)
        fun getCode(module: String, phone: String, ip: String)
        /**
         * The outcome is reported through checksmscodeSuccess, or through checksmscodeFail with a
         * message.
         */
        fun checksmscode(module: String, phone: String, code: String)
    }
}
