/*
 * Describes one video group with string fields and a mutable clickFlag.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class VideoGroup(val id: String, val grouptype: String, val groupname: String, val groupsort: String,var clickFlag: Boolean):Serializable
