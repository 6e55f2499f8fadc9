/*
 * Same fields and defaults as LabelItem; unset values stay empty or zero.
 */
package com.ralnebex.student.mvp

data class Label(val createtime: String = "",
                 val id: Int = 0, val labelcode: String = "", val labelname: String = "")
