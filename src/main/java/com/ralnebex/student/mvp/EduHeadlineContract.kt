/*
 * Pairs the headline list and detail requests with the view callbacks that receive their results.
 */
package com.ralnebex.student.mvp

interface EduHeadlineContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {

        fun getAppTouTiaoNewsLists(module: String, passport: String, classcode: String, relateid: String?, pagesize: Int?, page: Int?)

        fun getAppTouTiaoNewsDetail(module: String, passport: String, id: String)
    }

    interface View : BaseContract.BaseView {

        fun getAppTouTiaoNewsListsSuccess(data: HeadlineData)

        /**
         * The empty default body lets a view leave out handling of the detail result.
         */
        fun getAppTouTiaoNewsDetailSuccess(data: HeadlineBean2){}
    }
}
