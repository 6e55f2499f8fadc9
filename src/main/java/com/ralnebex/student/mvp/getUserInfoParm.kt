/*
 * Bundles module, sign, timestamp, passport and ip as mutable, non-null strings, with generated
 * equals and copy.
 */
package com.ralnebex.student.mvp

data class getUserInfoParm(
    var module:String,
    var sign:String,
    var timestamp:String,
    var passport:String,
    var ip:String
)
