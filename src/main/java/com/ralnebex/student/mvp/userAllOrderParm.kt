/*
 * Mutable data holder for five strings and four nullable integers: ispay, isonline, pagesize and
 * page.
 */
package com.ralnebex.student.mvp

data class userAllOrderParm(var module:String,var sign:String,var timestamp:String,var passport:String,
                       var ip:String,var ispay:Int?,var isonline:Int?,var pagesize:Int?,var page:Int?) {

}
