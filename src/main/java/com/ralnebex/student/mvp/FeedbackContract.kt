/*
 * Pairs a presenter that submits feedback with a view that is told whether the submission
 * succeeded or failed.
 */
package com.ralnebex.student.mvp

interface FeedbackContract{
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun postFeedBack(module:String,phone:String,type:String,content:String,ip:String)
    }

    interface View : BaseContract.BaseView {
        fun postFeedBackSuccess()
        fun postFeedBackFail()
    }
}
