/*
 * Mutable data holder that pairs a param value with a userParam value.
 */
package com.ralnebex.student.mvp

data class userAccessParm (var param: param, var userParam: userParam) {

}
