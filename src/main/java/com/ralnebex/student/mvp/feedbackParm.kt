/*
 * Holds seven non-null strings, such as phone, formtype and content, in one mutable data class.
 */
package com.ralnebex.student.mvp

data class feedbackParm(   var module: String,
         var sign: String,
         var timestamp: String,
         var phone: String,
         var formtype: String,
         var content: String,
         var ip: String) {

}
