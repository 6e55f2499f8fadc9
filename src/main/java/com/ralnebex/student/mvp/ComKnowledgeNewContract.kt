/*
 * Defines the contract between a screen and its presenter for company knowledge, news, course and
 * collect requests. Each Presenter method has a matching View callback that the presenter calls
 * with the parsed result, and the collect operations also have failure callbacks. View callbacks
 * have empty default bodies, so a screen overrides only the callbacks for the requests it makes,
 * and the others do nothing when called.
 */
package com.ralnebex.student.mvp

interface ComKnowledgeNewContract {

    interface View : BaseContract.BaseView {

        fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {}

        fun getComNewsListSuccess(list: List<ComNewsListBean>) {}

        fun getComNewsDetailSuccess(data: ComNewsDetailBean) {}

        fun getComCourseListSuccess(list: List<ComCourseListBean>) {}

        fun getComKnowledgeDetailSuccess(data: ComKnowledgeDetailBean) {}

        fun cancelCollectSuccess(collectResult: CollectResult) {}

        fun checkCollectSuccess(collectResult: CollectResult) {}

        fun addCollectSuccess(collectResult: CollectResult) {}

        /**
         * addCollectFail takes no code or message, so an overriding view learns only that the
         * request failed.
         */
        fun addCollectFail() {}

        /**
         * collectFail also takes no arguments; the presenter pairs it with showErrorMsg, which
         * receives the error details.
         */
        fun collectFail() {}
    }

    /**
     * Presenter is contravariant in T, so a presenter typed for a broader view type can be used
     * where one for a more specific view is expected; T is handed on to BasePresenter.
     */
    interface Presenter<in T> : BaseContract.BasePresenter<T> {

        /**
         * comid and comename are nullable, and the presenter forwards a null unchanged into the
         * request.
         */
        fun getComKnowledgeList(
            module: String,
            comid: String?,
            comename: String?
        )

        fun getComNewsList(module: String, comid: String?, comename: String?)

        fun getComNewsDetail(module: String, articleid: String)

        fun getComCourseList(
            module: String,
            comename: String,
            classename: String?,
            parameterename: String?,
            number: Int?,
            progroupid: String?,
            serviceid: String?,
            sergroupid: String?
        )

        fun getComKnowledgeDetail(
            module: String,
            knowledgeid: String
        )

        fun cancelCollect(
            module: String,
            passport: String,
            usertype: String,
            ip: String,
            url: String,
            useragent: String,
            uniqueCode: String
        )

        fun checkCollect(
            module: String,
            passport: String,
            usertype: String,
            comename: String,
            cityename: String,
            itemid: String,
            type: String,
            ip: String,
            url: String,
            useragent: String
        )

        fun addCollect(
            module: String,
            passport: String,
            usertype: String,
            comename: String,
            cityename: String,
            itemid: String,
            type: String,
            ip: String,
            url: String,
            useragent: String
        )
    }
}
