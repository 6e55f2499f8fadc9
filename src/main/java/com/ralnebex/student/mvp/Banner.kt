package com.ralnebex.student.mvp

import java.io.Serializable

data class Banner(
    val bannerimage: String = "",
    val bannersort: Int = 0,
    val bannertitle: String = "",
    val createtime: String = "",
    val id: Int = 0,
    val linkurl: String = ""
): Serializable{
    /**
     * Resolves the image URL by adding a protocol if it's missing.
     */
    val safeBannerimage: String
        get() = if (bannerimage.startsWith("http")) bannerimage else "http:$bannerimage"
}
