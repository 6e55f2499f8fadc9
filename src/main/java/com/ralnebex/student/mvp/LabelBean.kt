/*
 * Minimal code-and-name pair, both defaulting to empty strings for no-argument construction.
 */
package com.ralnebex.student.mvp

data class LabelBean(val code: String = "", val name: String = "")
