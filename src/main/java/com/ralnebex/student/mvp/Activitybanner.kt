/*
 * Holds a banner's image and title, plus an image address built from the image.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class Activitybanner(
    val image: String = "",
    val title: String = ""
) : Serializable {

    val safeBannerpic: String
        get() = if (!image.startsWith("http"))
            "http:$image"
        else
            image
}
