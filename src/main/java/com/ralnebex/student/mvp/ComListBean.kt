package com.ralnebex.student.mvp

/**
 * labelItems has no default, so every construction must pass it, and photoItems is the only field
 * that can be reassigned after construction.
 */
data class ComListBean(
    val activeItems: String = "",
    val callcode: String = "",
    val courseItems: List<CourseItem> = listOf(),
    val describe: String = "",
    val ename: String = "",
    val id: Int = 0,
    val labelItems: Any,
    val logo: String = "",
    val minlength: Float = 0.0f,
    val name: String = "",
    val num_cj: Int = 0,
    val num_dd: Int = 0,
    val num_gz: Int = 0,
    val num_kc: Int = 0,
    val num_km: Int = 0,
    val num_pj: Int = 0,
    val num_xq: Int = 0,
    var photoItems: List<PhotoItem> = listOf(),
    val score: String = "0",
    val shortname: String = ""
) {
    /**
    * 机构LOGO
    * */
    val safeLogo: String
        get() = if (this.logo.startsWith("http")) this.logo else "http:" + this.logo
}
