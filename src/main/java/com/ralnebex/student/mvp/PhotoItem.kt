/*
 * Holds one image URL; getSafeImageUrl prefixes "http:" unless the URL already starts with "http".
 */
package com.ralnebex.student.mvp

data class PhotoItem(
    val imageurl: String = ""
) {
    fun getSafeImageUrl(): String = if (imageurl.startsWith("http")) imageurl else "http:$imageurl"
}
