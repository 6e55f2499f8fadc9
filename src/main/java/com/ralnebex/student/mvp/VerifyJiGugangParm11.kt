/*
 * Holds a mutable login token and ID as one parameter object.
 */
package com.ralnebex.student.mvp

data class VerifyJiGugangParm11(var loginToken: String,var exID: String)
