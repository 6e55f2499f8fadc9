/*
 * Holds one label record; every field defaults to an empty string, and all fields but id may also
 * be null.
 */
package com.ralnebex.student.mvp

data class ComLabel(val id:String = "",
                    val labelcode:String? = "",
                    val labelname:String? = "",
                    val createtime:String? = "")
