/*
 * Defines the MVP contract between a school listing screen and its presenter. The presenter takes
 * module, paging, filter and location arguments, and the view declares callbacks for list,
 * school-list and feedback results.
 */
package com.ralnebex.student.mvp

interface ComSchoolContract {

    interface View : BaseContract.BaseView {

        fun getComListsSuccess(list: List<ComListBean>)

        fun getComLists2Success(list: List<ComListBean2>)

        /**
         * These four callbacks have empty default bodies, so a view must implement only the two
         * com list callbacks.
         */
        fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {}

        fun getComSchoolListFail() {}

        fun postFeedBackSuccess() {}

        fun postFeedBackFail() {}
    }


    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getComLists(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?,
                        parameterename: String?, comename: String?, length: Long?, coordinate: String?,
                        keywords: String?, labelename: String?)

        /**
         * Takes exactly the same parameters as getComLists; the view has separate callbacks for
         * ComListBean and ComListBean2 lists.
         */
        fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?,
                         parameterename: String?, comename: String?, length: Long?, coordinate: String?,
                         keywords: String?, labelename: String?)

        /**
         * Here length is a String, while the list queries take a Long.
         */
        fun getComSchoolList(module: String, comename: String, classename: String?, productid: String?,
                             ip: String?, coordinate: String?, length: String?)

        fun postCorrectWrong(module: String, phone: String, type: String, content: String, ip: String)
    }

}
