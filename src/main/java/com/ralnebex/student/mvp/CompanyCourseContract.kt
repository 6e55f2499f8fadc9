/*
 * Declares the contract between a company course screen and its presenter, covering company
 * detail, courses, schools, teachers, evaluations, activities, courtesies, favourites and coupons.
 * It repeats many CompanyContract signatures but does not extend that interface. Where the two
 * should match, a change to one must be copied to the other by hand. As in CompanyContract, most
 * view callbacks default to empty bodies, and only the two getReceiveUseCourtesy callbacks are
 * required.
 */
package com.ralnebex.student.mvp

interface CompanyCourseContract {
    interface View : BaseContract.BaseView {
        fun getCodeSuccess() {

        }

        fun getCodeFail() {

        }

        fun getComDetailSuccess(data: ComDetailBean) {

        }

        fun getComRightsSuccess(list: List<MyComCourtesyBean>) {

        }

        fun getComTruePriceListSuccess(data: Any) {

        }

        /**
         * Non-null here, while the CompanyContract version accepts null, so a presenter serving
         * this view has to resolve a null list before calling.
         */
        fun getComCourseListSuccess(list: List<ComCourseListBean>) {

        }

        fun getClassCoursesSuccess(list: List<ComClassCourseBean>) {

        }

        fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {

        }

        fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {

        }

        /**
         * The list may be null, so the view has to handle a missing evaluation list as well as an
         * empty one.
         */
        fun getAuthenticEvaluateSuccess(list: List<ComCommentListBean>?) {

        }
        fun getComActivityListSuccess(list: List<ComAcListBean>) {

        }

        fun getComCourseDetailSuccess(list: List<ComCourseDetailBean>) {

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

        fun getReceiveUseCourtesySuccess(result: String)
        fun getReceiveUseCourtesyFail()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getComDetail(module: String, comename: String)
        fun getComRights(module: String, comid: String, cityename: String)
        fun getComTruePriceList(module: String, comid: String?, comename: String?, cityename: String?, classename: String?, parameterename: String?, serviceid: String?, pagesize: Int?, page: Int?)

        fun getComCourseList(module: String, comename: String, classename: String?, parameterename: String?, number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?)
        /**
         * Takes both comid and comename as nullable, with paging by pagesize and page; which
         * identifier is used is left to the implementation.
         */
        fun getClassCourses(module: String,comid: String?,comename: String?,cityename: String?,classename: String?,serviceid: String?,pagesize: Int?,page: Int?)
        fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?, length: String?)
        fun getCode(module: String, phone: String, ip: String)
        fun getComTeacherList(module: String, comid: String?, comename: String?, productid: String?, pagesize: Int?, page: Int?)
        /**
         * Same parameter list as getAuthenticEvaluate in CompanyCommentPresenter, so callers can
         * pass the same filters to either.
         */
        fun getAuthenticEvaluate(module: String, comename: String?, cityename: String?, classename: String?, parameterename: String?, isgood: Int?, ispic: Int?, serviceid: String?, productid: String?, labelcode: String?, pagesize: Int?, page: Int?)
        fun getComActivityList(module: String, comid: String?, comename: String?, serviceid: String?, productid: String?, pagesize: Int?, page: Int?)
        /**
         * productid is an Int here, while getComSchoolList, getComTeacherList,
         * getAuthenticEvaluate and getComActivityList take it as a nullable String.
         */
        fun getComCourseDetail(module: String,productid: Int)

        fun getUserCourtesyList(passport: String, type:Int)
        fun addCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
        fun cancelCollect(module: String, passport: String, usertype: String, ip: String, url: String, useragent: String, uniqueCode: String)
        fun checkCollect(module: String, passport: String, usertype: String, comename: String, cityename: String, itemid: String, type: String, ip: String, url: String, useragent: String)
        fun receiveCoupon(module: String, phone: String, activityid: Int, extra: Int, ip: String)
        fun getUserAppraiseID(module: String, passport: String, usertype: String, ip: String, useragent: String, url: String, ordercode: String)
        fun getReceiveUseCourtesy(url: String, passport: String, userMobile: String, rightId: Int, webId: String)

    }
}
