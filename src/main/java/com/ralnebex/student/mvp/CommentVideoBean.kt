/*
 * Describes a comment video, with snapshot, duration and size all kept as strings.
 */
package com.ralnebex.student.mvp

data class CommentVideoBean(val videourl: String = "",
                            val snapshoturl: String = "",
                            val videoduration: String = "",
                            val videodurationformat: String = "",
                            val videosize: String = "") {
    /**
     * Prefixes "http:" whenever videourl lacks it, so an empty URL yields just "http:".
     */
    val safevideourl: String get() {
        return if (!videourl.startsWith("http")) {
            "http:" + videourl
        } else {
            videourl
        }
    }
}
