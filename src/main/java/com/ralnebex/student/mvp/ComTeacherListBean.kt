/*
 * Holds one teacher entry in a list, with a default for every field and a derived photo address.
 */
package com.ralnebex.student.mvp

data class ComTeacherListBean (
        val content: String = "",
        val createtime: String = "",
        val id: Int = 0,
        val label: List<TeacherLabel> = emptyList(),
        val name: String = "",
        val nationality: String = "",
        val photo: String = "",
        val products: List<Any> = emptyList(),
        val sex: Int = 0,
        val sort: Int = 0,
        val teacherclass: List<Teacherclas> = emptyList(),
        val workstartyear: String = "0"
) {
    /**
     * Same rule as the detail record: only values not starting with "http" get the "http:" prefix.
     */
    val safePhoto: String get() = when {
        photo.startsWith("http") -> photo
        else -> "http:$photo"
    }
}
