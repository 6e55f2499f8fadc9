/*
 * Bundles five strings with an Int type field; being a data class, it gets generated equals,
 * hashCode and copy.
 */
package com.ralnebex.student.mvp

data class getCodeParm(    var module: String,
                   var sign: String,
                   var timestamp: String,
                   var phone: String,
                   var ip: String,
                   var    type: Int) {

}
