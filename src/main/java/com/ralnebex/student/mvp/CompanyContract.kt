/*
 * Declares the contract between a company screen and its presenter: presenter methods start
 * requests keyed by module and company identifiers, and view methods receive their results. Most
 * view callbacks have empty default bodies, so a view overrides only the results it shows.
 * getReceiveUseCourtesySuccess and getReceiveUseCourtesyFail have no body and must be implemented
 * by every view. Presenter methods return Unit, so results come back only through the view
 * callbacks.
 */
package com.ralnebex.student.mvp

interface CompanyContract {
    interface View : BaseContract.BaseView {
        fun getCodeSuccess() {

        }

        fun getCodeFail() {

        }

        fun getComDetailSuccess(data: ComDetailBean) {

        }

        fun getComRightsSuccess(list: List<MyComCourtesyBean>) {

        }

        /**
         * The true price list arrives as Any, so the implementer has to cast or inspect it before
         * use.
         */
        fun getComTruePriceListSuccess(data: Any) {

        }

        /**
         * This and getComCourseListSuccess take nullable lists, unlike most other list callbacks
         * here, so an implementer must handle a null result as well as an empty one.
         */
        fun getComLists2Success(list: List<ComListBean2>?) {

        }

        fun getComCourseListSuccess(list: List<ComCourseListBean>?) {

        }

        fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {

        }

        fun getComIntroductionSuccess(data: ComIntroductionBean) {

        }

        fun getComNewsListSuccess(list: List<ComNewsListBean>) {

        }

        fun getComPhotoListSuccess(list: List<PhotoImg>) {

        }

        fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {

        }

        fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {

        }

        fun getComRecommendSuccess(list: List<ComRecommendBean>) {

        }

        fun getComActivityListSuccess(list: List<ComAcListBean>) {

        }

        fun getOrganizationRankSuccess(list: List<RankItem>) {

        }

        fun getComCommentListSuccess(data: Any) {

        }

        fun checksmscodeSuccess() {

        }

        /**
         * Unlike getCodeFail, the SMS check failure carries a message the view can show.
         */
        fun checksmscodeFail(msg: String) {

        }

        /**
         * The type and actID passed back with the count tell the view which activity and count
         * type the result belongs to.
         */
        fun getComActivityCountSuccess(comActCountResult: ComActCountResult, type: String, actID: String) {

        }

        fun getUserCourtesyListSuccess(list: List<MyRightsCourtesyBean>) {

        }

        fun getUserCourtesyListFail() {

        }

        fun respResultSuccess(collectResult: CollectResult) {

        }

        fun addCollectSuccess(collectResult: CollectResult) {

        }

        fun addCollectFail() {

        }

        fun cancelCollectSuccess(collectResult: CollectResult) {

        }

        fun checkCollectSuccess(collectResult: CollectResult) {

        }

        fun collectFail() {

        }

        fun receiveCouponSuccess() {

        }

        fun getComCourseGroupSuccess(list: List<ComCourseBean>) {

        }

        /**
         * Has no default body, so every View implementation must provide this and
         * getReceiveUseCourtesyFail; adding a default here would lift that requirement for all
         * implementers.
         */
        fun getReceiveUseCourtesySuccess(result: String)
        fun getReceiveUseCourtesyFail()
    }

    /**
     * The presenter is generic in its view type T, so an implementation fixes T when it declares
     * the interface, as CompanyCommentPresenter does with its own contract's View.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComDetail(module: String, comename: String)
        fun getComRights(module: String, comid: String, cityename: String)
        fun getComTruePriceList(module: String, comid: String?, comename: String?, cityename: String?, classename: String?, parameterename: String?, serviceid: String?, pagesize: Int?, page: Int?)
        /**
         * getComLists2 takes a coordinate, while getComNoLocLists2 below has the same filters
         * without a coordinate and adds a version parameter instead.
         */
        fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?, coordinate: String?, keywords: String?, labelename: String?)
        fun getComNoLocLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?, keywords: String?, labelename: String?, version: Int?)
        fun getComCourseList(module: String, comename: String, classename: String?, parameterename: String?, number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?)
        fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?, length: String?)
        fun getCode(module: String, phone: String, ip: String)
        fun getComIntroduction(module: String, comid: String?, comename: String?)
        fun getComNewsList(module: String, comid: String?, comename: String?)
        fun getComPhotoList(module: String, comid: String?, comename: String?, pagesize: Int?, page: Int?)
        fun getComTeacherList(module: String, comid: String?, comename: String?, productid: String?, pagesize: Int?, page: Int?)
        fun getComKnowledgeList(module: String, comid: String?, comename: String?)
        fun getComRecommend(module: String, comid: String?, comename: String?)
        fun getComActivityList(module: String, comid: String?, comename: String?, serviceid: String?, productid: String?, pagesize: Int?, page: Int?)
        fun getOrganizationRank(module: String, comename: String, classename: String?, areaename: String?)
        fun getComCommentList(module: String, comename: String, ispic: Int?, isgood: Int?, labelcode: String?, pagesize: Int?, page: Int?)
        fun checksmscode(module: String, phone: String, code: String)
        fun getComActivityCount(module: String, type: String, code: String)//公司活动统计
        /**
         * getUserCourtesyList and getReceiveUseCourtesy take no module argument, unlike every
         * other presenter method in this interface.
         */
        fun getUserCourtesyList(passport: String, type:Int)
        fun addCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
        /**
         * cancelCollect takes a uniqueCode. addCollect and checkCollect instead take comename,
         * itemid, type and ip.
         */
        fun cancelCollect(module: String, passport: String, usertype: String, ip: String, url: String, useragent: String, uniqueCode: String)
        fun checkCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
        /**
         * activityid and extra are Int while most identifiers here are String, so callers must
         * convert before calling.
         */
        fun receiveCoupon(module: String, phone: String, activityid: Int, extra: Int, ip: String)
        fun getComCourseGroup(module: String, comid: String?, comename: String?)
        fun getUserAppraiseID(module: String, passport: String, usertype: String, ip: String, useragent: String, url: String, ordercode: String)
        fun getReceiveUseCourtesy(url: String, passport: String, userMobile: String, rightId: Int, webId: String)
    }
}
