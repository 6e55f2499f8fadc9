/*
 * Pairs a mutable trade number with a flag saying whether it is paid.
 */
package com.ralnebex.student.mvp

data class ActPayHandlerParm(var outTradeNo: String, var isPay:Boolean)
