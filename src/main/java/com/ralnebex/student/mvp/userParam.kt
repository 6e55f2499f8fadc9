/*
 * Mutable data class pairing a String identity with two non-null Int values.
 */
package com.ralnebex.student.mvp

data class userParam(
         var userIdentity : String,var userSourceType : Int ,var unionId : Int)
