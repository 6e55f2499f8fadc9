/*
 * Holds an icon's text with its background and text colour strings.
 */
package com.ralnebex.student.mvp

data class Icon (
	val bgcolor:String = "",
	val color:String = "",
	val text:String = ""
)
