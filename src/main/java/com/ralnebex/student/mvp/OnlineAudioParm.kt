/*
 * Holds album and lesson ids, version, client id, random and t, plus a nullable sign.
 */
package com.ralnebex.student.mvp

data class OnlineAudioParm(
        var albumId: String,
        var lessonId: String,
        var version: String,
        var clientId: String,
        var random: String,
        var t: String,
        var sign: String?
)
