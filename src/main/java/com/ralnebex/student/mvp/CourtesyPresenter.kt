/*
 * Sends two network requests through RetrofitHelper and passes each result back to the attached
 * view. Each method builds an Rx stream and applies the rxSchedulerHelper transformer. It then
 * subscribes a BaseSubscriber built with the current view and hands that subscription to
 * RxPresenter through addSubscribe. Only the school-list request is signed: getSign first turns
 * the module into a sign and a timestamp.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class CourtesyPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<CourtesyContract.View>(), CourtesyContract.Presenter<CourtesyContract.View> {

    override fun getGoUseCourtesy(userMobile: String, passport: String, rightId: Int) {

        // No signature is requested here. On failure the code and message are dropped, and the
        // view gets only a plain failure callback.
        addSubscribe(retrofitHelper.getGoUseCourtesy(userMobile, passport, rightId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // mView is read when the callback runs, so if it is null by then, the
                        // result is silently discarded.
                        mView?.getGoUseCourtesySuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.getGoUseCourtesyFail()
                    }
                }))

    }

    override fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?,
                                  coordinate: String?, length: String?) {

        // One getSign call supplies both the sign and its timestamp, so the two values passed
        // below always belong together.
        val sign = retrofitHelper.getSign(module)

        addSubscribe(retrofitHelper.getComSchoolList(module, sign.sign, sign.timestamp, comename, classename, ip, coordinate, length)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                        mView?.getComSchoolListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                }))

    }

}
