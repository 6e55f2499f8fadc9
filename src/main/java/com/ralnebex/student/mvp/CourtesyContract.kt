/*
 * Pairs presenter requests for using a coupon and listing schools with view callbacks that receive
 * each request's outcome.
 */
package com.ralnebex.student.mvp

/**
 * 获取优惠券的Contract
 */
interface CourtesyContract {

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getGoUseCourtesy(userMobile: String, passport: String, rightId: Int)

        fun getComSchoolList(
            module: String, comename: String, classename: String?,
            productid: String?, ip: String?, coordinate: String?, length: String?
        )
    }

    interface View : BaseContract.BaseView {
        /**
         * Empty default bodies let a view override only the callbacks it cares about; coupon
         * success arrives as a raw string.
         */
        fun getGoUseCourtesySuccess(result: String) {}
        fun getGoUseCourtesyFail() {}
        fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {}
    }
}
