/*
 * Same shape as Label: creation time, numeric id, code and name, all defaulted.
 */
package com.ralnebex.student.mvp

data class LabelItem(val createtime: String = "",
                     val id: Int = 0, val labelcode: String = "", val labelname: String = "")
