/*
 * Mutable data holder for five strings, nullable pagesize and page integers, and a nullable
 * coordinate string.
 */
package com.ralnebex.student.mvp

data class userLoadEvaluateParm(var module:String, var sign:String, var timestamp:String, var passport:String,
                                var ip:String, var pagesize:Int?, var page:Int?, var coordinate:String?) {
}
