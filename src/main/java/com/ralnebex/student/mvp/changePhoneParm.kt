/*
 * Groups nine mutable String fields, none nullable, into one value object.
 */
package com.ralnebex.student.mvp

/**
 * Data class equality compares all nine fields.
 */
data class changePhoneParm(
        var module: String,
        var sign: String,
        var timestamp: String,
        var passport: String,
        var phone: String,
        var code: String,
        var newcode: String,
        var needoldcode: String,
        var ip: String
)
