/*
 * One-key login listener object whose callback discards every result message.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.listener.OneKeyLoginListener

internal object TruePriceLoginListener : OneKeyLoginListener {
    override fun oneKeyLogin(msg: String) {
    }
}
