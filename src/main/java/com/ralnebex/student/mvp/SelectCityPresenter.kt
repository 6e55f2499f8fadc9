/*
 * Fetches cities with a signed request and chooses the view callback from the isfixedhot argument,
 * which the subscriber captures at call time. Errors go to showErrorMsg, and the disposable goes
 * to addSubscribe.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import java.util.ArrayList
import javax.inject.Inject

class SelectCityPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<SelectCityContract.View>(),
    SelectCityContract.Presenter<SelectCityContract.View> {

    override fun getCityList(
        module: String,
        provinceename: String?,
        classename: String?,
        cityename: String?,
        length: Int?,
        isfixedhot: Int?
    ) {
        // getSign takes only module; the nullable filters follow sign and timestamp in the
        // getCityLists call.
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getCityLists(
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
            .subscribeWith(object: BaseSubscriber<BaseResponseBean<ArrayList<CityBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<ArrayList<CityBean>>) {
                    // Any non-null isfixedhot routes to the hot callback, so isfixedhot = 0 still
                    // calls getCityHotListSuccess, and only null gives getCityListSuccess.
                    if (isfixedhot != null) {
                        mView?.getCityHotListSuccess(data.data)
                    } else {
                        mView?.getCityListSuccess(data.data)
                    }
                }

                override fun onFailure( code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(disposable)
    }
}
