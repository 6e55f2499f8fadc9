/*
 * Implements the contract's presenter by turning each call into one signed network request and
 * routing its outcome to the attached view. Every method follows the same sequence: get a sign and
 * timestamp for the module from RetrofitHelper, issue the request, apply rxSchedulerHelper,
 * subscribe with a BaseSubscriber built with mView, and pass the disposable to addSubscribe.
 * Failure handling differs per method. Some run the base onFailure and then a view callback, some
 * replace the base handling, and some leave failures to the base class alone.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * RetrofitHelper is injected and supplies both the signatures and the requests. RxPresenter
 * supplies mView and addSubscribe.
 */
class UserPwdPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<UserPwdContract.View>(),
    UserPwdContract.Presenter<UserPwdContract.View> {
    override fun checkOldPwd(
        module: String,
        passport: String,
        userpwd: String,
        newpwd: String,
        mobilecode: String,
        ip: String
    ) {

        // The signature is fetched inside each call, so the sign and the timestamp sent with a
        // request come from the same getSign result.
        var siginParm = retrofitHelper.getSign(module)
        // Arguments are passed positionally here. checkUserName, changePhone, changePwd and
        // changeInitPwd instead wrap theirs in a parameter object.
        val disposable = retrofitHelper.checkOldPwd(module, siginParm.sign, siginParm.timestamp, passport, userpwd, newpwd, mobilecode, ip)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int>>(mView) {
                override fun onSuccess(data: BaseResponseBean<Int>) {
                    // Results go to the same view callback that setNewMobilePhone uses on success,
                    // carrying the response's data and msg.
                    mView?.setNewMobilePhoneSuccess(data.data,data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    // Base handling runs first, and then the view receives the message.
                    super.onFailure(code, message)
                    mView?.setNewMobilePhoneFail(message)
                }
            })
        // Every method here hands its disposable to RxPresenter in the same way.
        addSubscribe(disposable)
    }

    override fun checkUserName(module: String, usercode: String, ip: String) {

        var siginParm = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checkUserName(checkusernameParm(module, siginParm.sign, siginParm.timestamp, usercode, ip))

            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int>>(mView) {
                override fun onSuccess(data: BaseResponseBean<Int>) {
                    mView?.checkUserNameSuccess(data.data,data.msg)
                }

            })
        addSubscribe(disposable)
    }

    override fun changePhone(
        module: String,
        passport: String,
        phone: String,
        code: String,
        newcode: String,
        needoldcode:String,
        ip: String
    ) {
        var sign = retrofitHelper.getSign(module)
        // needoldcode is forwarded as given, and this presenter does not interpret it.
        var changePhoneParm = changePhoneParm(module, sign.sign, sign.timestamp, passport, phone, code, newcode,needoldcode, ip)
        val disposable = retrofitHelper.changePhone(changePhoneParm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The String payload is ignored, and only success is signalled.
                    mView?.changePhoneSuccess()
                }
            })
        addSubscribe(disposable)
    }

    override fun setNewMobilePhone(
        module: String,
        passport: String,
        userpwd: String,
        newmobile: String,
        mobilecode: String,
        newmobilecode: String,
        ip: String
    ) {


        var sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.setNewMobilePhone(module, sign.sign, sign.timestamp, passport, userpwd, newmobile, mobilecode, newmobilecode, ip)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int>>(mView) {
                override fun onSuccess(data: BaseResponseBean<Int>) {
                    mView?.setNewMobilePhoneSuccess(data.data,data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    // After base handling, the view gets respResultFail with no message.
                    // setNewMobilePhoneFail is not used on this path.
                    mView?.respResultFail()
                }
            })
        addSubscribe(disposable)
    }

    override fun checksmscode(module: String, phone: String, code: String) {
        var sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checksmscode(module, sign.sign, sign.timestamp, phone, code)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.checksmscodeSuccess()
                }

                // This overrides onFailure without calling super, so BaseSubscriber's default
                // failure handling is skipped and only checksmscodeFail receives the message.
                override fun onFailure(code: Int, message: String) {
                    mView?.checksmscodeFail(message)
                }
            })
        addSubscribe(disposable)
    }

    override fun getCode(module: String, phone: String, ip: String, type: Int) {
        var siginParm = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getCode(module, siginParm.sign, siginParm.timestamp, phone, ip, type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCodeSuccess()
                }

                // Like checksmscode, this replaces the base handling. The failure code and message
                // are both dropped, and getCodeFail takes no arguments.
                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }
            })
        addSubscribe(disposable)
    }

    override fun changePwd(
        module: String,
        passport: String?,
        password: String,
        repassword: String,
        phone: String,
        code: String,
        ip: String,
        isforget: Int
    ) {
        var sign = retrofitHelper.getSign(module)
        // isforget is passed through unchanged inside changePwdParm. The presenter does not branch
        // on it.
        val disposable = retrofitHelper.changePwd(changePwdParm(module, sign.sign, sign.timestamp, passport, password, repassword, phone, code, ip, isforget))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.changePwdSuccess()
                }

                // Only base handling runs, and no view callback reports the failure.
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                }
            })
        addSubscribe(disposable)
    }

    override fun changeInitPwd(
        module: String,
        passport: String?,
        password: String,
        repassword: String,
        phone: String,
        code: String,
        ip: String,
        isforget: Int
    ) {
        var sign = retrofitHelper.getSign(module)
        // This takes the same inputs as changePwd but builds them into SetInitPwdParm with a
        // trailing constant 1, then sends them through changeInitPwd.
        val disposable = retrofitHelper.changeInitPwd(SetInitPwdParm(module, sign.sign, sign.timestamp, passport, password, repassword, phone, code, ip, isforget,1))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // This shares changePwdSuccess with changePwd, so the view cannot tell from
                    // the callback which of the two requests finished.
                    mView?.changePwdSuccess()
                }

                // As in changePwd, a failure gets only base handling and no view callback.
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                }
            })
        addSubscribe(disposable)
    }

}
