/*
 * Immutable Serializable data class of five strings, each defaulting to empty.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class LinkrecordBean(
    val id: String = "",
    val guestphone: String = "",
    val sourcename: String = "",
    val second: String = "",
    val dt: String = ""
): Serializable
