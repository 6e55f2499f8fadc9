/*
 * Defines the presenter and view contract for comparing companies: the presenter fetches a company
 * list for a comparison string, then a school list for each company, and reports each outcome
 * through the view callbacks. The CountDownLatch and listSize passed into each school request come
 * back unchanged in the matching success or failure callback, together with the company bean.
 */
package com.ralnebex.student.mvp

import java.util.ArrayList
import java.util.concurrent.CountDownLatch

interface ComDetailContract {

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCompanyInfoList(compareStr: String)
        /**
         * The caller supplies the latch and list size; the presenter only carries them through to
         * whichever view callback fires.
         */
        fun getComSchoolList(module: String,
                             comBean: CompanyInfoBean,
                             comename: String,
                       classename: String?,
                       productid: String?,
                       ip: String?,
                       coordinate: String?,
                       length: String?,
                             listSize: Int,
                             countDownLatch: CountDownLatch)
    }

    interface View : BaseContract.BaseView {
        fun getComPkListsSuccess(list: MutableList<CompanyInfoBean>) {}

        fun getComPkListsFail() {}

        fun getComSchoolListSuccess( list: ArrayList<ComSchoolListBean>,
                                     comBean: CompanyInfoBean,
                                     listSize: Int,
                                     countDownLatch: CountDownLatch
                                   )
        fun getComSchoolListFail(comBean: CompanyInfoBean,
                                 countDownLatch: CountDownLatch
                                 )

        override fun stateMain() {
            super.stateMain()
        }

        override fun stateError(msg: String) {
            super.stateError(msg)
        }

        override fun stateLoading() {
            super.stateLoading()
        }

        override fun showErrorMsg(code: Int, msg: String) {
            super.showErrorMsg(code, msg)
        }
    }
}
