/*
 * Plain holder of four strings, all defaulting to empty, allowing no-argument construction.
 */
package com.ralnebex.student.mvp

data class JverifyPhoneData(val id: String = "", val code: String = "", val content: String = "", val phone: String = "")
