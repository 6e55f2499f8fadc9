/*
 * Image metadata whose fields all default to empty; only imgLocal is mutable.
 */
package com.ralnebex.student.mvp

data class Logo (

	val img : String = "",
	var imgLocal: String = "",
	val height : String = "",
	val version : String = "",
	val width : String = ""
)
