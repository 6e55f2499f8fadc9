/*
 * Serializable payment record; every field has a default (empty strings, ispay 0), so it can be
 * built without arguments.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class OrderPayBean(
        val id: String = "",
        val payordercode: String = "",
        val payprice: String = "",
        val ispay: Int = 0,
        val paydatetime: String = ""
) : Serializable
