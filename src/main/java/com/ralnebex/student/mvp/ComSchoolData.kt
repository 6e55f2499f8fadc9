/*
 * Mutable holder for one tab's name, its school list and selection state.
 */
package com.ralnebex.student.mvp

data class ComSchoolData(var tabName: String = "",
                         var tabList: ArrayList<ComSchoolListBean>? = arrayListOf(),
                         var tabSelected: Boolean = false)
