/*
 * Declares the view and presenter sides of an MVP contract for collected items. The presenter
 * takes request parameters for listing, batch-cancelling, verification, user info and per-item
 * detail lookups. It reports back through matching success or fail callbacks on the view. Each
 * detail request takes a pos and a CountDownLatch, and its success and fail callbacks take the
 * same pair of parameters.
 */
package com.ralnebex.student.mvp

import java.util.concurrent.CountDownLatch

interface CollectContract {

    /**
     * Every callback except getComDetailSuccess and getComDetailFail has an empty default body, so
     * an implementing view has to override only those two.
     */
    interface View : BaseContract.BaseView {

        fun getCollectListSuccess(list: List<CollectBean>, rec: Int) {}

        fun getCollectListFail() {}

        fun cancelBatchCollectSuccess(collectResult: CollectResult) {}

        fun cancelBatchCollectFail() {}

        fun getVerifyJiGuangSuccess(bean: VerifyJiGugangBean) {}

        fun getComDetailSuccess(data: ComDetailBean, pos: Int, countDownLatch: CountDownLatch)

        fun getComDetailFail(pos: Int, countDownLatch: CountDownLatch)

        fun getOnlineCourseDetailSuccess(data: OnlineCourseDetailBean, pos: Int, countDownLatch: CountDownLatch) {}

        fun getOnlineCourseDetailFail(pos: Int, countDownLatch: CountDownLatch) {}

        fun getComKnowledgeDetailSuccess(data: ComKnowledgeDetailBean, pos: Int, countDownLatch: CountDownLatch) {}

        fun getComKnowledgeDetailFail(pos: Int, countDownLatch: CountDownLatch) {}

        fun getComNewsDetailSuccess(data: ComNewsDetailBean, pos: Int, countDownLatch: CountDownLatch) {}

        fun getComNewsDetailFail(pos: Int, countDownLatch: CountDownLatch) {}

        /**
         * Unlike the other detail successes, this one receives a list of beans rather than a
         * single bean.
         */
        fun getComCourseDetailSuccess(list: List<ComCourseDetailBean>, pos: Int, countDownLatch: CountDownLatch) {}

        fun getComCourseDetailFail(pos: Int, countDownLatch: CountDownLatch) {}

        fun getUserInfoSuccess(data: UserBean) {}

        /**
         * Takes no arguments, so it carries no data back to the view.
         */
        fun respResultSuccess(){}
    }

    /**
     * Every method here returns Unit, so results have to come back some other way, such as through
     * the View callbacks.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * size and page may be null.
         */
        fun getCollectList(module: String,
                           passport: String,
                           usertype: String,
                           type: String,
                           url: String,
                           useragent: String,
                           ip: String,
                           size: Int?,
                           page: Int?)

        /**
         * uniqueCode matches the CollectBean field of the same name. Success arrives as
         * cancelBatchCollectSuccess with a CollectResult.
         */
        fun cancelBatchCollect(module: String,
                               passport: String,
                               usertype: String,
                               ip: String,
                               url: String,
                               useragent: String,
                               uniqueCode: String)

        /**
         * Pairs with getVerifyJiGuangSuccess, which takes a VerifyJiGugangBean. The View declares
         * no failure callback for it.
         */
        fun verifyJiGuang(module: String, checkType: String, loginToken: String, ip: String)

        fun getComDetail(module: String, comename: String, pos: Int, countDownLatch: CountDownLatch)

        fun getComCourseDetail(module: String, productid: Int, pos: Int, countDownLatch: CountDownLatch)

        fun getComKnowledgeDetail(module: String, knowledgeid: String, pos: Int, countDownLatch: CountDownLatch)

        fun getComNewsDetail(module: String, articleid: String, pos: Int, countDownLatch: CountDownLatch)

        /**
         * Unlike the other detail requests, it takes no module. It takes authentication, id,
         * albumId and random strings instead.
         */
        fun getOnlineCourseDetail(authentication: String, id: String, albumId: String, random: String, pos: Int, countDownLatch: CountDownLatch)

        /**
         * Pairs with getUserInfoSuccess. The View declares no failure callback for it.
         */
        fun getUserInfo(module: String, passport: String, ip: String)

    }

}
