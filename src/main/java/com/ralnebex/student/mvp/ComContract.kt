/*
 * Defines the pair of interfaces that link a view and a presenter for region, category, feature
 * label, listing, course and subject queries. The view methods get the results, and the presenter
 * methods start the requests. Presenter methods return nothing, so results must come back through
 * the matching View callbacks. The presenter is generic in T through BaseContract.BasePresenter.
 */
package com.ralnebex.student.mvp

interface ComContract {

    /**
     * Every callback has an empty default body, so a view overrides only the results it uses. A
     * call that is not overridden is silently ignored.
     */
    interface View : BaseContract.BaseView {
        //查询商圈
        fun getBusinessCirclesSuccess(list:List<RegionBean>) {}

        /**
         * The only failure callback here. It takes no arguments, so the cause is not passed to the
         * view.
         */
        fun getBusinessCirclesFail() {}
        //获取特色推荐标签
        fun getFeatureLabelsSuccess(list: List<FeatureBean>) {}

        // 城市列表
        fun getRegionListSuccess(list: List<RegionBean>) {}
        // 分类
        fun getClassParaSuccess(list: List<ClassParaBean>) {}
        //查询机构
        fun getComLists2Success(list:List<ComListBean2>){}

        /**
         * Gets one CourseData object, not a list like the other success callbacks.
         */
        fun getCourseListsSuccess(data: CourseData) {}
        //获取用户设置的报考科目
        fun getUserSubjectSuccess(list: List<SubjectBean>) {}
        //设置用户的报考科目
        fun setUserSubjectSuccess() {}

    }

    /**
     * Almost every filter parameter is nullable, so callers may leave out any filter except
     * module. On a few methods, such as getRegionList and getClassPara, the city and class names
     * are required.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //查询商圈
        fun getBusinessCircles(module: String, cityename: String, areaename: String?)
        //获取特色推荐标签
        fun getFeatureLabels(module: String, cityename: String?, classename: String?)
        // 城市列表
        fun getRegionList(module: String, cityename: String)
        // 分类
        fun getClassPara(module: String, cityename: String, classename: String)
        //查询机构
        fun getComLists2(module: String,
                         pagesize: Int?,
                         page: Int?,
                         cityename: String?,
                         classename: String?,
                         order: String?,
                         parameterename: String?,
                         comename: String?,
                         length: Long?,
                         coordinate: String?,
                         keywords: String?,
                         labelename: String?,
                         version: Int?)

        /**
         * Takes the same parameters as getComLists2 except coordinate. Use it when no location is
         * sent.
         */
        fun getComNoLocLists2(module: String,
                         pagesize: Int?,
                         page: Int?,
                         cityename: String?,
                         classename: String?,
                         order: String?,
                         parameterename: String?,
                         comename: String?,
                         length: Long?,
                         keywords: String?,
                         labelename: String?,
                         version: Int?)

        /**
         * Here order is an Int?, while in getComLists2 it is a String?. Callers must pass the
         * matching type to each method.
         */
        fun getCourseLists(
            module: String,
            cityename: String?,
            classename: String?,
            parameterename: String?,
            serviceid: String?,
            comename: String?,
            word: String?,
            length: Long?,
            order: Int?,
            coordinate: String?,
            labelename: String?,
            pagesize: Int?,
            page: Int?,
            israndom: Int?
        )
        //获取用户设置的报考科目
        fun getUserSubject(module: String, passport: String)
        //设置用户的报考科目
        fun setUserSubject(module: String,
                           passport: String,
                           subjectcode: String)
    }
}
