/*
 * Data for one image or video in a comment's media list; its accessors add an "http:" scheme to
 * URLs that lack one.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 *       公用的评价content中imgList
 */
data class  CommentImage(val imgtitle: String = "",
                         val imgurl: String = "",
                         val videourl: String = "",
                         val videoduration: String = "",
                         val videodurationformat: String = "",
                         val videosize: String = ""
                             ) : Serializable {
    val safeimgurl: String get() {
        return if (!imgurl.startsWith("http")) {
            "http:" + imgurl
        } else {
            imgurl
        }
    }

    /**
     * Same prefix rule, applied to videourl.
     */
    fun getSafeVideourl(): String {
        return if (!videourl.startsWith("http")) {
            "http:" + videourl
        } else {
            videourl
        }
    }
}
