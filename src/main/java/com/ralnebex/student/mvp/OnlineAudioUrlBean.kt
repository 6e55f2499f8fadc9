/*
 * Holds three audio URL strings, labelled origin, hd and sd.
 */
package com.ralnebex.student.mvp

data class OnlineAudioUrlBean(
        val origin: String,
        val hd: String,
        val sd: String
)
