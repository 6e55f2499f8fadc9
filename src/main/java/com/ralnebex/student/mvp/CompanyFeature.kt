/*
 * Serializable label record of id, code, name and creation time, each defaulting to empty.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class CompanyFeature (val id : String = "",
                    val labelcode : String = "" ,
                      val labelname:String="",
                      val createtime : String = "") : Serializable
