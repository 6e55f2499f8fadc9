/*
 * Carries one collected entry: string keys, an int item id, three nullable history-bean slots and
 * an inValid flag. Only those last four can be reassigned.
 */
package com.ralnebex.student.mvp

import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.bean.VisitContentHisBean
import com.ralnebex.student.bean.VisitCourseHisBean

/**
 * The three history beans have no defaults, so callers must pass them, even if only as null.
 */
data class CollectBean(
        val uniqueCode: String = "",
        val userid: String = "",
        val cityename: String = "",
        val comename: String = "",
        val type: String = "",
        val itemid: Int = 0,
        val createTime: String = "",
        val isonline: String = "",
        val demo: String = "",
        var visitComBean: VisitComHisBean?,
        var visitCourseHisBean: VisitCourseHisBean?,
        var visitContentHisBean: VisitContentHisBean?,
        var inValid: Boolean = false
)
