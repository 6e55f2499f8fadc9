/*
 * Region record returned by the area ranking request. Each entry can nest further regions in child
 * and carries mutable selection flags.
 */
package com.ralnebex.student.mvp

data class RankRegionBean (
        val code: String ="",
        val ename: String ="",
        val id: Int=0,
        val level: Int=0,
        val name: String="",
        val shortname: String="",
        val xu: Int=0,
        var isSelect: Boolean = false,
        var  show_all: Boolean = false,
        var  child: MutableList<RankRegionBean> = mutableListOf()
)
