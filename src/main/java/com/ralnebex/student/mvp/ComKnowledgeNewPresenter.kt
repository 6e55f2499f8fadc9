/*
 * Loads company knowledge, news and course data and handles collect requests by turning each
 * Presenter call into a signed Retrofit request and relaying the result to the attached view.
 * Every method follows the same path: retrofitHelper.getSign(module) supplies a sign and
 * timestamp, these go with the caller's arguments into a retrofitHelper call, rxSchedulerHelper is
 * composed in, and a BaseSubscriber built with mView maps onSuccess and onFailure to view
 * callbacks. The returned disposable is handed to addSubscribe from RxPresenter. mView is the one
 * piece of shared state and is read with safe calls, so callbacks are skipped while it is null.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * The RetrofitHelper arrives through constructor injection, and the same helper supplies both the
 * signatures and the request observables for all eight methods.
 */
class ComKnowledgeNewPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : RxPresenter<ComKnowledgeNewContract.View>(),
    ComKnowledgeNewContract.Presenter<ComKnowledgeNewContract.View> {


    override fun getComKnowledgeList(module: String, comid: String?, comename: String?) {
        // A new sign is fetched on every call rather than cached, so each request is sent with the
        // signature and timestamp generated for it.
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComKnowledgeList(module, sign.sign, sign.timestamp, comid, comename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComKnowledgeListBean>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<ComKnowledgeListBean>>) {
                    // data.data is forwarded as is, with no empty-list substitution like the one
                    // in getComCourseList.
                    mView?.getComKnowledgeListSuccess(data.data)
                }

                // On failure the list callback is not called; only showErrorMsg receives the code
                // and message.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })

        // Registering the disposable lets RxPresenter hold this subscription together with those
        // from the other requests.
        addSubscribe(disposable)
    }

    override fun getComNewsList(module: String, comid: String?, comename: String?) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComNewsList(module, sign.sign, sign.timestamp, comid, comename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComNewsListBean>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<ComNewsListBean>>) {
                    mView?.getComNewsListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })

        addSubscribe(disposable)
    }

    override fun getComNewsDetail(module: String, articleid: String) {
        val sign = retrofitHelper.getSign(module)
        // Follows the list calls, with articleid as the only request argument besides module and
        // the sign pair.
        val disposable = retrofitHelper.getComNewsDetail(module, sign.sign, sign.timestamp, articleid)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComNewsDetailBean>>(mView) {

                override fun onSuccess(data: BaseResponseBean<ComNewsDetailBean>) {
                    mView?.getComNewsDetailSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })

        addSubscribe(disposable)
    }

    override fun getComCourseList(
        module: String,
        comename: String,
        classename: String?,
        parameterename: String?,
        number: Int?,
        progroupid: String?,
        serviceid: String?,
        sergroupid: String?
    ) {
        val sign = retrofitHelper.getSign(module)
        // The six optional filters follow comename in a fixed order, and any of them may be null
        // and is forwarded unchanged.
        val disposable = retrofitHelper.getComCourseList(
            module, sign.sign, sign.timestamp, comename,
            classename, parameterename, number, progroupid, serviceid, sergroupid
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseListBean>>>(mView) {

                override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>>) {
                    // A null payload becomes an empty mutable list, so getComCourseListSuccess
                    // receives a list in both cases; for example, a response with data = null
                    // reaches the view as a list of size 0.
                    if (data.data == null) {
                        mView?.getComCourseListSuccess(mutableListOf())
                    } else {
                        mView?.getComCourseListSuccess(data.data)
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })

        addSubscribe(disposable)
    }

    override fun getComKnowledgeDetail(module: String, knowledgeid: String) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.getComKnowledgeDetail(module, sign.sign, sign.timestamp, knowledgeid)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComKnowledgeDetailBean>>(mView) {

                override fun onSuccess(data: BaseResponseBean<ComKnowledgeDetailBean>) {
                    mView?.getComKnowledgeDetailSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }

            })

        addSubscribe(disposable)
    }

    /**
     * Identifies the item by uniqueCode alone, while checkCollect and addCollect send comename,
     * cityename, itemid and type.
     */
    override fun cancelCollect(
        module: String,
        passport: String,
        usertype: String,
        ip: String,
        url: String,
        useragent: String,
        uniqueCode: String
    ) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.cancelCollect(
            module, sign.sign, sign.timestamp, passport,
            usertype, ip, url, useragent, uniqueCode
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {

                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    // On success the CollectResult goes to cancelCollectSuccess.
                    mView?.cancelCollectSuccess(data.data)
                }

                // Failure is passed to the view through showErrorMsg and collectFail.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                    mView?.collectFail()
                }

            })

        addSubscribe(disposable)
    }

    override fun checkCollect(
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
    ) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checkCollect(
            module, sign.sign, sign.timestamp, passport,
            usertype, comename, cityename, itemid, type, ip, url, useragent
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {

                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    // Only a successful check reaches the view, through checkCollectSuccess.
                    mView?.checkCollectSuccess(data.data)
                }

                // Failure gets no view callback here.
                override fun onFailure(code: Int, message: String) {
                }

            })

        addSubscribe(disposable)
    }

    override fun addCollect(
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
    ) {
        val sign = retrofitHelper.getSign(module)
        val disposable = retrofitHelper.checkCollect(
            module, sign.sign, sign.timestamp, passport,
            usertype, comename, cityename, itemid, type, ip, url, useragent
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                // Success goes to addCollectSuccess rather than checkCollectSuccess, so the view
                // receives this result through a separate callback from a check.
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.addCollectSuccess(data.data)
                }

                // Failure goes only to addCollectFail: the code and message are dropped and
                // showErrorMsg is not called, unlike in cancelCollect.
                override fun onFailure(code: Int, message: String) {
                    mView?.addCollectFail()
                }

            })

        addSubscribe(disposable)
    }

}
