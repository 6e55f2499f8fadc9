/*
 * Data class with mutable fields, where only sign is nullable, so id, studentPhone and type must
 * be given.
 */
package com.ralnebex.student.mvp

data class OnlineSubmitOrderParm(var version:String,var clientId:String,
                                 var random:String,var t:String,var sign:String?,
                                 var id:String,var studentPhone:String,var type:String)
