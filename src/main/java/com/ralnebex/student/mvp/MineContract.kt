/*
 * Defines the calls and callbacks for account screens. The presenter starts requests for password,
 * phone, email, avatar, verification codes, user info, name checks and online orders. The view
 * gets their results back through success and fail callbacks. Every view callback has an empty
 * default body, so an implementing screen overrides only the results it cares about. Nothing in
 * the interfaces fixes an order of calls; each request and its reply stand alone.
 */
package com.ralnebex.student.mvp

interface MineContract {

    /**
     * T is used only as an input, so a presenter built for a broader view type can stand in where
     * one for a narrower view type is expected.
     */
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun changePwd(module: String, passport: String?, password: String, repassword: String, phone: String, code: String,ip:String,isforget:Int )
        fun getNearCount(module: String, cityename: String?, classename: String?, parameterename: String?, coordinate: String? )
        fun getCode(module: String, phone: String, ip: String, type:Int )
        fun getCode2(module: String, phone: String, ip: String)
        fun setNewMobilePhone(module: String, passport: String, userpwd: String, newmobile:String, mobilecode: String, newmobilecode: String, ip: String)
        fun logoffUser(passport: String)
        fun UserAvatar(module: String, passport: String, base64str: String, ip: String)
            fun checksmscode(module: String, phone: String, code: String)
         fun sendEmailCode(module: String, passport: String, ip: String,email:String)
         /**
          * code is nullable while emailcode is not, so callers may send an email change with no
          * code value.
          */
         fun changeEmail(module: String, passport: String, ip: String, email: String, code: String?, emailcode: String,type:Int)
        fun changePhone(module: String, passport: String, phone: String, code: String, newcode: String, needoldcode: String,ip:String)
        fun  checksmscode2(module: String, phone: String, code: String)
        fun postUserBasic(module: String, passport: String, ip: String, realname: String?, nickname: String?, usersign: String?, sex: String?)
        fun verifyJiGuang(module: String, checkType:String, loginToken:String, ip:String)
        fun getUserInfo(module: String, passport: String, ip: String)
        fun checkUserName(module: String, usercode: String,ip:String)
        /**
         * start and limit page the order list, for example start 20 with limit 10 asks for the
         * third page of ten.
         */
        fun getOnlineMyOrders(authentication: String, random: String, start: Int, limit: Int)
     }

    /**
     * Success and fail callbacks mostly come in pairs, such as getCodeSuccess and getCodeFail, but
     * several successes have no matching fail.
     */
    interface View : BaseContract.BaseView {
        fun changePwdSuccess() {}
        fun changePwdFail() {}
        fun  getNearCountSuccess(count:String) {}
        fun getCodeSuccess() {}
        fun getCode2Success() {}
        fun getCodeFail() {}
        fun getCode2Fail() {}
        fun setNewMobilePhoneSuccess(data:Int, msg:String) {}
        fun logoffUserSuccess() {}
        fun logoffUserFail() {}
        fun UserAvatarSuccess(url:String) {}
        fun changePhoneSuccess() {}
        fun changeEmailSuccess() {}
        fun checksmscodeSuccess() {}
        fun checksmscodeFail(msg:String) {}
        fun checksmscode2Success() {}
        fun checksmscode2Fail(msg:String) {}
        fun postUserBasicSuccess() {}
        fun getVerifyJiGuangSuccess(bean: VerifyJiGugangBean){}
        fun getVerifyJiGuangFail(){}
        fun getUserInfoSuccess(data: UserBean){}
        fun getUserInfoFail(){}
        fun checkUserNameSuccess(data:Int,msg:String) {}
        /**
         * A general failure callback that carries a message, apart from the per-request fail
         * callbacks that take none.
         */
        fun respResultFail(msg:String){}
        /**
         * total comes with the page of orders so the view can tell whether more pages remain past
         * data.
         */
        fun getOnlineMyOrdersSuccess(data: List<OnlineOrdersBean>, total: Int) {}
        fun getOnlineMyOrdersFail(){}
        fun sendEmailCodeSuccess() {}
        fun sendEmailCodeFail() {}
    }
}
