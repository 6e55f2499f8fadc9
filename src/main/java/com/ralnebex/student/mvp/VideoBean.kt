/*
 * Carries one video record in which every field has a default, and derives absolute links from its
 * snapshot and media addresses.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class VideoBean(
        val mediaurl: String="",
        val snapshoturl: String="",
        val createtime: String="",
        val durationformat: String="",
        val id: Int=0,
        val mediaduration: Double=0.0,
        val mediasize: Int=0,
        val mediasort: Int=0,
        val mediatitle: String="",
        val mediatype: String="",
        val mediatypename: String=""
):Serializable {
    val safeSnapshoturl: String
        get() = if (snapshoturl.isEmpty()) "" else if (snapshoturl.startsWith("http")) snapshoturl else "http:${snapshoturl}"

    /**
     * Same rule; the empty default stays empty.
     */
    val safeMediaUrl: String
        get() = if (mediaurl.isEmpty()) "" else if (mediaurl.startsWith("http")) mediaurl else "http:${mediaurl}"
}
