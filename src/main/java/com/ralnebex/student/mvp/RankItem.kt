/*
 * Holds one ranking entry with its area, class and com names; it is Serializable, and only
 * rank_title can be reassigned.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class RankItem(
   val areaename: String = "",
   val areaname: String = "",
   val classename: String = "",
   val classname: String = "",
   val comid: Int = 0,
   val comname: String = "",
   var rank_title: String = "",
   val ranking: Int = 0,
   val rankingtype: Int = 0
) : Serializable
