/*
 * Defines two keyword lookups, each answered by its own view callback with a list of strings; no
 * failure callback is declared here.
 */
package com.ralnebex.student.mvp

interface SearchContract {
    interface View : BaseContract.BaseView {
        fun getHotSearchKeywordsSuccess(list: List<String>)//获取热门搜索词成功

        fun getRelateWordsSuccess(list: List<String>)//关键词匹配词成功
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getHotSearchKeywords(module:String)//获取热门搜索词

        fun getRelateWords(
            module:String,
            keyword: String,
            cityename: String?,
            number: Int?
        )//关键词匹配词
    }
}
