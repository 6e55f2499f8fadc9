package com.ralnebex.student.ui.company

import com.ralnebex.student.mvp.MyRightsCourtesyBean
import com.ralnebex.student.utils.Utility

/**
 * 按创建时间倒序排列
 */
internal class CourtesyTimeComparator : Comparator<MyRightsCourtesyBean> {
    /**
     * Newest first. With times 2000 and 1000, this returns -1, so 2000 sorts ahead. Equal times
     * return 0.
     */
    override fun compare(t: MyRightsCourtesyBean?, t1: MyRightsCourtesyBean?): Int {
        val time1 = Utility.getStringToMills(t?.createtime)
        val time2 = Utility.getStringToMills(t1?.createtime)
        return when {
            time1 > time2 -> {
                -1
            }
            time1 < time2 -> {
                1
            }
            else -> {
                0
            }
        }
    }
}
