/*
 * Request body for the purchased-courses query. sign is nullable while the other fields are
 * required.
 */
package com.ralnebex.student.mvp

data class OnlinePurchasedParm(
        var version: String,
        var clientId: String,
        var random: String,
        var t: String,
        var sign: String?

)
