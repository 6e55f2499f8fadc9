/*
 * Mutable data holder for five strings: module, sign, timestamp, deviceid and ip.
 */
package com.ralnebex.student.mvp

data class silenceParm(var module:String,var sign:String,var timestamp:String,var deviceid:String,var ip:String) {

}
