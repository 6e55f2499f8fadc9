package com.ralnebex.student.retrofit.exception

/**
 * A failure the server reported in the response envelope; msg is the server's text.
 */
class ApiException(val msg: String) : RuntimeException(msg)
