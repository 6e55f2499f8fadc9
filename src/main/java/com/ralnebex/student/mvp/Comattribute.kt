/*
 * Mutable record holding four text fields and an integer composition.
 */
package com.ralnebex.student.mvp

data class Comattribute(
    var typecode: String,
    var typename: String,
    var title: String,
    var maintitle: String,
    var composition: Int
)
