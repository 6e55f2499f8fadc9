/*
 * Wraps one response page: result, time, record count, max page and a YzxjgBean list that defaults
 * to empty.
 */
package com.ralnebex.student.mvp

data class YzxjgData(
        val result:String,
        val time:String,
        val rec:Int,
        val maxpage:String,
        val data:List<YzxjgBean> = emptyList()
)
