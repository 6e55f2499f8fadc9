/*
 * Holds one date's course history items plus a selection flag, and orders groups by descending
 * date string.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.bean.VisitCourseHisBean

data class HistoryCourseBean(
    var date: String,
    var itemList: ArrayList<VisitCourseHisBean>,
    var editFlag: Boolean  //true = 勾选状态；false= 非勾选状态
) :Comparable<HistoryCourseBean>{
    // 按日期倒序
    override fun compareTo(other: HistoryCourseBean): Int {
        // Operands are swapped, so a date of "b" sorts ahead of "a".
        return other.date.compareTo(date)
    }
}
