/*
 * Pairs the view callbacks with the presenter requests. Each presenter request reports success
 * through the matching view method. Failures go through the shared base view.
 */
package com.ralnebex.student.mvp

interface LetterPkContract {
    interface View : BaseContract.BaseView{
        fun getLetterSearchSuccess(letterSearchList: List<LetterSearchBean>)
        fun getRelateWordsSuccess(list: List<String>)
        /**
         * Has an empty default body, so a view that never loads these lists need not override it.
         */
        fun getComLists2Success(list: List<ComListBean2>) {}
    }
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        fun getLetterSearchWords(searchKey: String, city: String)
        /**
         * Only module is required; the other filters are nullable and are passed on as given.
         */
        fun getComLists2(module: String, pagesize: Int?, page: Int?, cityename: String?, classename: String?, order: String?, parameterename: String?, comename: String?, length: Long?,
                         coordinate: String?, keywords: String?, labelename: String?, version: Int?)
    }
}
