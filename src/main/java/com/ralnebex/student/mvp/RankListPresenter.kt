/*
 * Sends three ranking requests through the injected RetrofitHelper and passes each response's data
 * to the view. Every method gets a sign for the module, builds parameters with rankListParm from
 * that sign and timestamp, applies rxSchedulerHelper, and registers the subscription through
 * addSubscribe. The view is reached only from onSuccess.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.retrofit.BaseSubscriber
import com.ralnebex.student.retrofit.RetrofitHelper
import com.ralnebex.student.retrofit.RxPresenter
import com.ralnebex.student.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * 排行榜
 **/
class RankListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<RankListContract.View>(), RankListContract.Presenter<RankListContract.View> {
    override fun getOrganizationRankLists(module: String, cityename: String,
                                          classename: String, areaename: String?,
                                          ranktype: Int?, coordinate: String?) {
        // The sign is computed on each call from the module, and both sign.sign and sign.timestamp
        // go into the parameters of this request.
        val sign = retrofitHelper.getSign(module)
        addSubscribe(retrofitHelper.getOrganizationRankLists(rankListParm(module, sign.sign,sign.timestamp,cityename,classename,areaename,ranktype,coordinate))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<RankData>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<RankData>) {
                        // A null ranktype or any value other than 1 goes to the comment callback.
                        // For example, 2 or null reaches the comment list, and only 1 reaches the
                        // populate list.
                        if (ranktype == null || ranktype != 1) {
                            // The safe call on mView means the result is dropped when no view is
                            // attached.
                            mView?.getOrganizationRankCommentListsSuccess(data.data)
                        } else {
                            mView?.getOrganizationRankPopulateListsSuccess(data.data)
                        }
                    }
                }))
    }

    override fun getOrganizationRankListsArea(module: String, cityename: String, classename: String, areaename: String?, ranktype: Int?) {
        val sign = retrofitHelper.getSign(module)
        // Same parameters as the main list request, except that coordinate is always null here.
        addSubscribe(retrofitHelper.getOrganizationRankListsArea(rankListParm(module, sign.sign,sign.timestamp,cityename,classename,areaename,ranktype,null))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RankRegionBean>>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<List<RankRegionBean>>) {
                        mView?.getOrganizationRankListsAreaSuccess(data.data)
                    }
                }))
    }

    override fun getOrganizationRankListsIndustry(module: String, cityename: String, classename: String, areaename: String?, ranktype: Int?) {
        val sign = retrofitHelper.getSign(module)
        // Like the area request, this one passes a null coordinate.
        addSubscribe(retrofitHelper.getOrganizationRankListsIndustry(rankListParm(module, sign.sign,sign.timestamp,cityename,classename,areaename,ranktype,null))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RankClassBean>>>(getMView()) {
                    override fun onSuccess(data: BaseResponseBean<List<RankClassBean>>) {
                        mView?.getOrganizationRankListsIndustrySuccess(data.data)
                    }
                }))
    }
}
