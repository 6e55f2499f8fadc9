/*
 * Declares the presenter and view pair for the user's coupons, packages, purchased courses, course
 * schools, refunds, course deletion, orders and appraisal IDs. The presenter takes the request
 * parameters, and the view receives the results through success or fail callbacks. Not every
 * request has a callback declared here. Several view callbacks have empty default bodies, so an
 * implementer overrides only the ones it needs. The school lookup passes pos back to the view so
 * that each result can be matched to a list position.
 */
package com.ralnebex.student.mvp

import java.util.concurrent.CountDownLatch

interface YzxjgContract {
    interface Presenter<T>:BaseContract.BasePresenter<T>{

        /**获取用户优惠券列表**/
        fun getUserCourtesyList(passport:String,type:Int)

        /**获取用户套餐**/
        fun getUserRights(passport: String)
        /**获取用户已购课程**/
        fun getUserLoadCourse(module: String, passport: String, ip: String, ispay: Int?, isonline: Int?
                              , iscomment: Int?, orderstste: Int?, pagesize: Int?, page: Int?)
        /**获取课程所在学校**/
        fun getComSchoolList(module:String,comename:String,classename:String?,productid:String?,ip:String?,coordinate:String?,length:String?,pos:Int)
        /**
         * This overload hands the same latch to getComSchoolListSuccess or getComSchoolListFail,
         * so a caller awaiting several lookups can count down in either outcome.
         */
        fun getComSchoolList(module:String,comename:String,classename:String?,productid:String?,ip:String?,coordinate:String?,length:String?,pos:Int,countDownLatch: CountDownLatch)
        /**判断是否可以申请退款**/
        fun cancelRefundReq(module:String, memberid: String, payordercode: String)
        /**提交退款申请**/
        fun submitRefundReq(module:String, ordercode: String, paycode: String, refundprice: String, refundreason: String, ip: String)

        /**删除课程**/
        fun delCourse(module:String, passport: String, ip: String, ordercode: String)
        /**
         * 获取用户购课订单信息列表
         */
        fun getUserOrders(module:String, passport:String, ip:String, ispay:Int?, isonline:Int?, pagesize:Int?, page:Int?)

        fun getUserAppraiseID(
                module:String, passport:String,  usertype:String,ip:String,
                useragent:String,  url:String, ordercode: String)
    }

    interface View: BaseContract.BaseView {
        /**拿到用户优惠券列表**/
        fun getUserCourtesyListSuccess(list: List<MyRightsCourtesyBean>) {}
        fun getUserCourtesyListFail() {}
        fun getReceiveUseCourtesySuccess(result: String) {}
        fun getReceiveUseCourtesyFail() {}
        fun getUserRightsSuccess(list: List<MyRightsBean>)
        fun getUserRightsFail()
        /**
         * The overload that takes rec has an empty default body, while the overload without rec
         * must be implemented.
         */
        fun getUserLoadCourseSuccess(list: List<YzxjgBean>,rec: Int){}
        fun getUserLoadCourseSuccess(list: List<YzxjgBean>)
        fun getUserLoadCourseFail()
        fun getComSchoolListSuccess(list: List<ComSchoolListBean>,pos: Int)
        fun getComSchoolListSuccess(list: List<ComSchoolListBean>,pos: Int,countDownLatch: CountDownLatch)
        fun getComSchoolListFail()
        fun getComSchoolListFail(countDownLatch: CountDownLatch)
        fun delCourseSuccess()

        fun respResultSuccess(collectResult: CollectResult){}
    }
}
