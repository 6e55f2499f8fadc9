/*
 * Mutable data holder for eight string values, where only campus may be null; generated equality
 * compares every field.
 */
package com.ralnebex.student.mvp

data class receiveAuditionParm(
    var module: String,
    var sign: String,
    var timestamp: String,
    var productname: String,
    var campus: String?,
    var comid: String,
    //手机号
    var phone: String,
    var ip: String
)
