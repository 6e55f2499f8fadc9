/*
 * Carries one course id, which defaults to an empty string.
 */
package com.ralnebex.student.mvp

data class FreeCourse(val courseid:String="")
