/*
 * Groups VisitComHisBean items under one date string with an edit flag; sorting places later dates
 * first.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.bean.VisitComHisBean

data class HistoryComBean(

    var date: String,

    var itemList: ArrayList<VisitComHisBean>,

    var editFlag: Boolean
) : Comparable<HistoryComBean> {
    // Sorts by date in descending order
    override fun compareTo(other: HistoryComBean): Int {
        // Swapped operands reverse String order, so "b" sorts before "a".
        return other.date.compareTo(this.date)
    }
}
