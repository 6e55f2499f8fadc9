/*
 * Four string fields, each defaulting to empty, nested as cominfo inside ComNewsDetailBean.
 */
package com.ralnebex.student.mvp

data class ComNewsDetailComInfoBean(
        val name: String = "",
        val ename: String = "",
        val cityid: String = "",
        val cityename: String = ""
)
