/*
 * Wraps a single immutable id string.
 */
package com.ralnebex.student.mvp

data class MainData(
    val id: String
)
