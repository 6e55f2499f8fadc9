/*
 * Bundles eight required, mutable strings with data-class equality, hashCode and copy.
 */
package com.ralnebex.student.mvp

data class CorrectWrongParm(
    var module: String,
    var sign: String,
    var timestamp: String,
    var phone: String,
    var formtype: String,
    var content: String,
    var ip: String,
    var formname: String
)
