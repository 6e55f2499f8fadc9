/*
 * Holds the module, sign and timestamp that a signed request carries.
 */
package com.ralnebex.student.mvp

data class baseRequestParm(
    var module : String,
    var sign : String,
    var timestamp : String
)
