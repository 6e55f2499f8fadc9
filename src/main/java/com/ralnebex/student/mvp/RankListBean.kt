/*
 * Holds one entry of a rank list. Every field has a default except labelItems, and two getters add
 * an http scheme to image paths that lack one.
 */
package com.ralnebex.student.mvp

/**
 * Only labelItems has no default, so every construction must pass it. nearestSchool defaults to an
 * empty list.
 */
data class RankListBean(
    val class_code: String = "",
    val com_bq: String = "",
    val comename: String = "",
    val comname: String = "",
    val company_id: Int = 0,
    val evaluatesurname: String = "",
    val evaluate: String = "",
    val evaluatephoto: String = "",
    val evaluatetime: String = "",
    val id: Int = 0,
    val isold: Int = 0,
    val num_dd: Int = 0,
    val num_pj: Int = 0,
    val picurl: String = "",
    val pointname: String = "",
    val ranking: Int = 0,
    val rankingtype: Int = 0,
    val recommend: String = "",
    val region_code: String = "",
    val star: Int = 0,
    val update_dt: String = "",
    val com_xq: Int = 0,
    val score: String = "",
    //附近学校
    val nearestSchool: List<NearestSchool> = emptyList(),
    val labelItems: Any,
) {
    val safePicurl: String
        get() = if (picurl.startsWith("http")) picurl else "http:$picurl"
    /**
     * Applies the same http prefix rule to the evaluator photo path.
     */
    val safeEvaluatephoto: String
        get() = if (evaluatephoto.startsWith("http")) evaluatephoto else "http:$evaluatephoto"
}
