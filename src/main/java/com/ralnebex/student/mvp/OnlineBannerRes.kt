/*
 * Wraps a list of banners that defaults to empty when none is supplied.
 */
package com.ralnebex.student.mvp

data class OnlineBannerRes(
    val list: List<OnlineBannerBean> = listOf()
)
