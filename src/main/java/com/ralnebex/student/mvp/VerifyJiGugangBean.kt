/*
 * Mutable data holder pairing a passport string with an alias string.
 */
package com.ralnebex.student.mvp

data class VerifyJiGugangBean (
    var passport : String,
    var alias : String
)
