package com.ralnebex.student.evenbus

/**
 * Tells open screens that a flow finished (0 phone changed, 1 password changed, 9 paid, 13 review
 * sent, 33/34 refund applied/cancelled).
 */
class ActivityMessage(var code: Int = 0)
