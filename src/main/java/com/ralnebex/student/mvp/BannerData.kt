/*
 * Wraps a list of BannerBean2 entries in the Android field, which defaults to an empty list.
 */
package com.ralnebex.student.mvp

data class BannerData(
    val Android: List<BannerBean2> = emptyList()
)
