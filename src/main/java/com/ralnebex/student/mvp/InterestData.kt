/*
 * Holds a single integer id, which is zero when omitted.
 */
package com.ralnebex.student.mvp

data class InterestData(
        val id: Int = 0
)
