/*
 * Holds two mutable strings that default to empty, so it can also be built with no arguments.
 */
package com.ralnebex.student.mvp

data class SilenceUserBean(
        var passport: String = "",
        var alias: String = ""
)
