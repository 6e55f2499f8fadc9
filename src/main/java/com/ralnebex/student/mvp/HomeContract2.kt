package com.ralnebex.student.mvp

/**
 * Home模块的契约
 **/
interface HomeContract2 {

    /**
     * V层
     */
    interface View : BaseContract.BaseView {

        //获取轮播图
        fun getIndexSlideImagesSuccess(data: BannerData)

        //获取排行榜的数据
        fun getRankListsSuccess(data: RankData)

        //获取排行榜的数据失败
        fun getRankListsFail()

        //获取课程
        fun getCourseListsSuccess(data: CourseData)

        //推荐机构
        fun getComLists2Success(list: List<ComListBean2>)

        //获取资讯数据
        fun getAppTouTiaoNewsListsSuccess(data: HeadlineData)

        //获取未读消息
        fun getUserMsgHaveReadSuccess(data: ContentBean)

        //获取兴趣学科
        fun getUserSubjectSuccess(list: List<SubjectBean>){}

        //获取兴趣学科默认
        fun getDefaultSubjectSuccess(list: List<InterestBean>){}

        //重新设置兴趣学科
        fun setUserSubjectSuccess(){}
    }

    /**
     * P层
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        //获取轮播图数据
        fun getIndexSlideImages(module: String)

        //获取排行榜的数据
        fun getRankLists(module: String  //模块名
                         , cityename: String  //城市
                         , classename: String  //位置
                         , areaename: String?  //区域
                         , ranktype: Int?
                         , coordinate: String?  //手机坐标
        )

        //获取课程
        fun getCourseLists(module: String  //模块名
                           , cityename: String?  //城市编码
                           , classename: String?  //区域编码
                           , parameterename: String?  //精确搜索参数
                           , serviceid: String?  //查询条件组合
                           , comename : String?  //机构编码
                           , word: String?  //精确搜索组合值
                           , length: Long?  //区域长度
                           , order: Int?
                           , coordinate: String?  //用户坐标
                           , labelename: String?  //搜索类型，一个值
                           , pagesize: Int?
                           , page: Int?
                           , israndom: Int? //是否随机
        )

        //推荐机构
        fun getComLists2(module: String  //模块名
                         , pagesize: Int?
                         , page: Int?
                         , cityename: String?  //城市编码
                         , classename: String?  //区域编码
                         , order: String?  //排序规则
                         , parameterename: String?  //精确搜索参数
                         , comename: String?  //机构编码
                         , length: Long?  //区域长度
                         , coordinate: String?  //用户坐标
                         , keywords: String?  //关键词
                         , labelename: String?  //搜索类型
                         , version: Int?
        )

        //获取资讯列表
        fun getAppTouTiaoNewsLists(module: String
                                   , passport: String  //唯一用户号
                                   , classcode: String
                                   , pagesize: Int?
                                   , page: Int?
        )

        /**
         * 获取消息中心信息的阅读状态(即 读 和 未读)
         * @param module 接口模块
         * @param passport 唯一用户号
         * @param ip       请求Ip
         */
        fun getUserMsgHaveRead(module: String //模块名
                               , passport: String //唯一用户号
                               , ip: String  // ip
        )

        /**
         * 获取用户兴趣学科
         * @param module 接口模块
         * @param passport 用户号码
         */
        fun getUserSubject(module: String //模块名
                           , passport: String //用户号码
        )

        /**
         * 重新设置兴趣学科
         * @param module 接口模块
         * @param passport 用户号码
         * @param subjectcode 类型代码，标示某一类标签
         */
        fun setUserSubject(module: String //模块名
                           , passport: String //用户号码
                           , subjectcode: String  //类型代码
        )

        /**
         * Unlike getUserSubject and setUserSubject, this takes no passport, so the request does
         * not depend on the user.
         */
        fun getDefaultSubject(module: String //模块名
        )

    }

}
