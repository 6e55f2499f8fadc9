/*
 * Response record pairing status and message strings with a BaiduResponse result.
 */
package com.ralnebex.student.mvp

data class BaseResponseBean1(val status: String, val message: String, val result: BaiduResponse)
