/*
 * Describes one advertisement record as a data class in which every property has a default, so it
 * can be built with no arguments.
 */
package com.ralnebex.student.mvp

/**
 * Numeric and flag values such as duration, isAllCity and isFullScreen are held as strings that
 * default to "0".
 */
data class AdBean(
        var cityStr: String = "",
        var city: List<String> = listOf(),
        var isAllCity: String = "0",
        var startDateTime: String = "",
        var endDateTime: String = "",
        var pathAndroid: String = "",
        var pathLocalAndroid: String = "",
        var videoCoverImg: String = "",
        var uri: String = "",
        var duration: String = "0",
        var isFullScreen: String = "0",
        val fileType: String = "",
        val l: String = "",
        var uriTitle: String = "",
        var isNativeUri: String = "0",
        var comename: String = ""
)
