/*
 * Five mutable string fields; as a data class, equals and copy compare all five.
 */
package com.ralnebex.student.mvp

data class CancelRefund(

        var module:String,
        var sign: String,
        var timestamp: String,
        var memberid: String,
        var payordercode: String
)
