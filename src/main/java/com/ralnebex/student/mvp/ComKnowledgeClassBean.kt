/*
 * Holds a class and parameter pairing by code and name, with zero or empty defaults.
 */
package com.ralnebex.student.mvp

data class ComKnowledgeClassBean(
    val id: Int = 0,
    val classcode: String = "",
    val paramcode: String = "",
    val createtime: String = "",
    val classname: String = "",
    val paramname: String = ""
)
