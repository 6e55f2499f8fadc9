/*
 * Bundles one course comment parameter set as a single mutable data class value.
 */
package com.ralnebex.student.mvp

/**
 * Only module, sign and timestamp must be non-null; every later field accepts null, including the
 * Int page and pagesize.
 */
data class comCourseCommentParm (var module: String, var sign: String, var timestamp: String
                                 ,var comename: String?, var cityename: String?, var classename: String?, var parameterename: String?
                                 ,var isgood: Int?, var ispic: Int?, var serviceid: String?, var productid: String?,var labelcode: String?
                                 ,var pagesize: Int?, var page: Int?)
