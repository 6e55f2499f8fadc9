/*
 * Pairs a presenter and a view for registering a user silently, reading and setting the user's
 * subjects, and loading subject classes. Presenter methods take request inputs, and results come
 * back through View callbacks.
 */
package com.ralnebex.student.mvp

interface InterestContract {

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun silenceUserReg(module: String)

        /**
         *  获取用户选课
         */
        fun getUserSubject(module: String, passport: String)

        /**
         *  设置用户选课
         */
        fun setUserSubject(module: String, passport: String, subjectcode: String)

        fun getSubjectClass(module: String)
    }

    /**
     * Each success and failure callback has an empty default body, so an implementing view
     * overrides only the ones it uses.
     */
    interface View : BaseContract.BaseView {

        fun silenceUserRegSuccess(data: SilenceUserBean) {

        }

        fun silenceUserRegFail() {

        }

        fun getUserSubjectSuccess(list: List<SubjectBean>) {

        }

        fun setUserSubjectSuccess() {

        }

        fun getSubjectClassSuccess(list: List<InterestBean>) {

        }

        /**
         * These overrides only call the BaseView implementations, so error and state handling
         * stays as BaseContract defines it.
         */
        override fun showErrorMsg(code: Int, msg: String) {
            super.showErrorMsg(code, msg)
        }

        override fun stateError(msg: String) {
            super.stateError(msg)
        }

        override fun stateMain() {
            super.stateMain()
        }

        override fun stateLoading() {
            super.stateLoading()
        }
    }
}
