/*
 * Holds one item with a name and optional short name, plus mutable classtag and isSelect flags.
 */
package com.ralnebex.student.mvp

data class ClassParaBean(
    val code: String = "",
    val ename: String = "",
    val id: Int = 0,
    val jb: Int = 0,
    val name: String = "",
    val shortname: String = "",
    val stylename: String = "",
    val xu: Int = 0,
    var classtag: Boolean = true,
    var isSelect: Boolean = false
) {
    /**
     * Falls back to name only when shortname is exactly empty; a whitespace-only shortname is
     * still returned as is.
     */
    fun getSafeShortName(): String{
        if("".equals(shortname)){
            return name
        }
        return shortname
    }

}
