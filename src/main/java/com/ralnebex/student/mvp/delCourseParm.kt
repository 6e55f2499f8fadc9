/*
 * Holds six non-null strings, including passport, ip and ordercode, as one mutable value object.
 */
package com.ralnebex.student.mvp

data class delCourseParm(      var module: String,
         var sign: String,
         var timestamp: String,
         var passport: String,
         var ip: String,
         var ordercode: String) {

}
