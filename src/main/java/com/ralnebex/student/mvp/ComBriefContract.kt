/*
 * Pairs a view contract with a generic presenter contract. The presenter's two request methods
 * lead to the view's callbacks: a ComIntroductionBean or a failure for the introduction, and a
 * success call for the audition.
 */
package com.ralnebex.student.mvp

interface ComBriefContract {

    interface View : BaseContract.BaseView {

        fun getComIntroductionSuccess(data: ComIntroductionBean)

        fun getComIntroductionFail()

        fun ReceiveAuditionSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getComIntroduction(
            module: String,
            comid: String?,
            comename: String?
        )

        /**
         * Here only campus may be null, while comid must be given, unlike in getComIntroduction.
         */
        fun ReceiveAudition(
            module: String,
            productname: String,
            campus: String?,
            comid: String,
            phone: String,
            ip: String
        )
    }
}
