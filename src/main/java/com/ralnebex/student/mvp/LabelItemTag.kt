/*
 * Immutable holder for one label record; every field has a default.
 */
package com.ralnebex.student.mvp

data class LabelItemTag(val createtime: String = "",
                        val id: Int = 0,
                        val labelcode: String = "",
                        val labelname: String = "")
