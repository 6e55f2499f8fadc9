/*
 * Mutable data class with string request fields, where only passport may be null.
 */
package com.ralnebex.student.mvp

data class verifyAthcodeParm(var module: String,var sign: String,var timestamp: String,var passport: String?,
                             var ip: String)
