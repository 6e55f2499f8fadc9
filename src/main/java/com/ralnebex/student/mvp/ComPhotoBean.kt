/*
 * Groups a tab name, its nullable PhotoImg list and a selected flag; the list starts empty.
 */
package com.ralnebex.student.mvp

import java.io.Serializable
import java.util.ArrayList

data class ComPhotoBean(
        var tabName: String = "",
        var tabPhotoList: ArrayList<PhotoImg>? = ArrayList(),
        var tabSelected: Boolean = false
        ) : Serializable
