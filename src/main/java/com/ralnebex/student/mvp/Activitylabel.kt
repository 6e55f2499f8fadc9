/*
 * Holds one activity label string, empty by default, and supports Java serialization.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class Activitylabel(
    val label:String =""
):Serializable
