/*
 * Nests empty View and Presenter interfaces extending BaseContract's base types.
 */
package com.ralnebex.student.mvp

interface CourseContract {
    interface View: BaseContract.BaseView {
    }
    interface Presenter<T>: BaseContract.BasePresenter<T> {
    }
}
