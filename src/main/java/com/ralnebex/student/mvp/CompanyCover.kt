/*
 * Holds one cover media item's fields, each with a default, and derives image and snapshot URLs
 * that carry an http scheme.
 */
package com.ralnebex.student.mvp

import android.text.TextUtils

data class CompanyCover(
    val coversort :Int=0,
    val covertype :String="",
    val durationformat :String="",
    val id :Int=0,
    val imageurl :String="",
    val mediaduration :Double=0.0,
    val mediasize :Int=0,
    val mediatitle :String="",
    val mediaurl :String="",
    val snapshoturl :String=""
)
{
    // Prefixes scheme-relative URLs with "http:"
    val safeImageurl:String get(){
        // An empty value stays empty rather than becoming a bare "http:".
        if(TextUtils.isEmpty(imageurl)){
            return ""
        }else if(!imageurl.startsWith("http")){
            return "http:"+imageurl
        }else{
            return imageurl
        }
    }

    val safeSnapshoturl:String get(){
        // This applies the same rules as safeImageurl to snapshoturl.
        return if (TextUtils.isEmpty(snapshoturl)) "" else if (!snapshoturl.startsWith("http")) "http:"+snapshoturl else snapshoturl
    }
}
