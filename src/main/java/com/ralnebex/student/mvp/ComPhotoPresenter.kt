/*
 * Requests one page of photos for an organisation selected by comid or comename, and passes the
 * resulting list, or the error code and message, to the attached view.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

class ComPhotoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ComPhotoContract.View>(), ComPhotoContract.Presenter<ComPhotoContract.View> {


    override fun getComPhotoList(module: String, comid: String?, comename: String?, pagesize: Int?, page: Int?) {
        // Every call takes a fresh sign and timestamp from getSign, so each page request carries
        // its own signature.
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper.getComPhotoList(module, sign.sign, sign.timestamp, comid, comename, pagesize, page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<PhotoImg>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<PhotoImg>>) {
                    // Because of the safe call, the result is dropped without notice when no view
                    // is attached.
                    mView?.getComPhotoListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }
}
