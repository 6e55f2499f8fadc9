/*
 * Immutable data class carrying a single name string, nothing more.
 */
package com.ralnebex.student.mvp

data class HomeData(val name: String)
