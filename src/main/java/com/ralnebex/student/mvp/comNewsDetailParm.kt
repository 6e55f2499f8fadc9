/*
 * Holds four non-null mutable strings, module, sign, timestamp and articleid, with data class
 * value equality.
 */
package com.ralnebex.student.mvp

data class comNewsDetailParm(var module: String, var sign: String, var timestamp: String,var articleid: String)
