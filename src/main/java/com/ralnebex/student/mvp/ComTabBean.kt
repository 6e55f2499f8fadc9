/*
 * Serializable tab entry holding an id, a name and a mutable selection flag.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class ComTabBean (
    var id: Int = 0,
    var name: String = "",
    var isSelect: Boolean = false
):Serializable
