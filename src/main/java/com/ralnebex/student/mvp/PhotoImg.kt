/*
 * Serializable photo record with defaults for every field, exposing imageurl with an http scheme
 * added when it is missing.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class PhotoImg(
    var id: Int = 0,
    val imageurl: String = "",
    val imagetitle: String = "",
    val groupname: String = "",
    val videourl: String = "",
    val createtime: String = "",
    val groupcode: String = "",
    val imagesort: Int = 0,
    val uniquecode: String = ""
) : Serializable {
    val safeImageurl: String get() = if (imageurl.startsWith("http")) imageurl else "http:$imageurl"
}
