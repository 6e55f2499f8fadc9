/*
 * Declares the MVP contract for fetching teacher lists, a teacher's details and course lists,
 * pairing presenter requests with view callbacks.
 */
package com.ralnebex.student.mvp

interface ComTeacherContract{

    interface View : BaseContract.BaseView{
        /**
         * Callbacks have empty default bodies, so an implementing view overrides only the results
         * it uses and the rest are silently ignored.
         */
        fun getComTeacherListSuccess(list: List<ComTeacherListBean>){

        }

        fun getComTeacherDetailSuccess(data: ComTeacherDetailBean){

        }

        fun getComCourseListSuccess(list: List<ComCourseListBean>){

        }

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getComTeacherList(module: String, comid: String?,comename: String?, productid: String?, pagesize: Int?, page: Int?)

        fun getComTeacherDetail(module: String, teacherid: Int)

        fun getComCourseList(module: String, comename: String, classename: String?,
                             parameterename: String?, number: Int?, progroupid: String?,
                             serviceid: String?, sergroupid: String?)


    }
}
