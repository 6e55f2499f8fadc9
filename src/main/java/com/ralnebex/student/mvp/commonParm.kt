/*
 * Mutable data class that pairs a sign with a timestamp and compares by value.
 */
package com.ralnebex.student.mvp

data class commonParm(
        var sign: String,
        var timestamp: String
)
