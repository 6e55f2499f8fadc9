/*
 * Describes one banner by id, name, image, integer type and an extra string.
 */
package com.ralnebex.student.mvp

data class OnlineBannerBean(
        val id: String,
        val name: String,
        val img: String,
        val type: Int,
        val extra: String
)
