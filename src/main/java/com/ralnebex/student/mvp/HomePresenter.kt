/*
 * Turns each home-screen request from the view into a signed network call and sends the reply back
 * to the attached view. Every method takes the same path: get a sign and timestamp for the module
 * from RetrofitHelper, pass them with the request fields, apply rxSchedulerHelper, subscribe with
 * a BaseSubscriber built on mView, and hand the disposable to addSubscribe. On success, most
 * methods pass data.data to the matching view callback, while the code and purchase requests only
 * signal completion. Failures go to showErrorMsg, except the two code requests, which use their
 * own failure callbacks. mView is read with a safe call, so if it is null when a reply arrives,
 * the callback is skipped.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Home模块的 P
 **/
class HomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<HomeContract.View>(),
    HomeContract.Presenter<HomeContract.View> {
    override fun getBanner(module: String) {
        // getSign runs again on every request, so each call carries its own sign and timestamp
        // pair for this module.
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getBannerInfo(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<BannerBean>>>(
                    mView
                ) {
                override fun onSuccess(data: BaseResponseBean<List<BannerBean>>) {
                    // Unwraps BaseResponseBean and passes only its data list to the view.
                    mView?.getBannerSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // The generic error display receives the code and message exactly as
                    // BaseSubscriber reports them.
                    mView?.showErrorMsg(code, message)
                }

            })
        // addSubscribe is the only place this class keeps the subscription, so without this line
        // the disposable would be dropped here.
        addSubscribe(disposable)
    }

    override fun getDiamondAreaInfo(module: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getDiamondArea(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<DKBean>>>(
                    mView
                ) {
                override fun onSuccess(data: BaseResponseBean<List<DKBean>>) {
                    mView?.getDiamondAreaInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })
        addSubscribe(disposable)
    }

    override fun getStatisticsData(module: String, cityname: String?, classename: String?) {
        val sign = retrofitHelper.getSign(module)
        // cityname and classename may be null and are forwarded unchanged as named arguments.
        val disposable = retrofitHelper.getStatisticData(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp,
            cityname = cityname,
            classename = classename
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<StatisticBean>>(
                    mView
                ) {
                override fun onSuccess(data: BaseResponseBean<StatisticBean>) {
                    // A single StatisticBean is returned here rather than a list, and it is passed
                    // on as is.
                    mView?.getStatisticsDataSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })
        addSubscribe(disposable)
    }

    override fun getSpecialPosInfo(module: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getSpecialPosInfo(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<SpecialPosBean>>>(
                    mView
                ) {
                override fun onSuccess(data: BaseResponseBean<List<SpecialPosBean>>) {
                    // Same unwrap-and-forward pattern as the banner request, with the
                    // special-position list.
                    mView?.getSpecialPosInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })
        addSubscribe(disposable)
    }

    override fun getRecommendClass(module: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getRecommendClass(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<RecommendBean>>>(
                    mView
                ) {
                override fun onSuccess(data: BaseResponseBean<List<RecommendBean>>) {
                    // Same unwrap-and-forward pattern as the banner request, with the
                    // recommendation list.
                    mView?.getRecommendClassSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })
        addSubscribe(disposable)
    }

    override fun getCode(module: String, phone: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // type is fixed at 1 for every code request from this presenter.
        val disposable = retrofitHelper.getCode(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp,
            phone = phone,
            ip = ip,
            type = 1
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(
                    mView
                ) {
                // The returned string payload is ignored, so the view only learns that the request
                // succeeded.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // Unlike the home-content requests, a failed code request calls getCodeFail
                    // and drops both the error code and the message.
                    mView?.getCodeFail()
                }

            })
        addSubscribe(disposable)
    }

    override fun checksmscode(module: String,phone : String, code: String) {
        val sign = retrofitHelper.getSign(module)
        // The user-entered code goes in the named code argument, while inside the subscriber
        // onFailure's own code parameter is the error code, a different value.
        val disposable = retrofitHelper.checksmscode(module = module, sign = sign.sign, timestamp = sign.timestamp,
            phone = phone,code = code )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The response string is ignored, and the view only hears that the check
                    // passed.
                    mView?.checksmscodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // Only the message is forwarded, and checksmscodeFail has an empty default
                    // body in the contract, so a view that does not override it shows nothing.
                    mView?.checksmscodeFail(message)
                }

            })
        addSubscribe(disposable)
    }

    override fun selectCourse(module: String, areaname: String, coursename: String,phone: String,ip: String) {
        val sign = retrofitHelper.getSign(module)
        // All five request fields are non-null strings and are sent together with the sign and
        // timestamp pair.
        val disposable = retrofitHelper.selectCourse(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp,
            areaname = areaname,
            coursename = coursename,
            phone = phone,
            ip = ip
        ).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // Success ignores the returned string and only signals the view.
                    mView?.selectCourseSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    // Failure falls back to the generic error display, as the content requests do,
                    // rather than to a purchase-specific callback.
                    mView?.showErrorMsg(code, message)
                }

            })
        // Tracked through addSubscribe like every other request in this class.
        addSubscribe(disposable)
    }
}
