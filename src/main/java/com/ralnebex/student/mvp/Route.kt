/*
 * Distance and duration pair, both integers defaulting to zero.
 */
package com.ralnebex.student.mvp

data class Route (
    val distance: Int=0,
    val duration: Int=0
)
