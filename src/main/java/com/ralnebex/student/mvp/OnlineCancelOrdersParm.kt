/*
 * Holds an id with version, client id, random and t fields, plus a nullable sign.
 */
package com.ralnebex.student.mvp

data class OnlineCancelOrdersParm(
        var id: String,
        var version: String,
        var clientId: String,
        var random: String,
        var t: String,
        var sign: String?
)
