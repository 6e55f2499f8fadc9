/*
 * Groups history beans under a date string with an edit flag, ordering groups by descending date.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.bean.VisitComHisBean

data class CollectGroupComBean(
        var date: String,
        var itemList: ArrayList<VisitComHisBean>,
        var editFlag: Boolean
) : Comparable<CollectGroupComBean> {
    // Newest date first
    override fun compareTo(other: CollectGroupComBean): Int {
        // The swapped operands give descending order. The comparison is on the strings as text,
        // not on parsed dates.
        return other.date.compareTo(this.date)
    }
}
