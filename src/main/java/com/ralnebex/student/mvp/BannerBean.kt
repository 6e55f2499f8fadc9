/*
 * Banner image and link, plus default hex color strings for the gradient start and end.
 */
package com.ralnebex.student.mvp

data class BannerBean(
    val BannerImage: String = "",
    val BannerUrl: String = "",
    val GradientEnd: String = "#1B8BFF",
    val GradientStart: String = "#6BBFFF"
)
