/*
 * Holds a user identity paired with a web id, both defaulting empty.
 */
package com.ralnebex.student.mvp

data class WebIDBean(
    val userIdentity: String = "",
    val webId: String = ""
)
