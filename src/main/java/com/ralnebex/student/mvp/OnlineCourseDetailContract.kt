/*
 * Declares the MVP contract for an online course detail screen. The presenter takes its inputs as
 * plain strings, such as an authentication or passport token, ids and a random value. The view
 * gets results through success and fail callbacks. Most presenter requests have matching
 * callbacks: for example, getOnlineSubmitOrder pairs with getOnlineSubmitOrderSuccess(orderId) or
 * getOnlineSubmitOrderFail.
 */
package com.ralnebex.student.mvp

interface OnlineCourseDetailContract {
    /**
     * Every callback has an empty default body, so an implementing view overrides only the results
     * it handles.
     */
    interface View: BaseContract.BaseView {
        /**
         * lastWatchLesson is nullable, so the view must handle a call where no lesson is given.
         */
        fun getOnlineCourseDetailSuccess(data: OnlineCourseDetailBean, shop: OnlineShopBean, lastWatchLesson: OnlineCatalogBean?){}
        fun getOnlineCatalogDetailSuccess(data: OnlineCourseDetailBean){}
        fun getOnlineRelateCoursesSuccess(data: List<OnlineCourseBean>){}
        fun getPlayInfoSuccess(data: OnlineVideoUrlBean){}
        fun getOnlineAudioUrlSuccess(data: OnlineAudioUrlBean){}
        fun getOnlineSubmitOrderSuccess(orderId: Int){}
        /**
         * paymentInfo is typed Any, so the view must cast it before using it.
         */
        fun getOnlinePayOrderSuccess(orderId: Int, paymentInfo: Any){}
        fun getOnlineCourseDetailFail(){}
        fun getOnlineCatalogDetailFail(){}
        fun getOnlineSubmitOrderFail(){}
        fun getOnlinePayOrderFail(){}

        fun addCollectSuccess(collectResult: CollectResult){}
        fun cancelCollectSuccess(collectResult: CollectResult){}
        fun checkCollectSuccess(collectResult: CollectResult){}
        fun addCollectFail(){}
        fun cancelCollectFail(){}
        /**
         * Unlike addCollectFail and cancelCollectFail, its name ties it to no single collect
         * request.
         */
        fun collectFail(){}
    }
    /**
     * None of these methods returns a value, which leaves the View callbacks as the only result
     * path in this contract.
     */
    interface Presenter<T>: BaseContract.BasePresenter<T> {
        fun getOnlineCourseDetail(authentication: String, id: String, albumId: String, random: String)
        fun getOnlineCatalogDetail(authentication: String, id: String, albumId: String, random: String)
        fun getOnlineRelateCourses(id: String, random: String)
        fun getPlayInfo(passport: String, albumId: String, lessonId: String, random: String)
        fun getOnlineAudioUrl(passport: String, albumId: String, lessonId: String, random: String)
        fun getOnlineSubmitOrder(passport: String, random: String, id: String, studentPhone: String, type: String)
        fun getOnlinePayOrder(passport: String, random: String, id: String, type: String, openid: String)
        /**
         * This has no matching View callback, so the contract gives no success or failure signal
         * for it.
         */
        fun saveWatchHistory(authentication: String, courseId: String, lessonId: String, pos: Int, interval: Int, random: String)
        fun addCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
        /**
         * It takes uniqueCode in place of comename, cityename, itemid and type, unlike addCollect
         * and checkCollect.
         */
        fun cancelCollect(module: String, passport: String, usertype: String, ip: String, url: String, useragent: String, uniqueCode: String)
        fun checkCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
    }
}
