/*
 * Pairs a presenter that issues activity, school, course, SMS-code and coupon requests with the
 * view callbacks that receive their results. Presenter methods return nothing, so results arrive
 * only through the View's success or failure methods.
 */
package com.ralnebex.student.mvp

interface ComAcDetailContract{

    interface Presenter <T>:BaseContract.BasePresenter<T> {
        /**
         * Only getCode has both a success and a failure callback, and every view must implement
         * both.
         */
        fun getCode (module: String, phone: String, ip: String)
        fun checksmscode (module: String, phone: String, code: String)
        fun receiveCoupon (module: String, phone: String, activityid: Int, operate: Int, ip: String)
        fun getComActivityDetail (module: String, activityid: String)
        /**
         * All filters after module are nullable, so callers may omit any of them.
         */
        fun getComActivityList (module: String, comid: String?, comename: String?, serviceid: String?, productid: String?, pagesize: Int?, page: Int?)
        fun getComSchoolList (module: String, comename: String, classename: String?, productid: String?, ip: String?, coordinate: String?, length: String?)
        fun getComCourseList (module: String, comename: String, classename: String?, parameterename: String?, number: Int?, progroupid: String?, serviceid: String?, sergroupid: String?)
        fun getComActivityCount(module: String,type:String,code:String)
        fun setComActivityCount(module: String,type: String,code: String)
    }
    interface View: BaseContract.BaseView{
        fun getCodeSuccess ()
        /**
         * This callback, checksmscodeFail and getComActivityListSuccess have empty default bodies,
         * so a view that ignores them need not override them.
         */
        fun checksmscodeSuccess (){}
        fun checksmscodeFail (msg: String){}

        fun getCodeFail ()
        fun receiveCouponSuccess ()
        fun getComActivityDetailSuccess (data: ComAcBean)
        fun getComActivityListSuccess (list: List<ComAcListBean>){}
        fun getComSchoolListSuccess (list: List<ComSchoolListBean>)
        fun getComCourseListSuccess (list: List<ComCourseListBean>)
        /**
         * The view gets back the same type string it passed to the presenter, which lets it tell
         * which count request replied.
         */
        fun getComActivityCountSuccess(comActCountResult: ComActCountResult,type:String)
        fun setComActivityCountSuccess(type:String)
    }
}
