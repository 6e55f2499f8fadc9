/*
 * Defines the view/presenter contract for the online course screens. The Presenter declares
 * requests for shop data, categories, filtered and searched course lists, and banners. The View
 * declares callbacks that receive lists, totals and shop data. Every View callback has an empty
 * default body, so an implementing screen overrides only the ones it needs. Only some success
 * callbacks have a matching Fail callback; categories, search list and shop detail have none.
 */
package com.ralnebex.student.mvp

interface OnlineMainContract {

    interface View : BaseContract.BaseView {
        /**
         * 获取 热门课程 数据
         */
        fun getOnlinePopularCourseSuccess(list: List<OnlineCourseBean>, total: Int) {}

        /**
         * Takes no arguments, so a failure passes no reason or error code to the screen.
         */
        fun getOnlinePopularCourseFail() {}

        /**
         * The total is passed separately from the list, so it need not equal list.size.
         */
        fun getOnlineFreeCourseSuccess(list: List<OnlineCourseBean>, total: Int) {}

        fun getOnlineFreeCourseFail() {}

        /**
         * 给定搜索条件 的 列表数据
         */
        fun getOnlineListCourseSuccess(list: List<OnlineCourseBean>, total: Int) {}

        fun getOnlineListCourseFail() {}

        /**
         * 获取 全部类目课程
         */
        fun getOnlineCategoriesSuccess(list: List<OnlineMainTabBean>) {}
        /**
         * Both banner callbacks are one-liners with empty defaults, like the rest of this
         * interface.
         */
        fun getOnlineBannerSuccess(list: List<OnlineBannerBean>) {}
        fun getOnlineBannerFail() {}
        /**
         * 获取 所有 搜索的 的课程列表 和专业
         */
        fun getOnlineSearchListSuccess(list: List<OnlineCourseBean>) {}

        /**
         * 获取 新鲜出炉 数据
         */
        fun getOnlineNewCourseSuccess(total: Int, list: List<OnlineCourseBean>) {}

        /**
         * This is the failure counterpart of getOnlineNewCourseSuccess, which takes total before
         * list, the reverse of the other list callbacks.
         */
        fun getOnlineNewCourseFail() {}

        /**
         * 精品课程 店铺详情
         */
        fun getOnlineShopDetailSuccess(data: OnlineShopBean, bannerList: List<OnlineBannerBean>) {}
    }

    /**
     * Every request method takes a random string and returns Unit, so results reach a screen only
     * through the View callbacks.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * The View's matching success callback receives both an OnlineShopBean and a banner list.
         */
        fun getOnlineShopDetail(random: String, shopID: String)

        /**
         * 精品课程 店铺类目课程列表
         */
        fun getOnlineShopCategories(random: String, shopId: String)

        /**
         * @param categoryId      类目ID
         * @param shopId          店铺ID
         * @param sortType        排序模式
         * @param start           起始
         * @param limit           数量
         */
        fun getOnlineShopCourse(
            categoryId: String,
            shopId: String,
            sortType: Int,
            start: Int,
            limit: Int,
            random: String
        )

        /**
         * 根据 categoryId 获取 热门课程 数据
         */
        fun getOnlinePopularCourseByID(
            authentication: String,
            categoryId: String,
            sortType: Int,
            start: Int,
            limit: Int,
            random: String
        )

        /**
         * It has the same parameters as getOnlinePopularCourseByID and getOnlineListCourse; these
         * three differ only in name.
         */
        fun getOnlineFreeCourseByID(
            authentication: String,
            categoryId: String,
            sortType: Int,
            start: Int,
            limit: Int,
            random: String
        )

        /**
         * 获取 新鲜出炉 数据
         */
        fun getOnlineNewCourse(sortType: Int, start: Int, limit: Int, random: String)

        /**
         * 全部类目课程
         */
        fun getOnlineDivideCategories(free: Boolean, good: Boolean, fresh: Boolean, random: String)

        /**
         * 获取 给定搜索条件 的 列表数据
         */
        fun getOnlineListCourse(
            authentication: String,
            categoryId: String,
            sortType: Int,
            start: Int,
            limit: Int,
            random: String
        )

        /**
         * Aside from random, banners take no filter.
         */
        fun getOnlineBanner(random: String)

        /**
         * Aside from random, categories take no filter.
         */
        fun getOnlineCategories(random: String)

        /**
         * 获取 所有 搜索的 的课程列表 和专业
         */
        fun getOnlineSearchList(keywords: String, sortType: Int, start: Int, limit: Int, random: String)
    }

}
