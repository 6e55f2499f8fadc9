/*
 * Response envelope of Code, Message and Success strings around one WebIDBean payload.
 */
package com.ralnebex.student.mvp

data class BaseResponseWebIDBean(
    val Code: String,
    val Message: String,
    val Success: String,
    val Data: WebIDBean
)
