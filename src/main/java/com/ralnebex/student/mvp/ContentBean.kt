/*
 * Holds a required id with read and expiry flags; only expires can change after construction.
 */
package com.ralnebex.student.mvp

data class ContentBean(
    val id: String,
    val hasread: Boolean = false,
    val isexpire: Boolean = false,
    var expires: String = ""
)
