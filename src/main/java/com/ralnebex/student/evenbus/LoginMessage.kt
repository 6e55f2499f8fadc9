package com.ralnebex.student.evenbus

/**
 * Login event; code 1 means the user has logged in.
 */
class LoginMessage(val code: Int)
