/*
 * Serializable record for one selectable item; every field has a default, so an instance can be
 * built with no arguments.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Only isSelect and location are var, so they can change in place on a shared instance; isSelect
 * starts false and location starts true.
 */
data class InterestBean(
        val code: String = "",
        val ename: String = "",
        val name: String = "",
        var isSelect: Boolean = false,

        val id: Int = 0,
        val groupclassname: String = "",
        val hot: String = "",
        val isshow: String = "",
        val isshow2: String = "",
        val isshow3: String = "",
        val level: Int = 0,
        val seasonhot: Double = 0.0,
        val shortname: String = "",
        val stylename: String = "",
        val xu: Int = 0,
        var location: Boolean = true
) : Serializable
