/*
 * Declares the MVP contract for account credential flows: the presenter side starts password,
 * username, phone and SMS-code requests, and the view side receives their outcomes. Every view
 * callback except setNewMobilePhoneFail has an empty default body, so a view overrides only the
 * results it handles.
 */
package com.ralnebex.student.mvp

interface UserPwdContract {
    interface View : BaseContract.BaseView {
        fun changePwdSuccess(){}
        fun checkUserNameSuccess(data: Int, msg: String){}
        fun setNewMobilePhoneSuccess(data: Int, msg: String){}
        //修改电话成功
        fun changePhoneSuccess(){}
        fun checksmscodeSuccess(){}
        fun checksmscodeFail(msg: String) {}
        fun getCodeSuccess(){}
        fun getCodeFail() {}
        fun respResultSuccess(){}
        fun respResultFail(){}
        /**
         * Has no default body, so every View implementation must provide it.
         */
        fun setNewMobilePhoneFail(msg: String)
    }
    /**
     * Generic in T through BaseContract.BasePresenter; UserPwdPresenter binds T to this View.
     */
    interface Presenter<T>: BaseContract.BasePresenter<T> {
        fun checkOldPwd(module: String, passport: String, userpwd: String, newpwd: String, mobilecode: String, ip: String)
        fun checkUserName(module: String, usercode: String, ip: String)
        fun setNewMobilePhone(module: String, passport:String, userpwd: String, newmobile:String, mobilecode:String, newmobilecode: String, ip: String)
        fun changePhone(module: String, passport:String, phone:String, code:String, newcode: String, needoldcode:String,ip:String)
        fun checksmscode(module: String, phone: String, code: String)
        fun getCode(module: String, phone: String, ip: String, type: Int)
        /**
         * passport is nullable here and in changeInitPwd, unlike in the other request methods.
         */
        fun changePwd(module: String, passport: String?, password:String, repassword:String, phone:String, code:String, ip:String, isforget:Int)
        fun changeInitPwd(module: String, passport: String?, password:String, repassword:String, phone:String, code:String, ip:String, isforget:Int)

    }
}
