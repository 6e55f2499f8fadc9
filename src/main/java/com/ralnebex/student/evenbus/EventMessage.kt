package com.ralnebex.student.evenbus

/**
 * App-wide event; code says what happened (1 paid, 5 edit mode, 6 logged in, 7 profile changed,
 * 8 logged out, ...).
 */
class EventMessage(val code: Int)
