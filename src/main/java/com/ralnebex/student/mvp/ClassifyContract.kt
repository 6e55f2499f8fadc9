/*
 * Pairs a View that receives the fetched class list with a Presenter that requests that list for a
 * given module.
 */
package com.ralnebex.student.mvp

interface ClassifyContract {
    interface View : BaseContract.BaseView {
        /**
         * 获取分类列表成功
         */
        fun getClassListSuccess(classList: List<ClassBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取分类列表
         */
        fun getClassList(module:String)
    }

}
