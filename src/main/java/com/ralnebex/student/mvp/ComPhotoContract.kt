/*
 * Pairs a presenter that requests photos with a view that receives the resulting PhotoImg list.
 */
package com.ralnebex.student.mvp

interface ComPhotoContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Only module is non-null; callers may pass null for the rest.
         */
        fun getComPhotoList(module: String, comid: String?, comename: String?, pagesize: Int?, page: Int?)
    }

    interface View : BaseContract.BaseView {
        fun getComPhotoListSuccess(list: List<PhotoImg>)
    }
}
