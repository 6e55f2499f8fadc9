/*
 * Presenter that runs the main screen's network requests through RetrofitHelper and reports each
 * result to the attached view. Each method gets a sign and timestamp from getSign(module) and
 * starts the request. It applies rxSchedulerHelper, subscribes with a BaseSubscriber built from
 * the current view, and registers the subscription through addSubscribe. View callbacks use a
 * null-safe call, so nothing is delivered while getMView() returns null. Failures go to a
 * method-specific fail callback, to showErrorMsg, or to BaseSubscriber's own handling where
 * onFailure is not overridden.
 */
package com.ralnebex.student.mvp

import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.Utility
import javax.inject.Inject

/**
 * The RetrofitHelper is supplied by injection. The view type is fixed to MainContract.View by both
 * the RxPresenter base and the contract interface.
 */
class MainPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<MainContract.View>(),
    MainContract.Presenter<MainContract.View> {

    override fun getIpAddress() {
        val subscriber = retrofitHelper.ipAddress
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The address is read from the ip field of the response wrapper, not from data
                    // as in the other calls.
                    getMView()?.getIpAddressSuccess(data.ip)
                }

                // Any failure becomes getIpAddressFail, and the code and message are dropped.
                override fun onFailure(code: Int, message: String) {
                    getMView()?.getIpAddressFail()
                }
            })
        // Every method repeats this step and hands its own subscription to addSubscribe from
        // RxPresenter.
        addSubscribe(subscriber)
    }

    override fun getCityList(
        module: String,
        provinceename: String?,
        classename: String?,
        cityename: String?,
        length: Int?,
        isfixedhot: Int?
    ) {
        // A fresh sign and timestamp pair is computed just before each request, so the two values
        // sent always come from the same getSign result.
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getCityLists(
            module,
            sign.sign,
            sign.timestamp,
            provinceename,
            classename,
            cityename,
            length,
            isfixedhot
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<CityBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<ArrayList<CityBean>>) {
                    // 请求的是热招城市
                    if (isfixedhot != null) {
                        getMView()?.getCityHotListSuccess(data.data)
                    }
                    // 请求的全部开通城市
                    else {
                        getMView()?.getCityListSuccess(data.data)
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getClassesList(module: String, cityename: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getClassLists(module, sign.sign, sign.timestamp, cityename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ClassesBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<ClassesBean>>) {
                    getMView()?.getClassesListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getPrivacyPolicy(module: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getPrivacyPolicy(module, sign.sign, sign.timestamp)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<PrivacyPolicyBean>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<PrivacyPolicyBean>) {
                    getMView()?.getPrivacyPolicySuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getVirtualGroup(module: String, cityename: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getVirtualGroup(module, sign.sign, sign.timestamp, cityename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<VirtualGroupBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<VirtualGroupBean>>) {
                    getMView()?.getVirtualGroupSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    getMView()?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getUserInfo(module: String, passport: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // getUserInfoParm bundles the parameters instead of passing them one by one. The Log.e
        // lines only tag success and failure in logcat.
        val subscriber = retrofitHelper.getUserInfo(getUserInfoParm(module, sign.sign, sign.timestamp, passport, ip))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<UserBean>) {
                    Log.e("user-login-success", "user-login-success")
                    getMView()?.getUserInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // Unlike the other handlers, this one keeps BaseSubscriber's default failure
                    // handling by calling super first and then adds a log line. It makes no view
                    // callback of its own.
                    super.onFailure(code, message)
                    Log.e("user-login-fail", "user-login-fail")
                }
            })
        addSubscribe(subscriber)
    }

    override fun getAdInfo(module: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getAdInfo(baseRequestParm(module, sign.sign, sign.timestamp))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<AdData>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<AdData>>) {
                    getMView()?.getAdInfoSuccess(data.data)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getUserSubject(module: String, passport: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getUserSubject(module, sign.sign, sign.timestamp, passport)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SubjectBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<SubjectBean>>) {
                    getMView()?.getUserSubjectSuccess(data.data)
                }

                // A failed subject load reports only getUserSubjectFail, dropping the code and
                // message.
                override fun onFailure(code: Int, message: String) {
                    getMView()?.getUserSubjectFail()
                }
            })
        addSubscribe(subscriber)
    }

    override fun getSubjectClass(module: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getSubjectClass(baseRequestParm(module, sign.sign, sign.timestamp))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<InterestBean>>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<List<InterestBean>>) {
                    getMView()?.getSubjectClassSuccess(data.data)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * 验证授权码
     */
    override fun verifyAuthorizationCode(module: String, passport: String?) {
        val sign = this.retrofitHelper.getSign(module)
        // The client IP comes from Utility.getIpAddress() at call time instead of from an
        // argument. passport may be null and is forwarded unchanged. With no onFailure override,
        // errors fall to BaseSubscriber.
        addSubscribe(this.retrofitHelper.verifyAuthorizationCode(
            verifyAthcodeParm(module, sign.sign, sign.timestamp, passport, Utility.getIpAddress())
        ).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    getMView()?.verifyAuthorizationCodeSuccess(data.data)
                }
            }))
    }

    /**
     * 静默注册
     */
    override fun silenceUserReg(module: String) {
        val sign = this.retrofitHelper.getSign(module)
        // Registers without a passport, identifying the device by DeviceUtils.getUniqueDeviceId()
        // and the local IP.
        addSubscribe(this.retrofitHelper.silenceUserReg(
            silenceParm(module, sign.sign, sign.timestamp, DeviceUtils.getUniqueDeviceId(), Utility.getIpAddress())
        ).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<SilenceUserBean>>(getMView()) {
                override fun onSuccess(data: BaseResponseBean<SilenceUserBean>) {
                    getMView()?.silenceUserRegSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // Any failure becomes silenceUserRegFail, with the code and message discarded.
                    getMView()?.silenceUserRegFail()
                }
            }))
    }
}
