package com.ralnebex.student.mvp

/**
 * Home模块的契约
 **/
interface HomeContract {

    /**
     * V层
     */
    interface View : BaseContract.BaseView {

        fun getBannerSuccess(list: List<BannerBean>)

        fun getDiamondAreaInfoSuccess(list: List<DKBean>)

        fun getStatisticsDataSuccess(data: StatisticBean)

        fun getSpecialPosInfoSuccess(list: List<SpecialPosBean>)

        fun getRecommendClassSuccess(list: List<RecommendBean>)

        /**
         * Carries no payload; the view learns only that the code request succeeded.
         */
        fun getCodeSuccess()

        /**
         * No code or message is passed, so the view cannot tell why sending failed.
         */
        fun getCodeFail()

        /**
         * Empty default body, so views that never verify codes need not override it. A view that
         * forgets to override it drops the result silently.
         */
        fun checksmscodeSuccess(){}

        /**
         * Empty default; only the server message reaches the view, not the error code.
         */
        fun checksmscodeFail(msg: String){}
        /**
         * 立即购买 成功
         */
        fun selectCourseSuccess()

    }

    /**
     * P层
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         *  首页  banner图
         */
        fun getBanner(module: String)

        /**
         *  首页  金刚区
         */
        fun getDiamondAreaInfo(module: String)

        /**
         *  首页  统计数据
         */
        fun getStatisticsData(module: String, cityname: String?, classename: String?)

        /**
         *  首页  特色区
         */
        fun getSpecialPosInfo(module: String)

        /**
         * 首页  推荐区
         */
        fun getRecommendClass(module: String)

        /**
         * 获取验证码
         * @module 请求接口地址
         * @phone 手机号码
         * @ip ip
         */
        fun getCode(module : String,phone : String,ip : String)

        /**
         * 判断验证码
         * @module 请求接口地址
         * @phone 手机号码
         * @code 验证码
         */
        fun checksmscode(module : String,phone : String,code : String)

        /**
         * 立即购买
         * @module 请求接口地址
         * @areaname  地理位置
         * @coursename  课程名称
         * @phone  手机号码
         * @ip
         */
        fun selectCourse(module: String,areaname: String,coursename : String,phone : String,ip : String)

    }

}
