/*
 * Holds one teacher's full detail record, with default values on every property so it can be built
 * with no arguments, and nested lists for education, honors, courses, videos and work history.
 */
package com.ralnebex.student.mvp

data class ComTeacherDetailBean (
        val comid: Int = 0,
        val content: String = "",
        val createtime: String = "",
        val education: List<TeacherDetailEducation> = emptyList(),
        val honor: List<TeacherDetailHonor> = emptyList(),
        val id: Int = 0,
        val label: List<TeacherDetailLabel> = emptyList(),
        val name: String = "",
        val nationality: String = "",
        val photo: String = "",
        val products: List<ComCourseListBean> = emptyList(),
        val qualification: List<TeacherDetailQuality> = emptyList(),
        val sex: Int = 0,
        val sort: Int = 0,
        val teacherclass: List<Teacherclas> = emptyList(),
        val video: List<TeacherDetailVideo> = emptyList(),
        val workhistory: List<TeacherDetailWorkHis> = emptyList(),
        val workstartyear: String = "0"
) {
    val safePhoto: String get() = when {
        photo.startsWith("http") -> photo
        else -> "http:$photo"
    }
}
