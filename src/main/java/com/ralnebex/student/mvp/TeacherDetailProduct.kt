/*
 * Data class holding a product's id, name and seoname, all defaulting to zero or empty.
 */
package com.ralnebex.student.mvp

data class TeacherDetailProduct(
        val id:Int=0,
        val name:String="",
        val seoname:String=""
)
