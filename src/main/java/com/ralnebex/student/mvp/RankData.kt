/*
 * Groups RankListBean entries with two header strings, all defaulting to empty.
 */
package com.ralnebex.student.mvp

data class RankData(
    val head_text:String = "",
    val head_text_popularity:String = "",
    val data:List<RankListBean> = arrayListOf(),
)
