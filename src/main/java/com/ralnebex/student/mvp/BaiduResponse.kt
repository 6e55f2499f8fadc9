/*
 * Holds an origin, a destination and a list of routes; routes default to empty.
 */
package com.ralnebex.student.mvp

data class BaiduResponse(
    val destination: Destination = Destination(),
    val origin: Origin = Origin(),
    val routes: List<Route> = emptyList()
)
