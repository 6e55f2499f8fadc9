/*
 * Read-only set of five Int counts, each zero when not supplied.
 */
package com.ralnebex.student.mvp

data class StatisticBean(
        val advisernum: Int = 0,
        val commentnum: Int = 0,
        val companynum: Int = 0,
        val membernum: Int = 0,
        val productnum: Int = 0
)
