/*
 * Presents the screens for an education institution ("Com") and the signed-in user as one
 * presenter. Each public method builds one request from RetrofitHelper, composes it with
 * rxSchedulerHelper, subscribes a BaseSubscriber and registers the result through addSubscribe.
 * Most methods first call retrofitHelper.getSign(module) and pass that bean's sign and timestamp
 * along with the module to the request; the two courtesy methods skip signing. Results flow one
 * way, from the response's data field into a matching CompanyContract.View callback on mView.
 * Methods share no state beyond mView and the subscriptions held by RxPresenter, so they can be
 * called in any order and may overlap.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Injected with the RetrofitHelper that both signs and sends every request. The RxPresenter base
 * provides mView and addSubscribe. Because each callback reaches the view through mView?., a reply
 * that arrives while mView is null is dropped without a call.
 */
class CompanyPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<CompanyContract.View>(), CompanyContract.Presenter<CompanyContract.View> {


    /**
     * Loads the institution's rights list for comid in cityename. The list goes to
     * getComRightsSuccess, and a failure forwards the code and message to showErrorMsg.
     */
    override fun getComRights(module: String, comid: String, cityename: String) {
        // The sign is computed per call, before the observable is built. sign and timestamp must
        // come from this same bean, because they are passed as a pair. Mixing values from two
        // getSign calls would send a timestamp that does not match its sign.
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComRights(module, signBean.sign, signBean.timestamp,
                comid, cityename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyComCourtesyBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyComCourtesyBean>>) {
                        mView?.getComRightsSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        // Every method ends by handing its subscriber to addSubscribe, so RxPresenter holds each
        // in-flight request. Dropping this line leaves the subscription outside whatever cleanup
        // the base presenter does.
        addSubscribe(subscribe)
    }

    /**
     * Claims or uses a courtesy item at a caller-supplied url, with no getSign step. The caller
     * chooses the endpoint, and the request carries passport, userMobile, rightId and webId as
     * given. On failure the server's code and message are discarded, and the view only learns that
     * it failed.
     */
    override fun getReceiveUseCourtesy(url: String, passport: String, userMobile: String, rightId: Int, webId: String) {
        val listbeanObservable = retrofitHelper.getReceiveUseCourtesy(url, passport, userMobile, rightId, webId)
          val subscribe = listbeanObservable.compose(rxSchedulerHelper())
                  .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                      override fun onSuccess(data: BaseResponseBean<String>) {
                          // data.data is the string payload of the response, passed unchanged to
                          // the view.
                          mView?.getReceiveUseCourtesySuccess(data.data)
                      }

                      override fun onFailure(code: Int, message: String) {
                          mView?.getReceiveUseCourtesyFail()
                      }
                  })
        addSubscribe(subscribe)

    }


    /**
     * Fetches the user's courtesy list by passport and type. Like getReceiveUseCourtesy it is
     * unsigned, and on failure it calls a dedicated fail callback instead of showErrorMsg, so no
     * message reaches the view.
     */
    override fun getUserCourtesyList(passport: String, type: Int) {
        val listbeanObservable = retrofitHelper.getUserCourtesyList(passport, type)
        val subscribe = listbeanObservable.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyRightsCourtesyBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<MyRightsCourtesyBean>>) {
                        mView?.getUserCourtesyListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.getUserCourtesyListFail()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads one institution's detail by comename. It is signed with the given module, success
     * delivers a ComDetailBean and failure goes to showErrorMsg.
     */
    override fun getComDetail(module: String, comename: String) {
        val signBean = retrofitHelper.getSign(module)
        val listbeanObservable = retrofitHelper.getComDetail(module, signBean.sign,
                signBean.timestamp, comename)
        val subscribe = listbeanObservable.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComDetailBean>) {
                        mView?.getComDetailSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }


    /**
     * Requests an appraisal ID, sending request context (ip, useragent, url) with ordercode. Only
     * onSuccess is overridden, so any error goes through BaseSubscriber's own default handling and
     * the view gets no call from this presenter. The result is a CollectResult sent to
     * respResultSuccess.
     */
    override fun getUserAppraiseID(module: String, passport: String, usertype: String,
                                   ip: String, useragent: String, url: String, ordercode: String) {
        val signBean = retrofitHelper.getSign(module)
        val listbeanObservable = retrofitHelper.getUserAppraiseID(module, signBean.sign,
                signBean.timestamp, passport, usertype, ip, useragent,
                url, ordercode)
        val subscribe = listbeanObservable.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.respResultSuccess(data.data)
                    }
                })
        addSubscribe(subscribe)
    }


    /**
     * 机构活动统计
     */
    override fun getComActivityCount(module: String, type: String, code: String) {
        val signBean = retrofitHelper.getSign(module)
        // Unlike most calls, the arguments are packed into a ComActCount object rather than passed
        // one by one.
        val subscribe = retrofitHelper.getComActivityCount(ComActCount(module, signBean.sign,
                signBean.timestamp, type, code))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComActCountResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComActCountResult>) {
                        // type and code are sent back with the result so that the view can tell
                        // which count the reply is for when several requests are in flight. Inside
                        // onSuccess, code is the outer String parameter.
                        mView?.getComActivityCountSuccess(data.data, type, code)
                    }

                    // Here the Int parameter code shadows the method's String code. In this block
                    // code is the error code and the outer value can't be reached.
                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Asks whether the given item (itemid, type, comename, cityename) is already collected by this
     * passport and usertype. It sends ip, url and useragent as context. A reply goes to
     * checkCollectSuccess, and any failure goes to collectFail without its code or message.
     */
    override fun checkCollect(module: String, passport: String, usertype: String, comename: String, cityename: String,
                              itemid: String, type: String, ip: String,
                              url: String, useragent: String) {
        val signBean = retrofitHelper.getSign(module)

        val subscribe = retrofitHelper.checkCollect(module, signBean.sign,
                signBean.timestamp, passport, usertype, comename, cityename, itemid, type, ip,
                url, useragent)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.checkCollectSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.collectFail()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Adds the item to the user's collection, using the same argument list and order as
     * checkCollect. The CollectResult is reported through addCollectSuccess, and a failure through
     * addCollectFail without details.
     */
    override fun addCollect(module: String, passport: String, usertype: String, comename: String, cityename: String,
                            itemid: String, type: String, ip: String,
                            url: String, useragent: String) {
        val signBean = retrofitHelper.getSign(module)

        val subscribe = retrofitHelper.checkCollect(module, signBean.sign,
                signBean.timestamp, passport, usertype, comename, cityename, itemid, type, ip,
                url, useragent)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.addCollectSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.addCollectFail()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Removes a collected entry, which is identified by uniqueCode instead of the item fields used
     * by checkCollect and addCollect. The view reaches this code from an earlier CollectResult.
     * Success goes to cancelCollectSuccess.
     */
    override fun cancelCollect(module: String, passport: String, usertype: String, ip: String,
                               url: String, useragent: String,
                               uniqueCode: String) {

        val signBean = retrofitHelper.getSign(module)

        val subscribe = retrofitHelper.cancelCollect(module, signBean.sign,
                signBean.timestamp, passport, usertype,  ip,
                url, useragent, uniqueCode)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<CollectResult>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<CollectResult>) {
                        mView?.cancelCollectSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.addCollectFail()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads a page of institution photos. comid, comename, pagesize and page are nullable and
     * passed through unchanged, so the caller decides which identifier and which paging values to
     * send.
     */
    override fun getComPhotoList(module: String, comid: String?, comename: String?,
                                 pagesize: Int?, page: Int?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.
                getComPhotoList(module, signBean.sign
                        , signBean.timestamp, comid, comename, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<PhotoImg>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<PhotoImg>>) {
                        mView?.getComPhotoListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads a page of institution activities, optionally narrowed by serviceid and productid. All
     * filters and paging values may be null and are forwarded as given.
     */
    override fun getComActivityList(module: String, comid: String?, comename: String?, serviceid: String?,
                                    productid: String?, pagesize: Int?, page: Int?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComActivityList(module, signBean.sign,
                signBean.timestamp, comid, comename, serviceid, productid, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComAcListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComAcListBean>>) {
                        mView?.getComActivityListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads an institution's courses. comename is required, while class, parameter, count and
     * group filters are optional.
     */
    override fun getComCourseList(module: String, comename: String, classename: String?, parameterename: String?,
                                  number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComCourseList(module, signBean.sign,
                signBean.timestamp, comename, classename, parameterename,
                number, progroupid, serviceid, sergroupid)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseListBean>?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComCourseListBean>?>) {

                        mView?.getComCourseListSuccess(data.data)


                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Requests an SMS code for phone, signed and sent with the client ip. The last argument is the
     * fixed value 1, which callers can't change.
     */
    override fun getCode(module: String, phone: String, ip: String) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getCode(module, signBean.sign,
                signBean.timestamp, phone, ip, 1)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String?>) {

                        // The string payload is ignored. Success only means the code was sent.
                        mView?.getCodeSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.getCodeFail()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Checks the SMS code the user entered for phone. Only the server's message reaches
     * checksmscodeFail and the numeric code is dropped, so the view shows the server's wording.
     */
    override fun checksmscode(module: String, phone: String, code: String) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.checksmscode(module, signBean.sign,
                signBean.timestamp, phone, code)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String?>) {
                        mView?.checksmscodeSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.checksmscodeFail(message)
                    }
                })
        addSubscribe(subscribe)
    }


    /**
     * Claims a coupon for activityid and type, for phone. The payload is ignored, so success is
     * signalled with no data. Failure goes through showErrorMsg with both code and message.
     */
    override fun receiveCoupon(module: String, phone: String, activityid: Int, type: Int, ip: String) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.receiveCoupon(module, signBean.sign,
                signBean.timestamp, phone, activityid, type, ip)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String?>) {
                        mView?.receiveCouponSuccess()
                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads the institution's course groups by comid or comename. Both are nullable and forwarded
     * as given.
     */
    override fun getComCourseGroup(module: String, comid: String?, comename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComCourseGroup(module, signBean.sign,
                signBean.timestamp, comid, comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComCourseBean>>) {

                        mView?.getComCourseGroupSuccess(data.data)


                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads a page of teachers, optionally filtered by productid. Any of the identifier and paging
     * values may be null.
     */
    override fun getComTeacherList(module: String, comid: String?, comename: String?, productid: String?,
                                   pagesize: Int?, page: Int?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComTeacherList(module, signBean.sign,
                signBean.timestamp, comid, comename, productid, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComTeacherListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComTeacherListBean>>) {

                        mView?.getComTeacherListSuccess(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads the institution's introduction as one ComIntroductionBean, selected by comid or
     * comename.
     */
    override fun getComIntroduction(module: String, comid: String?, comename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComIntroduction(module, signBean.sign,
                signBean.timestamp, comid, comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ComIntroductionBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ComIntroductionBean>) {
                        mView?.getComIntroductionSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads the institution's campus list. comename, classename, ip, coordinate and length are
     * forwarded, so the server can filter by location around coordinate within length.
     */
    override fun getComSchoolList(module: String, comename: String, classename: String?,
                                  productid: String?, ip: String?,
                                  coordinate: String?, length: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComSchoolList(module, signBean.sign,
                signBean.timestamp, comename, classename, ip, coordinate, length)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<ArrayList<ComSchoolListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<ArrayList<ComSchoolListBean>>) {
                        mView?.getComSchoolListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads a page of reviews. ispic, isgood and labelcode are optional filters.
     */
    override fun getComCommentList(module: String, comename: String, ispic: Int?,
                                   isgood: Int?, labelcode: String?,
                                   pagesize: Int?, page: Int?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComCommentList(module, signBean.sign,
                signBean.timestamp, comename, ispic, isgood, labelcode, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {

                        mView?.getComCommentListSuccess(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads a page of price entries for the institution, with optional location, class, parameter
     * and service filters.
     */
    override fun getComTruePriceList(module: String, comid: String?, comename: String?, cityename: String?,
                                     classename: String?, parameterename: String?,
                                     serviceid: String?, pagesize: Int?, page: Int?) {
        val signBean = retrofitHelper.getSign(module)
        // A null is passed between serviceid and pagesize for a request argument this method
        // doesn't expose. Its argument order must still match RetrofitHelper.getComTruePriceList
        // exactly.
        val subscribe = retrofitHelper.getComTruePriceList(module, signBean.sign,
                signBean.timestamp, comid, comename, cityename,
                classename, parameterename, serviceid, null, pagesize, page)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<Any>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<Any>) {
                        mView?.getComTruePriceListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads the institution's knowledge articles by comid or comename, with no paging.
     */
    override fun getComKnowledgeList(module: String, comid: String?, comename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComKnowledgeList(module, signBean.sign,
                signBean.timestamp, comid, comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComKnowledgeListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComKnowledgeListBean>>) {

                        mView?.getComKnowledgeListSuccess(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads the institution's news list by comid or comename, with no paging.
     */
    override fun getComNewsList(module: String, comid: String?, comename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComNewsList(module, signBean.sign,
                signBean.timestamp, comid, comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComNewsListBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComNewsListBean>>) {

                        mView?.getComNewsListSuccess(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Loads items recommended for the institution by comid or comename, delivered as a list of
     * ComRecommendBean.
     */
    override fun getComRecommend(module: String, comid: String?, comename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComRecommend(module, signBean.sign,
                signBean.timestamp, comid, comename)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComRecommendBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComRecommendBean>>) {

                        mView?.getComRecommendSuccess(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Searches the institution list with paging, city, class, order, parameter, name, keyword and
     * label filters, plus a location pair of coordinate and length. The last argument is the fixed
     * value 2 rather than a caller-supplied version.
     */
    override fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?, coordinate: String?, keywords: String?, labelename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComLists2(module, signBean.sign, signBean.timestamp,
                pagesize, page, cityename, classename, order, parameterename, comename, length, coordinate,
                keywords, labelename, 2)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComListBean2>?>) {

                        mView?.getComLists2Success(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Runs the same search without coordinate, taking version from the caller instead of the fixed
     * 2. The position of version matches the final argument of getComLists2.
     */
    override fun getComNoLocLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?,
                                   order: String?, parameterename: String?, comename: String?, length: Long?,
                                   keywords: String?, labelename: String?,
                                   version: Int?) {

        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getComNoLocLists2(
                module, signBean.sign, signBean.timestamp, pagesize, page, cityename, classename,
                order, parameterename, comename, length, keywords, labelename, version
        )
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ComListBean2>?>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<ComListBean2>?>) {

                        // Results go to getComLists2Success, the same callback as getComLists2, so
                        // the view can't tell from the callback which search produced them.
                        // Callers that run both must track that themselves.
                        mView?.getComLists2Success(data.data)

                    }

                    override fun onFailure(code: Int, message: String) {

                        mView?.showErrorMsg(code, message)
                    }
                })
        addSubscribe(subscribe)

    }

    /**
     * Loads the institution ranking for comename, optionally narrowed by classename and areaename.
     * The arguments are packed into a rankListParm1 object. Only onSuccess is overridden, so
     * errors go through BaseSubscriber's default handling.
     */
    override fun getOrganizationRank(module: String, comename: String, classename: String?, areaename: String?) {
        val signBean = retrofitHelper.getSign(module)
        val subscribe = retrofitHelper.getOrganizationRank(rankListParm1(module, signBean.sign,
                signBean.timestamp, comename, classename, areaename))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RankItem>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<RankItem>>) {
                        mView?.getOrganizationRankSuccess(data.data)
                    }
                })
        addSubscribe(subscribe)
    }
}
