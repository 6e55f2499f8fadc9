/*
 * Groups module, sign and timestamp with cityename and classename, the two fields allowed to be
 * null.
 */
package com.ralnebex.student.mvp

data class featureLableParm(      var module: String,
         var sign: String,
         var timestamp: String,
         var cityename: String?,
         var classename: String?) {

}
