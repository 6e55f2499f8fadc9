/*
 * A request body that carries the signed module fields together with the old and new pay order
 * codes.
 */
package com.ralnebex.student.mvp

data class ModifyOrderParm(
	var module: String,
	var sign: String,
	var timestamp: String,
    var memberid:String,
	var oldpayordercode: String,
    var newpayordercode:String
)
