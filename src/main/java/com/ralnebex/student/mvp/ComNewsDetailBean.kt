/*
 * Holds one news article's detail fields. Every field defaults to 0 or an empty string except
 * cominfo, which has no default and so must always be supplied.
 */
package com.ralnebex.student.mvp

data class ComNewsDetailBean(
        val id: Int = 0,
        val comid: Int = 0,
        val title: String = "",
        val content: String = "",
        val introduction: String = "",
        val articleimage: String = "",
        val publishtime: String = "",
        val createtime: String = "",
        val author: String = "",
        val source: String = "",
        val cominfo: ComNewsDetailComInfoBean
)
