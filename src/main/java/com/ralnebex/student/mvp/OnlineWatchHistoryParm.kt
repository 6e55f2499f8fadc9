/*
 * Data class with mutable fields, where pos and interval are Int and only sign may be null.
 */
package com.ralnebex.student.mvp

data class OnlineWatchHistoryParm(var courseId:String,var lessonId:String,var pos:Int,var interval:Int,
                                  var version:String,var clientId:String, var random:String,var t:String,var sign:String?)
