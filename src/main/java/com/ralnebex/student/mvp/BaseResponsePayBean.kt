/*
 * Pay response record that carries only an openid string.
 */
package com.ralnebex.student.mvp

data class BaseResponsePayBean(val openid: String)
