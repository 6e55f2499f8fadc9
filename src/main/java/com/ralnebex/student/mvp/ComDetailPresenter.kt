/*
 * Implements the comparison presenter on top of RetrofitHelper and RxJava. Each call builds a
 * request, applies rxSchedulerHelper, subscribes with a BaseSubscriber bound to mView, and
 * registers the subscription through addSubscribe. Results reach the view only through safe calls
 * on mView, so nothing is delivered while mView is null.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class ComDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<ComDetailContract.View>(), ComDetailContract.Presenter<ComDetailContract.View> {

    override fun getCompanyInfoList(compareStr: String) {
        val subscriber =
            retrofitHelper.getCompanyInfoList(compareStr)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<MutableList<CompanyInfoBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<MutableList<CompanyInfoBean>>) {
                        mView?.getComPkListsSuccess(data.data)
                    }

                    // The failure code and message are dropped here, and the view is only told
                    // that the list failed.
                    override fun onFailure(code: Int, message: String) {
                        mView?.getComPkListsFail()
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getComSchoolList(
        module: String,
        comBean: CompanyInfoBean,
        comename: String,
        classename: String?,
        productid: String?,
        ip: String?,
        coordinate: String?,
        length: String?,
        listSize: Int,
        countDownLatch: CountDownLatch
    ) {
       // The sign is built from the module name before the request, and its sign and timestamp
       // fields are sent together as the request's second and third arguments.
       val sign =  retrofitHelper.getSign(module)
        val subscriber =
            retrofitHelper.getComSchoolList(
                module,
                sign.sign,
                sign.timestamp,
                comename,
                classename,
                ip,
                coordinate,
                length
            )
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean< ArrayList<ComSchoolListBean>>) {
                        // comBean, listSize and countDownLatch are captured from the call and
                        // passed back as they are, so each response reaches the view paired with
                        // the company that asked for it.
                        mView?.getComSchoolListSuccess( data.data,comBean, listSize,countDownLatch)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // On failure the view still gets the same comBean and latch, so a failed
                        // request is reported against its company just as a successful one is.
                        mView?.getComSchoolListFail( comBean,countDownLatch)
                    }
                })
        addSubscribe(subscriber)
    }
}
