/*
 * Presenter that takes the appraise contract's types rather than a phone contract, built on
 * RxPresenter with an injected RetrofitHelper.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter

import javax.inject.Inject

class PhonePresenter  @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<AppraiseContract.View>(), AppraiseContract.Presenter<AppraiseContract.View> {
    override fun getAppraiseDetail(module: String, memberid: String, giftid: String) {
        TODO("Not yet implemented")
    }
}
