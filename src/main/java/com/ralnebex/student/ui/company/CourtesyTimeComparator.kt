package com.ralnebex.student.ui.company

import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.utils.Utility

import java.util.Comparator

/**
 * 按创建时间倒序排列
 */
class CourtesyTimeComparator : Comparator<MyRightsCourtesyBean> {
    /**
     * Newest first: a later createtime sorts before an earlier one, and equal times compare as 0.
     * With times 2000 and 1000, this returns -1, so 2000 sorts ahead.
     */
    override fun compare(o1: MyRightsCourtesyBean?, o2: MyRightsCourtesyBean?): Int {
        val time1 = Utility.getStringToMills(o1?.createtime)
        val time2 = Utility.getStringToMills(o2?.createtime)
        return if (time1 > time2) -1 else if (time1 < time2) 1 else 0
    }
}
