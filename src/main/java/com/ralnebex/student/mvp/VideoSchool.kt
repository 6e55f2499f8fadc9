/*
 * Holds one video work record as plain strings; only pointSchoolName can be reassigned after
 * construction, and Java serialization can carry instances.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Equality, hashCode and copy cover all seventeen constructor fields, including the mutable
 * pointSchoolName.
 */
data class VideoSchool(
    val id: String,
    val comid: String,
    val groupid: String,
    val worktitle: String,
    val workdesc: String,
    val pointid: String,
    var pointSchoolName: String,
    val workvideourl: String,
    val snapshoturl: String,
    val workvideoduration: String,
    val workvideodurationformat: String,
    val workvideosize: String,
    val settop: String,
    val offline: String,
    val worksort: String,
    val createtime: String,
    val workCompany: String
) : Serializable
