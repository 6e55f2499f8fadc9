/*
 * Mutable data class for a load request with string fields, plus nullable Int filters and paging
 * values that may be left unset.
 */
package com.ralnebex.student.mvp

data class userLoadParm(var module: String,var sign: String,var timestamp: String,var passport: String,
                        var ip: String,var ispay: Int?,var isonline: Int?,var iscomment: Int?,
                        var orderstate: Int?,var pagesize: Int?,var page: Int?)
