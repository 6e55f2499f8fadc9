/*
 * Pairs the single presenter request, getCode, with two view callbacks that report success or
 * failure without any data.
 */
package com.ralnebex.student.mvp

interface RegisterContract {
    interface View : BaseContract.BaseView {
        fun getCodeSuccess() //获取验证码即手机号等登录信息

        fun getCodeFail() //获取验证码即手机号等登录信息
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCode(phone: String, type:Int)//获取验证码即手机号等登录信息
    }
}
