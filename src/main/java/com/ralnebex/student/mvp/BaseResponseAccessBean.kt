/*
 * Generic response wrapper holding string code, message and success fields plus one typed data
 * payload.
 */
package com.ralnebex.student.mvp

data class BaseResponseAccessBean<out T>(val Code: String, val Message: String, val Success: String, val Data: T)
