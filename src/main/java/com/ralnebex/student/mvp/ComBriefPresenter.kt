/*
 * Sends two signed requests and passes the results to the attached view. Each method first asks
 * retrofitHelper for a sign for its module, then sends the sign and timestamp with the request.
 * The reply goes through rxSchedulerHelper into a BaseSubscriber built with mView. Success calls a
 * view callback and failure calls showErrorMsg. Each subscription is then handed to addSubscribe
 * from the RxPresenter base.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

class ComBriefPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : RxPresenter<ComBriefContract.View>(),ComBriefContract.Presenter<ComBriefContract.View>
{


    /**
     * Sends the free trial class request; campus is the only nullable field and is passed on as it
     * is.
     */
    override fun ReceiveAudition(   //领取试听课
        module: String,
        productname: String,
        campus: String?,
        comid: String,
        phone: String,
        ip: String
    ) {
        // A new sign is made on every call, so its sign and timestamp always belong to the same
        // request.
        val sign = retrofitHelper.getSign(module = module)
        val subscriber = retrofitHelper.receiveAudition(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp,
            productname = productname,
            campus = campus,
            comid = comid,
            phone = phone,
            ip = ip
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The String payload is ignored: the view learns only that the call worked.
                    mView?.ReceiveAuditionSuccess()
                }
                override fun onFailure(code: Int, message: String) {
                    // The error code and message go to the view unchanged.
                    mView?.showErrorMsg(code ,message)
                }
            })
        // Registers the subscription with the presenter base class, the same as getComIntroduction
        // does.
        addSubscribe(subscriber)

    }


    
    /**
     * Either comid or comename may be null; both are passed through unchecked.
     */
    override fun getComIntroduction(module: String, comid: String?, comename: String?) {
        val sign = retrofitHelper.getSign(module = module)
        val subscriber = retrofitHelper.getComIntroduction(
            module = module,
            sign = sign.sign,
            timestamp = sign.timestamp,
            comid = comid,
            comename = comename
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<ComIntroductionBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ComIntroductionBean>) {
                    // Only the inner data field goes to the view, not the response wrapper.
                    mView?.getComIntroductionSuccess(data.data)
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code ,message)
                }
            })
        addSubscribe(subscriber)

    }


}
