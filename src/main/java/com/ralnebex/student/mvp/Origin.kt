/*
 * Latitude and longitude pair, both defaulting to 0.0 when omitted.
 */
package com.ralnebex.student.mvp

data class Origin(
    val lat: Double = 0.0,
    val lng: Double = 0.0,
)
