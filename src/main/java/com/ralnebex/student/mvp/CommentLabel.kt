package com.ralnebex.student.mvp

/**
 *     评价标签
 */
data class CommentLabel(val code: String? = "",
                        val name: String = "",
                        var count: Int = 0,
                        val weight: Int = 0,
                        var tabSelected : Boolean = false
)
