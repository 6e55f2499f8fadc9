/*
 * Holds one news list entry whose fields all have defaults, so it can be built with no arguments;
 * Serializable allows Java serialization.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class ComNewsListBean(
        val articleimage: String = "",
        val author: String = "",
        val comid: Int = 0,
        val cominfo: Cominfo = Cominfo(),
        val createtime: String = "",
        val id: Int = 0,
        val introduction: String = "",
        val publishtime: String = "",
        val source: String = "",
        val title: String = ""

) : Serializable {
    // Scheme-less image addresses get an "http:" prefix
    fun getSafearticleimage(): String {
        return if (articleimage.startsWith("http")) {
            articleimage
        } else {
            "http:$articleimage"
        }

    }
}
