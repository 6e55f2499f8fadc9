/*
 * Data class with mutable fields, where only sign and id may be null.
 */
package com.ralnebex.student.mvp

data class OnlineShopDetailParm(var version:String,var clientId:String,
                                var random:String,var t:String,var sign:String?,var id:String?)
