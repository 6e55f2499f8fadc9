/*
 * Carries eight non-null mutable strings, from module, sign and timestamp through productname,
 * comid, phone and ip.
 */
package com.ralnebex.student.mvp

data class comLowestPriceParm (var module: String, var sign: String, var timestamp: String,var productname: String,var productid: String,var comid: String,var phone: String,var ip: String)
