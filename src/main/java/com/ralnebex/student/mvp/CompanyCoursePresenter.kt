/*
 * Wires the company-course screen's requests to the network and routes each reply back to the
 * attached view. Nearly every method follows one path: it asks retrofitHelper for a sign and
 * timestamp for the module, passes both with the caller's arguments to the matching retrofitHelper
 * request, applies rxSchedulerHelper, and subscribes with a BaseSubscriber built from mView. On
 * success the payload, usually data.data, goes to one view callback. On failure the reply goes to
 * showErrorMsg, to a dedicated fail callback, or nowhere. Every subscription is passed to
 * addSubscribe, and every view call goes through mView?, so a null view drops the result.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Gets RetrofitHelper by constructor injection, and the view type comes from RxPresenter, which
 * supplies mView and addSubscribe. The presenter keeps no state of its own beyond the helper.
 */
class CompanyCoursePresenter  @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<CompanyCourseContract.View>(),
    CompanyCourseContract.Presenter<CompanyCourseContract.View> {

    /**
     * Requests an appraise ID for an order and hands the CollectResult to respResultSuccess. It is
     * the only method here with no onFailure override, so errors fall to the handler inherited
     * from BaseSubscriber.
     */
    override fun getUserAppraiseID(module: String, passport: String, usertype: String, ip: String, useragent: String, url: String, ordercode: String) {
        // The sign must be built before the request because its sign and timestamp fields are
        // request arguments. It takes only the module string, so none of the other caller
        // arguments feed into it here.
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getUserAppraiseID(module, sign.sign, sign.timestamp, passport, usertype, ip, useragent, url, ordercode)
            .compose(rxSchedulerHelper())
            .subscribeWith(object:BaseSubscriber<BaseResponseBean<CollectResult>>(mView){
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.respResultSuccess(data.data)
                }
            })
        // Handing the subscription to addSubscribe lets the RxPresenter base track it alongside
        // the other calls; without this line the request would run outside that tracking.
        addSubscribe(subscriber)
    }


    /**
     * Loads course detail for a numeric product id. This is the only request here that takes
     * productid as an Int rather than a String, and the resulting list goes to
     * getComCourseDetailSuccess.
     */
    override fun getComCourseDetail(module: String, productid: Int) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComCourseDetail(module, sign.sign, sign.timestamp ,productid)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComCourseDetailBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComCourseDetailBean>>) {
                    mView?.getComCourseDetailSuccess(data.data)
                }

                // Here and in the other methods that call showErrorMsg, the failure code and
                // message are passed through unchanged, so the view decides how to present them.
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Fetches a company's rights list for a city, with both passed as plain strings, and delivers
     * the MyComCourtesyBean list to getComRightsSuccess.
     */
    override fun getComRights(module: String, comid: String, cityename: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComRights(module, sign.sign, sign.timestamp ,comid,cityename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<MyComCourtesyBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<MyComCourtesyBean>>) {
                    mView?.getComRightsSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Unlike the signed calls, this request takes no module and builds no sign; only passport and
     * type go to retrofitHelper.
     */
    override fun getUserCourtesyList(passport: String, type: Int) {
        val subscriber=retrofitHelper.getUserCourtesyList(passport, type)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<MyRightsCourtesyBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<MyRightsCourtesyBean>>) {
                    mView?.getUserCourtesyListSuccess(data.data)
                }

                // Failure drops the code and message and calls getUserCourtesyListFail, so the
                // view learns only that the list failed, not why.
                override fun onFailure(code: Int, message: String) {
                    mView?.getUserCourtesyListFail()
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Also unsigned: url, passport, mobile, rightId and webId go straight through. The String
     * payload of the reply reaches getReceiveUseCourtesySuccess, and failures go to
     * getReceiveUseCourtesyFail without details.
     */
    override fun getReceiveUseCourtesy(url: String, passport: String, userMobile: String, rightId: Int, webId: String) {
        val subscriber=retrofitHelper.getReceiveUseCourtesy(url,passport,userMobile,rightId,webId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<String>>(mView){
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getReceiveUseCourtesySuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getReceiveUseCourtesyFail()
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * The filters after comename are nullable and are forwarded as given, in the same order. A
     * null filter therefore reaches retrofitHelper as null rather than being replaced here.
     */
    override fun getComCourseList(module: String, comename: String, classename: String?, parameterename: String?, number: Int?, progroupid: String?,
                                  serviceid: String?, sergroupid: String?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComCourseList(module, sign.sign, sign.timestamp, comename, classename
            , parameterename, number, progroupid, serviceid, sergroupid)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComCourseListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>>) {
                    mView?.getComCourseListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Lists schools for a company, passing classename, ip, coordinate and length to retrofitHelper
     * in that order after the sign fields. The response is typed as ArrayList rather than List,
     * and getComSchoolListSuccess receives that type.
     */
    override fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?,
                                  length: String?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComSchoolList(module, sign.sign, sign.timestamp, comename, classename
            , ip, coordinate, length)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                    mView?.getComSchoolListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Paged activity list. pagesize and page are nullable and forwarded as they are, so no default
     * page or page size is filled in by this presenter.
     */
    override fun getComActivityList(module: String, comid: String?, comename: String?, serviceid: String?, productid: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComActivityList(module, sign.sign, sign.timestamp, comid, comename
            , serviceid, productid, pagesize, page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComAcListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComAcListBean>>) {
                    mView?.getComActivityListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Requests a verification code for phone and ip. The last argument to retrofitHelper.getCode
     * is a fixed literal in this method rather than a value taken from the caller.
     */
    override fun getCode(module: String, phone: String, ip: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getCode(module, sign.sign,sign.timestamp,phone, ip,1)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView){
                // The String payload is ignored, so the view only learns that the code request
                // succeeded. A failure calls getCodeFail with no code or message.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getCodeFail()
                }

            })
        addSubscribe(subscriber)
    }

    /**
     * Claims a coupon for an activity, with activityid and type passed as Ints between phone and
     * ip.
     */
    override fun receiveCoupon(module: String, phone: String, activityid: Int, type: Int, ip: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.receiveCoupon(module, sign.sign,sign.timestamp,phone, activityid,type, ip)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView){
                // As with getCode, success carries no payload to the view, while failures still
                // reach showErrorMsg with their details.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.receiveCouponSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }

            })
        addSubscribe(subscriber)
    }

    /**
     * Paged price list with many optional filters. The response is typed BaseResponseBean<Any>, so
     * getComTruePriceListSuccess receives an untyped payload that the view has to interpret
     * itself.
     */
    override fun getComTruePriceList(module: String, comid: String?, comename: String?, cityename: String?, classename: String?, parameterename: String?, serviceid: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        // The argument between serviceid and pagesize is passed as null here, and this method has
        // no parameter that feeds it.
        val subscriber=retrofitHelper.getComTruePriceList(module, sign.sign, sign.timestamp, comid, comename, cityename
            , classename, parameterename, serviceid, null, pagesize, page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<Any>>(mView){
                override fun onSuccess(data: BaseResponseBean<Any>) {
                    mView?.getComTruePriceListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Paged teacher list for a company and an optional product. Every filter after module is
     * nullable and forwarded unchanged.
     */
    override fun getComTeacherList(module: String, comid: String?, comename: String?, productid: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComTeacherList(module, sign.sign, sign.timestamp, comid, comename, productid, pagesize,page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComTeacherListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComTeacherListBean>>) {
                    mView?.getComTeacherListSuccess(data.data)

                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Loads comments with the widest filter set in this file: city, class, parameter, the isgood
     * and ispic flags, service, product, label and paging. All of them are nullable and are passed
     * in their declared order after the sign fields.
     */
    override fun getAuthenticEvaluate(module: String, comename: String?, cityename: String?, classename: String?, parameterename: String?,
                                      isgood: Int?, ispic: Int?,serviceid:String?,productid: String?,
                                      labelcode: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getAuthenticEvaluate(module, sign.sign, sign.timestamp, comename, cityename,
            classename, parameterename,isgood,ispic,serviceid,productid,labelcode, pagesize,page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComCommentListBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComCommentListBean>>) {
                    mView?.getAuthenticEvaluateSuccess(data?.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Paged class-course list that follows the same sign-then-request order, with the
     * ComClassCourseBean list going to getClassCoursesSuccess.
     */
    override fun getClassCourses(module: String, comid: String?, comename: String?, cityename: String?, classename: String?, serviceid: String?, pagesize: Int?, page: Int?) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getClassCourses(module,sign.sign,sign.timestamp,comid,comename,
            cityename,classename,serviceid,pagesize,page)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<List<ComClassCourseBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ComClassCourseBean>>) {
                    mView?.getClassCoursesSuccess(data.data)

                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Fetches a company's details by comename. The payload is a single ComDetailBean, not a list,
     * and it is handed directly to getComDetailSuccess.
     */
    override fun getComDetail(module: String, comename: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.getComDetail(module,sign.sign,sign.timestamp,comename)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<ComDetailBean>>(mView){
                override fun onSuccess(data: BaseResponseBean<ComDetailBean>) {
                    mView?.getComDetailSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code,message)
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Removes a collected item identified by uniqueCode, and on success delivers the CollectResult
     * to cancelCollectSuccess.
     */
    override fun cancelCollect(module: String, passport: String, usertype: String, ip: String, url: String, useragent: String, uniqueCode: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.cancelCollect(module,sign.sign,sign.timestamp,passport,usertype,ip,url,useragent,uniqueCode)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<CollectResult>>(mView){
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.cancelCollectSuccess(data.data)
                }

                // Only cancelCollect calls collectFail in this file, and the code and message are
                // not forwarded to it.
                override fun onFailure(code: Int, message: String) {
                    mView?.collectFail()
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Asks whether an item is collected. The item is identified by company, city, itemid and type,
     * together with the caller's passport, user type and request context.
     */
    override fun checkCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.checkCollect(module,sign.sign,sign.timestamp,passport,usertype,comename,cityename,itemid,type,ip,url,useragent)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<CollectResult>>(mView){
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.checkCollectSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // failures are silently ignored
                }
            })
        addSubscribe(subscriber)
    }

    /**
     * Takes the same argument list as checkCollect and forwards it in the same order. The
     * CollectResult goes to addCollectSuccess.
     */
    override fun addCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String) {
        val sign = retrofitHelper.getSign(module)
        val subscriber=retrofitHelper.checkCollect(module,sign.sign,sign.timestamp,passport,usertype,comename,cityename,itemid,type,ip,url,useragent)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<CollectResult>>(mView){
                override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                    mView?.addCollectSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // failures are silently ignored
                }
            })

        addSubscribe(subscriber)
    }

}
