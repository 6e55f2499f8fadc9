/*
 * Holds one list entry as a data class whose fields mostly carry defaults, plus three mutable
 * fields that callers can set after construction.
 */
package com.ralnebex.student.mvp

/**
 * Only labelItems has no default, so every constructor call must pass it. Score defaults to the
 * string "4.5", not zero. The var fields still count in the generated equals and hashCode, so
 * changing them alters equality.
 */
data class ComListBean2(
    val activeItems: List<ActiveItem> = emptyList(),

    val callcode: String = "",

    val comattribute: List<Any> = emptyList(),
    val company_cover: CompanyCover = CompanyCover(),
    val courseItems: String = "",
    val describe: String = "",
    val ename: String = "",
    val id: Int = 0,
    val labelItems: Any,
    val name: String = "",
    val nearestSchool: List<NearestSchool> = emptyList(),
    val have_video_school: Boolean = false,
    val num_cj: Int = 0,
    val num_dd: Int = 0,
    val num_gz: Int = 0,
    val num_kc: Int = 0,
    val num_km: Int = 0,
    val num_pj: Int = 0,
    val num_xq: Int = 0,
    val rankItem: RankItem = RankItem(),
    val score: String = "4.5",
    val shortname: String = "",
    var firstLetter:String ="",
    var hotLetter:String ="",
    var hotLetterFirst:Boolean=false,
)
