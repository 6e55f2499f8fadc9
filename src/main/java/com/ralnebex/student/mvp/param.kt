/*
 * Mutable data record grouping three required strings and an integer unionId.
 */
package com.ralnebex.student.mvp

data class param(
    var landUrl: String,
    var unionId: Int,
    var userIdentity: String,
    var browserCore: String
)
