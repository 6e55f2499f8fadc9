package com.ralnebex.student.mvp

import com.google.gson.annotations.SerializedName

/**
 * Nodes nest through childList to any depth. isSelect is the only mutable field and, as a
 * constructor property, counts in equals and hashCode, so toggling it changes equality.
 */
data class VirtualGroupBean(@SerializedName("ChildList") val childList: List<VirtualGroupBean> = emptyList(),
                            val classename: String = "",
                            val classid: String = "",
                            val classiid: Int = 0,
                            val classname: String = "",
                            val groupclassid: String = "",
                            val id: Int = 0,
                            val isshow: Int = 0,
                            val jb: Int = 0,
                            val paramename: String = "",
                            val paramid: String = "",
                            val paramiid: Int = 0,
                            val paramname: String = "",
                            val parentparamename: String = "",
                            val parentparamid: String = "",
                            val parentparamname: String = "",
                            val sort: Int = 0,
                            var isSelect: Boolean = false)
