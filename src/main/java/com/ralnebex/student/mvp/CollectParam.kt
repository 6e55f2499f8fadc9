/*
 * Holds one set of request values; every string field is required, while size and page may be
 * null.
 */
package com.ralnebex.student.mvp

/**
 * Being a data class, equality, hashing, copy and toString cover all eleven properties.
 */
data class CollectParam(
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String,
        var usertype: String,
        var type: String,
        var url: String,
        var useragent: String,
        var ip: String,
        var size: Int?,
        var page: Int?
)
