/*
 * Defines the contract for loading appraisal details: the presenter takes a module, member id and
 * gift id, and the view gets either an evaluation list or a failure.
 */
package com.ralnebex.student.mvp

interface AppraiseContract {
    interface View : BaseContract.BaseView {
        /**
         * Both callbacks have empty default bodies, so a view overrides only the ones it handles.
         */
        fun getAppraiseDetailSuccess(list: List<UserEvaluateBean>) {}

        fun getAppraiseDetailFail() {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getAppraiseDetail(module: String, memberid: String, giftid: String);
    }
}
