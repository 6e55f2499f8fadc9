/*
 * Banner entry where every field has a default except toutiaoNewsId, which callers must always
 * supply.
 */
package com.ralnebex.student.mvp

data class BannerBean2(
    val comename: String = "",
    val isNativeUri: Boolean = false,
    val path: String = "",
    val uri: String = "",
    val uriTitle: String = "",
    val adjustmentType: Int = 0,
    val toutiaoNewsId: String
)
