/*
 * Every field has a default, so it can be built empty. The gradient ends default to fixed hex
 * colours.
 */
package com.ralnebex.student.mvp

data class RecommendBean (
        val EduClassItems: List<EduClassItem> = listOf(),
        val EduClassParam: String ="",
        val EduClassTitle: String="",
        val GradientEnd: String = "#38E193",
        val GradientStart: String ="#13CD86"
)
