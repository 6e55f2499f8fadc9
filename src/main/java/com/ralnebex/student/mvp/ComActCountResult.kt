/*
 * Holds one integer, number, which is zero unless a value is passed.
 */
package com.ralnebex.student.mvp

data class ComActCountResult(
    val number: Int = 0
)
