/*
 * Mutable holder of request fields, with the same leading five as OnlineOrdersParm plus id, type
 * and openid; only sign is nullable.
 */
package com.ralnebex.student.mvp

data class OnlinePayOrderParm(
        var version: String,
        var clientId: String,
        var random: String,
        var t: String,
        var sign: String?,
        var id: String,
        var type: String,
        var openid: String
)
