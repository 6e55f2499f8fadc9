/*
 * Wraps a single string company id, which has no default value.
 */
package com.ralnebex.student.mvp

data class CompanyData(
    val id :String
)
