/*
 * Issues signed network requests for the home screen and passes each result to the attached view.
 * Every public method follows one path: it asks retrofitHelper for a sign and timestamp built from
 * module, passes them with the caller's arguments to the matching request, composes it with
 * rxSchedulerHelper, subscribes a BaseSubscriber built with mView, and registers that subscriber
 * through addSubscribe. Callbacks read mView when the result arrives, so a result that comes in
 * while it is null is dropped. Several methods leave failure handling to BaseSubscriber.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * The injected RetrofitHelper both builds the request signature and issues every request.
 */
class HomePresenter2 @Inject constructor(
        val retrofitHelper: RetrofitHelper
) : RxPresenter<HomeContract2.View>(), HomeContract2.Presenter<HomeContract2.View> {

    override fun getIndexSlideImages(module: String) {
        // getSign is called once per request, and its sign and timestamp both go into that same
        // request, so the pair always comes from one object.
        val sign = retrofitHelper.getSign(module)
        val subscriber = retrofitHelper
                .getIndexSlideImages(module, sign.sign, sign.timestamp)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<BannerData>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<BannerData>) {
                        // Only data.data reaches the view; the rest of the response wrapper is
                        // discarded.
                        mView?.getIndexSlideImagesSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        // addSubscribe receives the subscriber that subscribeWith returns, so RxPresenter tracks
        // the running request.
        addSubscribe(subscriber)
    }

    override fun getCourseLists(
            module: String,
            cityename: String?,
            classename: String?,
            parameterename: String?,
            serviceid: String?,
            comename: String?,
            word: String?,
            length: Long?,
            order: Int?,
            coordinate: String?,
            labelename: String?,
            pagesize: Int?,
            page: Int?,
            israndom: Int?

    ) {
        val sign = retrofitHelper.getSign(module)
        // Arguments are forwarded in declaration order, with sign and timestamp inserted after
        // module; nullable parameters pass through unchanged, so null reaches the request as
        // given.
        val subscriber = retrofitHelper.getCourseLists(module, sign.sign, sign.timestamp, cityename, classename, parameterename, serviceid, comename, word, length, order, coordinate, labelename, pagesize, page, israndom)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CourseData>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CourseData>) {
                        mView?.getCourseListsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Unlike in the list calls, cityename and classename are non-null here, while areaename,
     * ranktype and coordinate may be null.
     */
    override fun getRankLists(
            module: String,
            cityename: String,
            classename: String,
            areaename: String?,
            ranktype: Int?,
            coordinate: String? //地理坐标
    ) {
        val sign = retrofitHelper.getSign(module)
        // The parameters are bundled into rankListParm rather than passed one by one to the
        // request.
        val subscriber = retrofitHelper.getOrganizationRankLists(
                rankListParm(module, sign.sign, sign.timestamp, cityename, classename, areaename, ranktype, coordinate))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<RankData>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<RankData>) {
                        mView?.getRankListsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        // Failure drops the code and message and only calls getRankListsFail, so
                        // the view cannot show the server's error text for this call.
                        mView?.getRankListsFail()
                    }
                })
        addSubscribe(subscriber)
    }

    override fun getAppTouTiaoNewsLists(
            module: String,
            passport: String,
            classcode: String,
            pagesize: Int?,
            page: Int?
    ) {
        val sign = retrofitHelper.getSign(module)
        // The sixth argument is always null, between classcode and pagesize; callers cannot set
        // it.
        val subscriber = retrofitHelper
                .getAppTouTiaoNewsLists(module, sign.sign, sign.timestamp,
                        passport, classcode, null, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<HeadlineData>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<HeadlineData>) {
                        mView?.getAppTouTiaoNewsListsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * order is String? here, whereas getCourseLists takes it as Int?.
     */
    override fun getComLists2(
            module: String,
            pagesize: Int?,
            page: Int?,
            cityename: String?,
            classename: String?,
            order: String?,
            parameterename: String?,
            comename: String?,
            length: Long?,
            coordinate: String?,
            keywords: String?,
            labelename: String?,
            version: Int?
    ) {
        val sign = retrofitHelper.getSign(module)
        // Here pagesize and page come before cityename and classename, unlike in getCourseLists,
        // so the argument order must not be copied between the two.
        val subscriber = retrofitHelper
                .getComLists2(module, sign.sign, sign.timestamp,
                        pagesize, page, cityename, classename,
                        order, parameterename, comename,
                        length, coordinate, keywords, labelename, version)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComListBean2>>) {
                        mView?.getComLists2Success(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    override fun setUserSubject(module: String, passport: String, subjectcode: String) {
        val sign = retrofitHelper.getSign(module)
        // onFailure is not overridden, so this presenter never calls showErrorMsg for this
        // request; any failure handling belongs to BaseSubscriber.
        val subscriber = retrofitHelper
                .setUserSubject(setUserSubjectParm(module, sign.sign, sign.timestamp, passport, subjectcode))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // The response body is ignored: the view learns only that the request
                    // succeeded.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.setUserSubjectSuccess()
                    }

                })
        addSubscribe(subscriber)
    }

    override fun getUserSubject(module: String, passport: String) {
        val sign = retrofitHelper.getSign(module)
        // As in setUserSubject, failures are not routed to showErrorMsg.
        val subscriber = retrofitHelper
                .getUserSubject(module, sign.sign, sign.timestamp, passport)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SubjectBean>>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<List<SubjectBean>>) {
                        mView?.getUserSubjectSuccess(data.data)
                    }

                })
        addSubscribe(subscriber)
    }

    override fun getDefaultSubject(module: String) {
        val sign = retrofitHelper.getSign(module)
        // Takes only module and no passport, so the request is the same for every user.
        val subscriber = retrofitHelper
                .getDefaultSubject(module, sign.sign, sign.timestamp)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<InterestBean>>>(mView) {

                    override fun onSuccess(data: BaseResponseBean<List<InterestBean>>) {
                        mView?.getDefaultSubjectSuccess(data.data)
                    }

                })
        addSubscribe(subscriber)
    }

    override fun getUserMsgHaveRead(module: String, passport: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        // passport and ip are wrapped with the signature by msgParm, and failures are left to
        // BaseSubscriber.
        val subscriber = retrofitHelper
                .getUserMsgHaveRead(msgParm(module, sign.sign, sign.timestamp, passport, ip))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                        mView?.getUserMsgHaveReadSuccess(data.data)
                    }
                })
        addSubscribe(subscriber)
    }

}
