/*
 * Mutable data class for an order-loading request, whose page size and page number may be null.
 */
package com.ralnebex.student.mvp

data class userLoadOrderParm(var module: String,var sign: String,var timestamp: String,var passport: String,
                             var ip: String,var pagesize: Int?,var page: Int?)
