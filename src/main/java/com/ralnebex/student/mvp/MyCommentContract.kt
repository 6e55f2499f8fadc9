/*
 * Sets out the calls and results for loading the user's evaluations, with one presenter request
 * and one view callback.
 */
package com.ralnebex.student.mvp

interface MyCommentContract {


    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        /**
         * pagesize, page and coordinate are nullable, so callers may leave paging and location
         * unset.
         */
        fun getUserLoadEvaluate(module: String, passport: String, ip: String, pagesize: Int?, page: Int?, coordinate: String? )

     }

    interface View : BaseContract.BaseView {
        fun getUserLoadEvaluateSuccess(data: UserEvaluateData)
      }
}
