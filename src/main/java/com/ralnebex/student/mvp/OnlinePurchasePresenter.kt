/*
 * Sends the online course and order requests through RetrofitHelper and passes the results to the
 * attached view. Each method reads the current timestamp and a fresh random UUID as clientId. It
 * builds a query-style string from these, the caller's random value and a secret key, and hashes
 * it with ToolsUtil. The hash goes out as sign next to the same values. Responses go through
 * rxSchedulerHelper into a BaseSubscriber, and each subscription is passed to addSubscribe so
 * RxPresenter holds it. Callbacks use mView?, so they do nothing once no view is attached.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import java.util.UUID
import javax.inject.Inject

class OnlinePurchasePresenter @Inject
constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<OnlinePurchaseContract.View>(), OnlinePurchaseContract.Presenter<OnlinePurchaseContract.View> {

    override fun getOnlineMyPurchased(authentication: String, random: String) {
        val timeStamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // Field order here is version, clientId, random, t, then secretKey. timeStamp and clientId
        // are computed once and reused, so the values sent in OnlinePurchasedParm are the ones
        // that were hashed.
        val secret = "/queryMyCourses?" + "version=" + "1.0.0" + "&clientId=" + clientId + "&random=" + random + "&t=" + timeStamp + "&" +
                "secretKey=" + "YOUR_SECRET_KEY"

        val encryption = ToolsUtil.getInstance().getSHA1Secret(secret)

        // The hash is passed as sign, and the secret key itself is not part of the request object.
        val subscription = retrofitHelper.getOnlineMyPurchased(authentication, OnlinePurchasedParm("1.0.0", clientId, random, timeStamp, encryption)).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineCourseBean>>) {
                        // Only data.list is forwarded, and the response's total is not used here.
                        mView?.getOnlineMyPurchasedSuccess(data.list)
                    }

                    // The server's code and message are shown as they are, because View has no
                    // failure callback for this request.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })

        addSubscribe(subscription)
    }

    override fun getOnlineMyOrders(authentication: String, random: String, start: Int, limit: Int) {

        val timeStamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // Unlike the other strings, start and limit come after secretKey. For example, start 0 and
        // limit 10 make the string end with the secretKey pair followed by &start=0&limit=10.
        val secret = "/queryOrders?" + "version=" + "1.0.0" + "&clientId=" + clientId + "&random=" + random + "&t=" + timeStamp + "&" +
                "secretKey=" + "YOUR_SECRET_KEY" + "&start=" + start + "&limit=" + limit

        val encryption = ToolsUtil.getInstance().getSHA1Secret(secret)

        val subscription = retrofitHelper.getOnlineMyOrders(authentication, OnlineOrdersParm("1.0.0", clientId, random, timeStamp, encryption, start, limit)).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<OnlineOrdersBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<OnlineOrdersBean>>) {
                        // The response's total is passed together with the page of orders.
                        mView?.getOnlineMyOrdersSuccess(data.list, data.total)
                    }

                    // code and message are discarded, so the view learns only that the request
                    // failed.
                    override fun onFailure(code: Int, message: String) {
                        mView?.getOnlineMyOrdersFail()
                    }
                })

        addSubscribe(subscription)
    }

    override fun cancelOnlineMyOrder(authentication: String, random: String, id: String) {

        val timeStamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // id comes first here, ahead of version, and the rest of the string follows the usual
        // order.
        val secret = "/queryOrders?id=" + id  + "&version=" + "1.0.0" + "&clientId=" + clientId + "&random=" + random + "&t=" + timeStamp + "&" +
                "secretKey=" + "YOUR_SECRET_KEY"

        val encryption = ToolsUtil.getInstance().getSHA1Secret(secret)

        val subscription = retrofitHelper.cancelOnlineMyOrder(authentication, OnlineCancelOrdersParm(id, "1.0.0", clientId, random, timeStamp, encryption)).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<String>>>(mView) {
                    // The returned list is not read, and success is all that reaches the view.
                    override fun onSuccess(data: BaseResponseBean<List<String>>) {
                        mView?.cancelOnlineMyOrderSuccess()

                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.cancelOnlineMyOrderFail()
                    }
                })

        addSubscribe(subscription)
    }

    override fun deleteOnlineOrder(authentication: String, random: String, id: String) {
        val timeStamp = Utility.getTimeStamp()
        val clientId = UUID.randomUUID().toString()
        // This string has the same form as the one in cancelOnlineMyOrder, so the two requests
        // differ only in the RetrofitHelper call.
        val secret = "/queryOrders?id=" + id  + "&version=" + "1.0.0" + "&clientId=" + clientId + "&random=" + random + "&t=" + timeStamp + "&" +
                "secretKey=" + "YOUR_SECRET_KEY"

        val encryption = ToolsUtil.getInstance().getSHA1Secret(secret)

        // Uses the same OnlineCancelOrdersParm body as cancellation, with the id and the signed
        // values.
        val subscription = retrofitHelper.deleteOnlineOrder(authentication, OnlineCancelOrdersParm(id, "1.0.0", clientId, random, timeStamp, encryption)).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<String>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<String>>) {
                        mView?.deleteOnlineOrderSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.deleteOnlineOrderFail()
                    }
                })

        addSubscribe(subscription)
    }
}
