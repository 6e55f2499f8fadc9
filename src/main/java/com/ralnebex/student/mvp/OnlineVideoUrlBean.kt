/*
 * Immutable data class of three non-null strings, so changed values need copy().
 */
package com.ralnebex.student.mvp

data class OnlineVideoUrlBean(val appId: String,val fileId:String,val sign:String)
