package com.ralnebex.student.mvp

/**
 * 评价
 */
interface CompanyCommentContract {

    /**
     * T is bounded by BaseContract.BaseView, not this contract's View, so callbacks need a cast or
     * a narrower type argument.
     */
    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {

        /**
         *      评价统计
         */
        fun getEvaluationLabelStatics(module: String,
                                      comename: String)

        /**
         * The filters and paging values may be null, so the implementation must decide what a
         * missing filter or page value means.
         */
        fun getComCommentList(module: String,
                              comename: String,
                              ispic: Int?,
                              isgood: Int?,
                              labelcode: String?,
                              pagesize: Int?,
                              page: Int?
                        )

        /**
         *       机构基本信息
         */
        fun getComDetail(module: String,
                         comename: String)

        /**
         *    机构评价列表
         */
        fun getAuthenticEvaluate(module: String,
                                 comename: String?,
                                 cityename: String?,
                                 classename: String?,
                                 parameterename: String?,
                                 isgood: Int?,
                                 ispic: Int?,
                                 serviceid: String?,
                                 productid: String?,
                                 labelcode: String?,
                                 pagesize: Int?,
                                 page: Int?
                        )

    }

    interface View : BaseContract.BaseView {

        /**
         * The result is untyped (Any), so the implementer must check and cast it before use.
         */
        fun getComCommentListSuccess(data: Any)

        fun getComDetailSuccess(data: ComDetailBean)

        fun getEvaluationLabelStaticsSuccess(list: List<CommentLabel>)

        /**
         * Has an empty default body, so views that never request this list need not override it.
         */
        fun getAuthenticEvaluateSuccess(list: List<ComCommentListBean>) {

        }
    }
}
