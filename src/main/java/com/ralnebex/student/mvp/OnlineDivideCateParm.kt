/*
 * Mutable parameters for the divided-category query, with an optional sign.
 */
package com.ralnebex.student.mvp

data class OnlineDivideCateParm(
    var free: Boolean,
    var good: Boolean,
    var fresh: Boolean,
    var random: String,
    var t: String,
    var sign: String?
)
