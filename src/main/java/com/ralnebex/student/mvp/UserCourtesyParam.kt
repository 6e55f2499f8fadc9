/*
 * Bundles a mobile number, passport and Int id into one mutable value.
 */
package com.ralnebex.student.mvp

data class UserCourtesyParam(var userMobile:String,var passport:String,var id:Int)
