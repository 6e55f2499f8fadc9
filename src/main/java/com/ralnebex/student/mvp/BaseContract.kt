/*
 * Defines view callbacks with empty default bodies and a presenter that attaches and later
 * detaches its view.
 */
package com.ralnebex.student.mvp

interface BaseContract {
	interface BaseView {
		fun stateLoading() {}
		
		fun showErrorMsg(code: Int, msg: String) {}
		
		fun stateError(msg: String) {}
		
		fun stateMain() {}
	}
	
	interface BasePresenter<in T> {
		
		fun attachView(view: T)
		
		fun detachView()
	}
}
