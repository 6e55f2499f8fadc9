/*
 * Request fields for one course detail; albumId and sign are nullable.
 */
package com.ralnebex.student.mvp

data class OnlineCourseDetailParm(var id: String, var albumId: String?, var version: String, var clientId: String, var random: String, var t: String, var sign: String? )
