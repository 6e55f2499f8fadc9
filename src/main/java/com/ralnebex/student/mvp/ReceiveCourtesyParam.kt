/*
 * Five mutable string fields with no defaults, so each must be passed on construction.
 */
package com.ralnebex.student.mvp

data class ReceiveCourtesyParam(
        var url: String,
        var passport: String,
        var userMobile: String,
        var rightId: String,//权益id
        var webId: String
                                )
