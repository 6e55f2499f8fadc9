/*
 * Holds a latitude and longitude pair, each defaulting to 0.0.
 */
package com.ralnebex.student.mvp

data class Destination(
        val lat: Double = 0.0,
        val lng: Double = 0.0
)
