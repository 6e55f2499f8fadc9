/*
 * Immutable record of one Int and three strings, with the star bounds kept as strings; it is
 * Serializable, so it can pass through Java serialization.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class StarGroup(
        val rec : Int = 0,
        val starnummax : String ="",
        val starnummin : String = "",
        val title : String =""
) : Serializable
