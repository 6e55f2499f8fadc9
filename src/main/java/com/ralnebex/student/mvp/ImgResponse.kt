/*
 * Wraps one read-only string, original, as a response value.
 */
package com.ralnebex.student.mvp

data class ImgResponse(
        val original: String
)
