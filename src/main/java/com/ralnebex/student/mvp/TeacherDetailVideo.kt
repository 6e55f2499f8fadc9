/*
 * Carries a video's duration, master image and URLs, and derives media and snapshot URLs that gain
 * an "http:" prefix when missing.
 */
package com.ralnebex.student.mvp

/**
 * snapshoturl has no default, so every construction must pass it.
 */
data class TeacherDetailVideo(
        val mediaduration:Double=0.0,
        val masterimage: String="",
        val mediaurl:String="",
        val snapshoturl:String )
{

        val safemediaurl:String
                get()
                {
                        return if (mediaurl.startsWith("http")) mediaurl else "http:$mediaurl"
                }
        val safesnapshoturl:String
                get()
                {
                        return if (snapshoturl.startsWith("http")) snapshoturl else "http:$snapshoturl"
                }



}
