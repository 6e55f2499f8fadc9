/*
 * Pairs a page number with its DKBean entries; the list has no default.
 */
package com.ralnebex.student.mvp

data class DKVpBean(
        var page: Int = 0,
        var list: List<DKBean>
)
