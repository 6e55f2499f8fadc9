/*
 * Pairs a push-message view with its presenter. Each presenter request has a matching view success
 * callback, and each callback has an empty default body, so a view overrides only the callbacks it
 * uses.
 */
package com.ralnebex.student.mvp

interface NewsContract {
    interface View : BaseContract.BaseView {
        fun getUserPushMessageListsSuccess(data: NewsData) {

        }

        fun getUserPushMessageDetailSuccess(data: NewsBean2) {

        }

        fun setUserPushReadSuccess() {

        }
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //用户推送消息列表 (已读/未读)
        fun getUserPushMessageLists(module: String, passport: String, ip: String, pagesize: Int?, page: Int?)

        //读取消息详情
        fun getUserPushMessageDetail(module: String, passport: String, ip: String, id: String)

        //设置已读未读
        fun setUserPushRead(module: String, passport: String, ip: String)
    }
}
