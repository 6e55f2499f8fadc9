/*
 * A serializable holder for a company's courtesy settings. Every field has a default, and gift0
 * alone starts with text.
 */
package com.ralnebex.student.mvp

import java.io.Serializable
import java.util.ArrayList

/**
 * freelistencourse starts as an empty list rather than null.
 */
data class MyComCourtesyBean(

    val id:String="",
    val comid:String="",
   val supportfreelisten :Boolean=false,
   val gift0:String="课程试听名额",
   val gift1:String="",
   val gift2:String="",
   val gift3:String="",
   val receivevaliddays:String="",
    val createtime:String="",
    val freelistencourse:ArrayList<FreeCourse> = arrayListOf()


):Serializable
