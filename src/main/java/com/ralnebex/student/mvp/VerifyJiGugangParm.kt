/*
 * Mutable holder for a signed request's fields: module, sign, timestamp, check type, device id,
 * login token and ip.
 */
package com.ralnebex.student.mvp

data class VerifyJiGugangParm (
    var module : String,
    var sign : String,
    var timestamp : String,
    var checktype : String,
    var deviceid : String,
    var logintoken : String,
    var ip : String
)
