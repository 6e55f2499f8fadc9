/*
 * Wraps a list of ComFeature records and defaults to an empty list.
 */
package com.ralnebex.student.mvp

data class ComFeatureList(
    val data: List<ComFeature> = listOf()
)
