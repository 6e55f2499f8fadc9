/*
 * Holds one date's history items plus a selection flag, and orders groups by descending date
 * string.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.bean.VisitContentHisBean

data class HistoryContentBean(
    var date: String,
    var itemList: ArrayList<VisitContentHisBean>,
    var editFlag: Boolean  //true = 勾选状态；false= 非勾选状态
) : Comparable<HistoryContentBean> {
    // 按日期倒序
    override fun compareTo(other: HistoryContentBean): Int {
        // Operands are swapped, so a date of "b" sorts ahead of "a".
        return other.date.compareTo(date)
    }
}
