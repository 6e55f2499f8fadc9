/*
 * Request fields for several courses by id array; sign is nullable.
 */
package com.ralnebex.student.mvp

data class OnlineCourseParm(var ids: IntArray, var version: String, var clientId: String, var random: String, var t: String, var sign: String? )
