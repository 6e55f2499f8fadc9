/*
 * Declares an injectable presenter for the course contract that receives a RetrofitHelper through
 * its constructor and defines no members of its own.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter

import javax.inject.Inject

class CoursePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<CourseContract.View>(), CourseContract.Presenter<CourseContract.View>{
}
