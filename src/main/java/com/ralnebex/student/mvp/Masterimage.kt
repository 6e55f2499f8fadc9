/*
 * Serializable record for one master image entry, with every field defaulted.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class Masterimage(
    val createtime: String = "",
    val id: Int = 0,
    val linkurl: String = "",
    val masterimage: String = "",
    val mastersort: Int = 0,
    val mastertitle: String = ""
) : Serializable {
    fun getSafeMasterimage(): String {
        return if (masterimage.startsWith("http")) masterimage else "http:$masterimage"
    }
}
