/*
 * Mutable holder of request fields with start and limit integers; only sign may be null.
 */
package com.ralnebex.student.mvp

data class OnlineOrdersParm(
        var version: String,
        var clientId: String,
        var random: String,
        var t: String,
        var sign: String?,
        var start: Int,
        var limit: Int

)
