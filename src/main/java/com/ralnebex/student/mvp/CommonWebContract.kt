/*
 * Pairs View and Presenter interfaces that add nothing to the base contract.
 */
package com.ralnebex.student.mvp

class CommonWebContract {
    interface View : BaseContract.BaseView

    interface Presenter<T: CommonWebContract.View> : BaseContract.BasePresenter<T>
}
