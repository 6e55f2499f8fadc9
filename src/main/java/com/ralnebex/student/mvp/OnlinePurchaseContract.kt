/*
 * Pairs the view callbacks with the presenter requests for purchased online courses and online
 * orders. Each presenter call takes an authentication token and a random value. Results come back
 * through a matching View callback. Every View method has an empty default body, so a view
 * overrides only the callbacks it needs.
 */
package com.ralnebex.student.mvp

interface OnlinePurchaseContract {

    interface View : BaseContract.BaseView {
        //获取所有已经购买的课程
        fun getOnlineMyPurchasedSuccess(data: List<OnlineCourseBean>) {}

        //获取我的订单信息成功
        fun getOnlineMyOrdersSuccess(data: List<OnlineOrdersBean>, total: Int) {}

        //获取我的订单信息失败
        fun getOnlineMyOrdersFail() {}

        //取消网络课程订单成功
        fun cancelOnlineMyOrderSuccess() {}

        //取消网络课程订单失败
        fun cancelOnlineMyOrderFail() {}

        //删除网络课程订单成功
        fun deleteOnlineOrderSuccess() {}

        //删除网络课程订单失败
        fun deleteOnlineOrderFail() {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //获取所有已经购买的课程
        fun getOnlineMyPurchased(authentication: String, random: String)

        //获取我的订单信息
        fun getOnlineMyOrders(authentication: String, random: String, start: Int, limit: Int)

        //取消网络课程订单
        fun cancelOnlineMyOrder(authentication: String, random: String, id: String)

        //删除网络课程订单
        fun deleteOnlineOrder(authentication: String, random: String, id: String)
    }
}
