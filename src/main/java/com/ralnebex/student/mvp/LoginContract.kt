/*
 * Declares the login screen's MVP pair: the presenter starts network requests for codes, login,
 * user info, subject and verification, and reports each outcome back through matching View
 * callbacks.
 */
package com.ralnebex.student.mvp

interface LoginContract {

    interface View: BaseContract.BaseView {
        fun getLoginAuthCodeSuccess(passport: String)
        fun getLoginAuthCodeFail(msg:String)
        fun getUserInfoSuccess(data:UserBean)
        fun getCodeSuccess()
        fun getCodeFail()
        /**
         * These three callbacks have empty default bodies, so a View need only override the ones
         * it uses; the rest must be implemented.
         */
        fun setUserSubjectSuccess() {}
        fun getOnlineLoginSuccess(authentication:String) {}
        fun getOnlineLoginFail() {}
        fun getVerifyJiGuangSuccess(bean: VerifyJiGugangBean)
    }

    /**
     * The in modifier makes the presenter contravariant in the view type, which it only accepts
     * and never returns.
     */
    interface Presenter<in T>: BaseContract.BasePresenter<T> {
        fun getLoginAuthCode(module:String, phone:String, type:Int, ip:String, code:String?, password:String?)
        fun getUserInfo(module:String, passport:String, ip:String)
        fun getCode(module:String, phone:String, ip:String)
        fun setUserSubject(module:String, passport:String, subjectcode:String)
        fun getOnlineLogin(passport:String)
        fun verifyJiGuang(module: String, checkType: String, loginToken: String, ip: String)
        fun verifyJiGuang11(loginToken: String, exID: String)
    }
}
