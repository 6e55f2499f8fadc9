/*
 * Defines the contract between a rank-list presenter and its view. The presenter takes three
 * rank-list requests built from module, city and class names plus optional filters. The view
 * receives results through four callbacks: two carry RankData, and two carry lists of class or
 * region beans.
 */
package com.ralnebex.student.mvp

interface RankListContract {

    //描述p层能干什么
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Only this request takes a coordinate. areaename, ranktype and coordinate may be null,
         * but the three name arguments may not.
         */
        fun getOrganizationRankLists(
            module: String,
            cityename: String,
            classename: String,
            areaename: String?,
            ranktype: Int?,
            coordinate: String?
        )

        /**
         * Takes the same arguments as the area request, with areaename and ranktype nullable.
         */
        fun getOrganizationRankListsIndustry(
            module: String,
            cityename: String,
            classename: String,
            areaename: String?,
            ranktype: Int?,
        )

        fun getOrganizationRankListsArea(
            module: String,
            cityename: String,
            classename: String,
            areaename: String?,
            ranktype: Int?
        )
    }


    //描述v层能干什么
    interface View : BaseContract.BaseView {
        /**
         * Both this callback and the populate callback receive a RankData rather than a list.
         */
        fun getOrganizationRankCommentListsSuccess(data: RankData)
        fun getOrganizationRankPopulateListsSuccess(data: RankData)
        fun getOrganizationRankListsIndustrySuccess(list: List<RankClassBean>)
        fun getOrganizationRankListsAreaSuccess(list: List<RankRegionBean>)
    }

}
