/*
 * Data record pairing two required strings; its generated equals compares both values.
 */
package com.ralnebex.student.mvp

data class paramPk(
    var comename:String,
    var dataId:String
)
