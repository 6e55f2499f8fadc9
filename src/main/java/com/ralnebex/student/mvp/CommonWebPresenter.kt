/*
 * Implements the CommonWebContract presenter on RxPresenter and receives RetrofitHelper by
 * injection, but declares no methods of its own.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter

import javax.inject.Inject

class CommonWebPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<CommonWebContract.View>(), CommonWebContract.Presenter<CommonWebContract.View>
