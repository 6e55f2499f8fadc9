/*
 * Immutable-reference-free holder for a refund request; all eight strings must be supplied when
 * constructing.
 */
package com.ralnebex.student.mvp

data class SubmitRefund(
    var module: String,
    var sign: String,
    var timestamp: String,
    var ordercode: String,
    var paycode: String,
    var refundprice: String,
    var refundreason: String,
    var ip: String
)
