/*
 * Holds the status flags and optional texts returned by cancelBatchCollect.
 */
package com.ralnebex.student.mvp

data class CollectResult(val collectstatus: Boolean,
                         val extra: String? = "",
                         val msg: String? = "",
                         val status: Boolean)
