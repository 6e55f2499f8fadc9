/*
 * Serializable record of a comment's id, process state code and name, and dt, each defaulting to
 * empty.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class CommentInfoBean(val id: String = "",
                           val processstate: String = "",
                           val processstatename: String = "",
                           val dt: String = "") : Serializable
